/*
 * Opens the wallpapers grid in ContentActivity, clicks its second item and feeds the resulting
 * for-result intent into a real WallpaperDetailActivity. The test then drives the pager with the
 * forward and back buttons and sets the shown image as the system wallpaper. setUp starts the back
 * end and zeroes multimediaLastUpdated in the DataManager singleton, so the grid fetches its list
 * instead of reusing one cached by an earlier test. Polling reuses VideosFragmentTest.waitFor.
 */
package com.torvatec.motorsport.ui.multimedia.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.ui.multimedia.videos.VideosFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The wallpapers grid, the full-screen pager with "n out of m", set as wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    @Before
    public void setUp() {
        BackendServer.start();
        // The list is cached in the DataManager singleton: make the grid fetch it.
        ReflectionHelpers.setField(DataManager.getInstance(), "multimediaLastUpdated", 0L);
    }

    private static String label(WallpaperDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.current_shown_item)).getText().toString();
    }

    @Test
    public void tapOpensThePagerWhoseButtonSetsTheWallpaper() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("Fragment", FragmentType.WALLPAPERS);
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        VideosFragmentTest.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3);

        // Item click at position 1 with id 0. The detail must open for a result with request code
        // 1.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, started.intent)
                .setup().get();
        // The label is one-based, so position 1 reads "2 out of 3".
        assertEquals("2 out of 3", label(detail));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());

        // Two forward clicks from position 1 end on "3 out of 3", so forward at the last page does
        // not move past it.
        detail.findViewById(R.id.button_forward).performClick();
        detail.findViewById(R.id.button_forward).performClick();
        assertEquals("3 out of 3", label(detail));
        // Three back clicks from the last page must end on the first page, with label "1 out of 3"
        // and pager index 0, so back stops at the first page.
        for (int i = 0; i < 3; i++) {
            detail.findViewById(R.id.button_back).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals("1 out of 3", label(detail));
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());

        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // There is no system wallpaper before the button is clicked.
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        detail.findViewById(R.id.set_wallpaper).performClick();
        // Setting the wallpaper finishes asynchronously, and the test waits for exactly one toast.
        VideosFragmentTest.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Wallpaper set successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(32, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }
}
