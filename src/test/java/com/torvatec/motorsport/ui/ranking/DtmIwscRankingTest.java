/*
 * Robolectric tests of the DTM and IWSC ranking screens. Each is opened from a home-tile intent or
 * through the overlay, using helpers in DtmIwscRacesTest. loaded waits until the progress view is
 * gone, and rows finds a table's page by its banner text and returns its rows for counting. The
 * third test clears the log, swipes, and checks the single path key reported under the
 * "overlaynavigation" tag.
 */
package com.torvatec.motorsport.ui.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.ui.base.DtmIwscRacesTest;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The DTM and IWSC rankings, three tables each. */
@RunWith(RobolectricTestRunner.class)
public class DtmIwscRankingTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** Polls the main looper until the spinner is gone (all three tables loaded). */
    private static ViewPager loaded(ContentActivity activity) throws InterruptedException {
        View progress = activity.findViewById(R.id.ranking_progress);
        for (int i = 0; i < 200 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, progress.getVisibility());
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    /** The rows of the pager page whose banner reads title. */
    private static ViewGroup rows(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (DtmIwscRacesTest.texts(pager.getChildAt(i)).contains(title)) {
                return (ViewGroup) pager.getChildAt(i).findViewById(R.id.rankings_layout);
            }
        }
        throw new AssertionError("No page " + title);
    }

    @Test
    public void dtmRankingFromTheHomeTileShowsEachTableOnce() throws Exception {
        Intent intent = DtmIwscRacesTest.section(FragmentType.DTM_RANKING);
        ViewPager pager = loaded(Robolectric.buildActivity(ContentActivity.class, intent).setup().get());
        // Opened from the tile, the pager starts on its first table.
        assertEquals(0, pager.getCurrentItem());

        // Drivers: only those of the race calendar, with their ranking position.
        ViewGroup drivers = rows(pager, "Drivers' championship");
        // Two driver rows. Row 1 holds the expected driver and the position 3.
        assertEquals(2, drivers.getChildCount());
        assertTrue(DtmIwscRacesTest.texts(drivers.getChildAt(1)).contains("Tom Greaves"));
        assertTrue(DtmIwscRacesTest.texts(drivers.getChildAt(1)).contains("3"));
        ViewGroup teams = rows(pager, "Teams' championship");
        assertEquals(4, teams.getChildCount());
        assertTrue(DtmIwscRacesTest.texts(teams.getChildAt(2)).contains("Team Meridian"));
        assertEquals(2, rows(pager, "Manufacturers' championship").getChildCount());
    }

    @Test
    public void iwscRankingChosenInTheOverlayOpensOnThatTable() throws Exception {
        // The side menu's "Ranking" opens the first table; the overlay picks another.
        ViewPager pager = loaded(DtmIwscRacesTest.openFromOverlay(
                DtmIwscRacesTest.section(FragmentType.IWSC_RANKING), "iwsc_ranking_manufacturer"));
        // The overlay key for the manufacturers' table selects page 2, the third table.
        assertEquals(2, pager.getCurrentItem());

        ViewGroup manufacturers = rows(pager, "Manufacturers' championship");
        assertEquals(2, manufacturers.getChildCount());
        assertTrue(DtmIwscRacesTest.texts(manufacturers.getChildAt(0)).contains("35"));
        assertEquals(4, rows(pager, "Drivers' championship").getChildCount());
        assertEquals(3, rows(pager, "Teams' championship").getChildCount());
    }

    @Test
    public void swipingTheDtmRankingReportsDtmKeysToTheOverlay() throws Exception {
        ViewPager pager = loaded(Robolectric.buildActivity(ContentActivity.class,
                DtmIwscRacesTest.section(FragmentType.DTM_RANKING)).setup().get());
        // Cleared after loading, so only messages from the swipe are counted.
        ShadowLog.clear();
        pager.setCurrentItem(1);
        // The key the page hands to the overlay (ContentActivity.updateOverlayNavigation).
        List<String> reported = new ArrayList<String>();
        // Only messages starting with PATHKEY are kept. Exactly one is expected: the team key for
        // page 1.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("overlaynavigation")) {
            if (item.msg.startsWith("PATHKEY")) {
                reported.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("PATHKEY = dtm_ranking_team"), reported);
    }
}
