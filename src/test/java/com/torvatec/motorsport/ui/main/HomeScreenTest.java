/*
 * Robolectric tests of MainActivity's home screen, with the back end started once for the class.
 * settleUntil drives the asynchronous parts: it sleeps, starts each service the application asked
 * for and idles the looper until a Check holds; HomeOfflineTest uses it too. tap sends a down and
 * up touch pair to a view's centre. One test skips the network and sends BroadcastService's
 * broadcast directly, built from JSON through JSONManager.
 */
package com.torvatec.motorsport.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.ui.news.NewsArticleActivity;
import com.torvatec.motorsport.ui.news.live.BroadcastService;

import com.torvatec.motorsport.data.jsonobjects.livetiming.LiveTiming;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Race;
import com.torvatec.motorsport.manager.json.JSONManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The home screen as MainActivity shows it, with the back-end stand-in's race weekend (race 1 live). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** Lets the looper run and starts the services the app asked for, until the condition holds (20 s at most). */
    static boolean settleUntil(Activity activity, Check check) throws Exception {
        // Runs at most 80 rounds, each a 250 ms real sleep plus 250 ms of looper time. Robolectric
        // does not start services by itself, so each queued start request becomes a created
        // service whose onStartCommand runs once with flags 0 and start id 1.
        for (int i = 0; i < 80 && !check.holds(); i++) {
            Thread.sleep(250);
            Intent service;
            // Drains the whole queue of start requests in each round, so none waits for the next
            // round.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
        // Checks once more after the loop, so a condition that became true during the last round
        // still counts.
        return check.holds();
    }

    /**
     * Condition polled by settleUntil. It is package-private so HomeOfflineTest in the same
     * package can implement it.
     */
    interface Check {
        boolean holds();
    }

    /** A tap in the middle of the view, with screen coordinates as raw coordinates. */
    static void tap(View view) {
        // Both events sit at the view's centre in screen coordinates and are then shifted by the
        // view's screen origin. Raw coordinates stay screen-based while the local ones are
        // relative to the view. For example, a 200x50 view at (0,100) gets raw (100,125) and local
        // (100,25).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share the same down time and event time, so the pair reads as an instant
            // tap.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            event.offsetLocation(-location[0], -location[1]);
            view.dispatchTouchEvent(event);
        }
    }

    @Test
    public void homeShowsTheLiveStatusOfTheRunningRace() throws Exception {
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View liveTile = activity.findViewById(R.id.live_timing_navigation_item);
        // Waits until both the live-timing tile and the now-live event layout are shown.
        assertTrue(settleUntil(activity, new Check() {
            public boolean holds() {
                return liveTile.isShown() && activity.findViewById(R.id.nowLiveEventLayout).isShown();
            }
        }));
        // The title text contains a CR LF pair between its two parts.
        assertEquals("Live. \r\nSPIELBERG.", ((TextView) activity.findViewById(R.id.countDownTimerTitle)).getText().toString());
        assertEquals("Open live timing", ((TextView) activity.findViewById(R.id.nowLiveEventButton)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.dtm_ranking_navigation_item).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.countdown_timer_progress_bar).getVisibility());
    }

    /** The broadcast BroadcastService sends: a finished qualifying, race 1 of the weekend 90 minutes ahead. */
    private static Intent betweenSessions(long now) throws Exception {
        // Times are in seconds. Qualifying ran from now-7200 to now-6000, ending 100 minutes ago.
        // Race 1 starts at now+5400, which is 90 minutes ahead, and race 2 at now+90000, which is
        // 25 hours ahead. Both extras are parsed through JSONManager, so they carry the app's own
        // LiveTiming and Race types.
        JSONManager json = JSONManager.getInstance();
        String session = "{\"id\": \"dtm qualifying 2\", \"name\": \"Qualifying 2\", \"start\": %d, \"end\": %d,"
                + " \"countdown\": false, \"laps\": false, \"timer\": true}";
        LiveTiming liveTiming = json.getLiveTiming(new JSONObject("{\"now\": " + now
                + ", \"race\": {\"event\": \"Spielberg\"}, \"session\": "
                + String.format(session, now - 7200, now - 6000) + "}"));
        ArrayList<Race> races = json.getActiveRaces(new JSONArray("[{\"event\": \"Spielberg\", \"now\": " + now
                + ", \"sessions\": [" + String.format(session, now - 7200, now - 6000)
                + ", {\"id\": \"dtm race 1\", \"name\": \"Race 1\", \"start\": " + (now + 5400) + ", \"end\": " + (now + 9000)
                + ", \"countdown\": true}, {\"id\": \"dtm race 2\", \"name\": \"Race 2\", \"start\": " + (now + 90000)
                + ", \"end\": " + (now + 93600) + ", \"countdown\": true}]}]"));
        // Uses the same action and extra keys, "liveTiming" and "activeRaces", that the receiver
        // reads.
        Intent intent = new Intent(BroadcastService.BROADCAST_ACTION);
        intent.putExtra("liveTiming", liveTiming);
        intent.putParcelableArrayListExtra("activeRaces", races);
        return intent;
    }

    @Test
    public void homeCountsDownToTheNextRaceBetweenSessions() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passes the current time in seconds, to match the second-based times built into the JSON.
        activity.sendBroadcast(betweenSessions(System.currentTimeMillis() / 1000));
        // The sent broadcast is delivered when the main looper runs.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.findViewById(R.id.live_timing_navigation_item).isShown());
        assertEquals("Next race\r\nSPIELBERG. RACE 1.", ((TextView) activity.findViewById(R.id.countDownTimerTitle)).getText().toString());
        assertTrue(activity.findViewById(R.id.flip_counter_number_containers).isShown());
        assertTrue(activity.findViewById(R.id.buttonSchedule).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.nowLiveEventLayout).getVisibility());
        // 90 minutes to race 1: 00 days, 01 hours (the flip clock names its digits in content descriptions).
        View hours = activity.findViewById(R.id.flip_counter_hour_right_container);
        assertEquals("1", hours.findViewById(R.id.flip_counter_background_top).getContentDescription().toString());
    }

    @Test
    public void newsTeaserOpensItsArticle() throws Exception {
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(settleUntil(activity, new Check() {
            public boolean holds() {
                View title = activity.findViewById(R.id.article_title);
                return title != null && title.isShown();
            }
        }));
        assertEquals("Double podium at the season opener", ((TextView) activity.findViewById(R.id.article_title)).getText().toString());
        // Taps the title's parent view, which receives the teaser touch.
        tap((View) activity.findViewById(R.id.article_title).getParent());
        // A single tap is confirmed once the double-tap time has passed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The article is started for a result, so its intent is read from the for-result queue.
        Intent article = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewsArticleActivity.class.getName(), article.getComponent().getClassName());
        assertNotNull(article.getSerializableExtra(activity.getString(R.string.news_article)));
    }

    @Test
    public void tileOpensItsSectionUnderItsOwnType() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The looper is idled before the tap so the home layout is settled.
        tap(activity.findViewById(R.id.vehicles_m6_gt3_navigation_item));

        Intent section = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), section.getComponent().getClassName());
        // The section must open under the tile's own FragmentType and carry the vehicle extra.
        assertEquals(FragmentType.VEHICLES_M6_GT3, section.getSerializableExtra("Fragment"));
        assertNotNull(section.getSerializableExtra(activity.getString(R.string.vehicle)));
    }
}
