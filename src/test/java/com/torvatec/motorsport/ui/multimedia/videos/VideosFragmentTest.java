/*
 * Opens ContentActivity on FragmentType.VIDEOS against the back end and waits for a grid of three
 * tiles. The tests check titles, the locale-dependent titles, the player opened by a tap, and the
 * empty state when the back end is down. setUp starts the back end and zeroes the
 * multimediaLastUpdated field of the DataManager singleton, so each test fetches the list again.
 * tearDown restores the default locale, because the German test changes it for the whole process.
 * waitFor is the shared polling helper and WallpapersTest uses it as well.
 */
package com.torvatec.motorsport.ui.multimedia.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.concurrent.Callable;

/** The videos grid from the back end, a tap opens the player on the video's file. */
@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest {

    /**
     * Captured when JUnit creates the instance for a test, before the test can change the default
     * locale.
     */
    private final Locale mLocale = Locale.getDefault();

    @Before
    public void setUp() {
        BackendServer.start();
        // The list is cached in the DataManager singleton: make the grid fetch it.
        ReflectionHelpers.setField(DataManager.getInstance(), "multimediaLastUpdated", 0L);
    }

    @After
    public void tearDown() {
        Locale.setDefault(mLocale);
    }

    /**
     * Polls up to 400 times at 50 ms intervals, about 20 s, idling the main looper after each
     * sleep. It asserts after the loop, so a timeout fails the test instead of returning quietly.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static GridView openVideos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("Fragment", FragmentType.VIDEOS);
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.video_grid_view);
        // Every tile shows its play icon once its details have arrived.
        waitFor(() -> grid.getChildCount() == 3
                && grid.getChildAt(2).findViewById(R.id.play_icon).getVisibility() == View.VISIBLE);
        return grid;
    }

    /**
     * The position is taken as a child index of the grid.
     */
    private static String title(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.video_title)).getText().toString();
    }

    @Test
    public void tapOpensThePlayerOnTheVideoFile() throws Exception {
        GridView grid = openVideos();
        assertEquals("One lap on board", title(grid, 0));

        // The started intent is read from the application's queue.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());

        // The started intent is fed into a real VideoViewActivity, so the player's own code sets
        // the video URI. Window focus is then given to it.
        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class, started).setup();
        player.windowFocusChanged(true);
        VideoView videoView = (VideoView) player.get().findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(videoView);
        assertEquals("http://www.apex-tv.example/v/1002_ipad.mp4", shadow.getVideoURIString());
        // Calling the prepared listener by hand acts as the media becoming ready, after which the
        // view must be in the START state.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void germanDeviceShowsGermanTitles() throws Exception {
        // The default locale is changed before the activity starts, and tearDown puts it back.
        Locale.setDefault(Locale.GERMANY);
        GridView grid = openVideos();
        assertEquals("Eine Runde onboard", title(grid, 0));
        assertEquals("Saisonrückblick", title(grid, 1));
    }

    @Test
    public void noBackendShowsNoResults() throws Exception {
        // The back end is down only while the fetch runs, and it is started again before the
        // assertions. setUp starts it again for the next test in any case.
        BackendServer.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("Fragment", FragmentType.VIDEOS);
        final ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.videos_progress).getVisibility() == View.GONE);
        BackendServer.start();
        GridView grid = (GridView) activity.findViewById(R.id.video_grid_view);
        // A failed fetch leaves the grid without an adapter.
        assertNull(grid.getAdapter());
        TextView noResults = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.video_parent)).getChildAt(2); // after the grid and the progress bar
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_results), noResults.getText().toString());
    }
}
