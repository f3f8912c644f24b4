/*
 * Opens the GT Sport and Sports Trophy race pagers from their path keys and checks calendar rows,
 * race results and series rankings once the downloads have landed. openPager builds the activity
 * intent from NavigationUtils, and page finds a pager page by its headline text. texts collects,
 * in layout order, the texts of every TextView with one id, and awaitResults polls until the
 * progress bar is gone. BackendServer is started before the first test of the class and stopped
 * after the last.
 */
package com.torvatec.motorsport.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.utils.navigation.NavigationUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The GT Sport and Sports Trophy race pagers with their results. */
@RunWith(RobolectricTestRunner.class)
public class GtSportAndSportsTrophyRacesTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** Opens ContentActivity as the side menu or overlay does for the path key. */
    static ViewPager openPager(String pathKey) {
        NavigationUtils navigationUtils = new NavigationUtils(RuntimeEnvironment.getApplication());
        FragmentType type = navigationUtils.getFragment(pathKey);
        Bundle extras = navigationUtils.getFragmentArguments();
        extras.putSerializable("Fragment", type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtras(extras);
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Race pagers sit under R.id.sensible_view_pager, not the R.id.view_pager used by the 24h
        // pages.
        return (ViewPager) activity.findViewById(R.id.sensible_view_pager);
    }

    /** The page of the pager whose headline is the given text. */
    private static View page(ViewPager pager, String headline) {
        // Only the attached pages are searched, and each child is expected to hold a
        // module_main_headline TextView for the cast and the getText call.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = (TextView) pager.getChildAt(i).findViewById(R.id.module_main_headline);
            if (headline.equals(title.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + headline);
    }

    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<String>();
        // A matching TextView is added before its descendants are visited. The results therefore
        // come in depth-first layout order, and get(0) is the first row.
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    /** Waits (bounded) until the results downloads have hidden the page's progress bar. */
    private static void awaitResults(View page) throws InterruptedException {
        View progress = page.findViewById(R.id.progress_bar_layout);
        // The wait is up to 200 sleeps of 50 ms. A bar left INVISIBLE also ends the loop but fails
        // the GONE check below, as does a bar still VISIBLE after about ten seconds.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("results never arrived", View.GONE, progress.getVisibility());
    }

    @Test
    public void gtSportCalendarLeadsToTheRaceWithItsResults() throws Exception {
        ViewPager pager = openPager("gtsport_races");
        View calendar = page(pager, "Race calendar");
        // The first calendar row names the first event of the season.
        assertEquals("24h Nurburgring", texts(calendar, R.id.race_calendar_row_place).get(0));

        // findViewById returns the first matching button, so this clicks the first row's button,
        // and that moves the pager to page 1.
        calendar.findViewById(R.id.race_calendar_row_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        View race = page(pager, "Nurburgring");
        awaitResults(race);
        // Each list is read row by row, so index 0 of drivers and index 0 of laps refer to the
        // same first result row.
        assertEquals("Ben Archer / Ivo Marek", texts(race, R.id.race_results_drivers).get(0));
        assertEquals("150", texts(race, R.id.race_results_laps).get(0));
    }

    @Test
    public void aRaceOpenedDirectlyGetsItsOwnResults() throws Exception {
        ViewPager pager = openPager("gtsport_races_nurburgring");
        assertEquals(1, pager.getCurrentItem());
        View race = page(pager, "Nurburgring");
        awaitResults(race);
        assertEquals("TX6 GT3", texts(race, R.id.race_results_car).get(0));
        assertEquals("Results", ((TextView) race.findViewById(R.id.race_quicklink_results)).getText().toString());
        assertEquals("Track info", ((TextView) race.findViewById(R.id.race_quicklink_track_info)).getText().toString());
        // Spa's page is read after Nurburgring's results have landed, and it has no result rows of
        // its own.
        assertTrue(texts(page(pager, "Spa"), R.id.race_results_drivers).isEmpty());
    }

    @Test
    public void theLastRaceSeriesOpenedDirectlyLoadsItsRanking() throws Exception {
        ViewPager pager = openPager("gtsport_races_vln");
        // The series key selects the last page of the pager, whatever the page count.
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        View series = page(pager, "Endurance Cup");
        awaitResults(series);
        assertEquals("Endurance Cup round 1", texts(series, R.id.race_schedule_name).get(0));

        // The assertions follow the click without waiting, so switching to the ranking uses data
        // already on the page.
        series.findViewById(R.id.ranking_radiobutton).performClick();
        assertEquals("Ben Archer / Ivo Marek", texts(series, R.id.race_results_drivers).get(0));
        assertEquals("25", texts(series, R.id.race_results_laps).get(0));
    }

    @Test
    public void sportsTrophyRacesOpenedDirectlyGetTheirOwnResults() throws Exception {
        ViewPager pager = openPager("sportstrophy_races_nurburgring");
        View race = page(pager, "Nurburgring");
        awaitResults(race);
        assertEquals("TX2 Cup car", texts(race, R.id.race_results_car).get(0));

        // A second activity is built for the series key. get(1) below reads the laps of the second
        // ranking row.
        pager = openPager("sportstrophy_races_bmwm235icup");
        View series = page(pager, "TX2 Cup");
        awaitResults(series);
        series.findViewById(R.id.ranking_radiobutton).performClick();
        assertEquals("18", texts(series, R.id.race_results_laps).get(1));
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void calendarRowsNameThePlaceOutsideUsAndGermany() {
        assertEquals("24h Spa", texts(page(openPager("gtsport_races"), "Race calendar"),
                R.id.race_calendar_row_place).get(1));
        assertEquals("Spa", texts(page(openPager("sportstrophy_races"), "Race calendar"),
                R.id.race_calendar_row_place).get(1));
    }
}
