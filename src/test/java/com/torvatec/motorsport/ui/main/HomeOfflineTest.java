/*
 * Stops the back end once before the class's tests and then starts MainActivity. It uses
 * HomeScreenTest.settleUntil to run the looper and start the requested services until the news
 * progress bar is gone and the ranking tile shows. The live-timing tile must then be GONE. Because
 * the back end is stopped in @BeforeClass, every test here runs offline, and a later class that
 * needs the back end starts it again itself.
 */
package com.torvatec.motorsport.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home without the back end: no live timing, so the ranking tile stands in for it. */
@RunWith(RobolectricTestRunner.class)
public class HomeOfflineTest {

    @BeforeClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void withoutLiveTimingHomeShowsTheRankingTile() throws Exception {
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View rankingTile = activity.findViewById(R.id.dtm_ranking_navigation_item);
        // The ranking tile is looked up once before waiting. The condition is then checked every
        // quarter second for up to 20 seconds.
        assertTrue(HomeScreenTest.settleUntil(activity, new HomeScreenTest.Check() {
            public boolean holds() {
                return activity.findViewById(R.id.news_progress_bar).getVisibility() == View.GONE
                        && rankingTile.isShown();
            }
        }));
        assertEquals(View.GONE, activity.findViewById(R.id.live_timing_navigation_item).getVisibility());
    }
}
