/*
 * Robolectric tests of the race calendar screen. openCalendar builds ContentActivity on that
 * fragment, buttons collects the visible row buttons in layout order, and open clicks one and
 * reads which race pager page came up. One test sets the default time zone before building the
 * activity so that dates are formatted in it, and an @After restores the zone captured when the
 * test instance was created. The back end is started once for the whole class before any activity
 * is built, and the calendar data is read through the DataManager singleton, which one test edits.
 */
package com.torvatec.motorsport.ui.news.racecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.base.BaseRaceFragment;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The race calendar screen, and the race page that each row's button opens. */
@RunWith(RobolectricTestRunner.class)
public class RaceCalendarFragmentTest {

    /**
     * JUnit creates a new instance for each test, so this holds the zone in force before that
     * test's body changes it.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    @BeforeClass
    public static void hostUp() {
        BackendServer.start();
    }

    @After
    public void restoreZone() {
        // Without this, the Tokyo zone would stay the JVM default for later tests and shift the
        // dates they format.
        TimeZone.setDefault(mZone);
    }

    /**
     * Puts the race calendar type in the "Fragment" extra, runs the activity through create, start
     * and resume with setup(), then drains the main looper so posted work is done before callers
     * read views.
     */
    public static ContentActivity openCalendar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
        intent.putExtra("Fragment", FragmentType.RACE_CALENDAR);
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The rows' buttons that are shown, top to bottom. */
    public static List<TextView> buttons(View view, List<TextView> found) {
        // Only the view's own visibility is checked, so children of a hidden group are still
        // visited and counted if they are VISIBLE themselves.
        if (view.getId() == R.id.race_calendar_row_button && view.getVisibility() == View.VISIBLE) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        // Returns the list it was given, so callers pass a fresh ArrayList to get one call's
        // results.
        return found;
    }

    public static String rowText(TextView button, int id) {
        // The id is looked up under the button's direct parent, the row. It throws if that row has
        // no such view or if the view is not a TextView.
        return ((TextView) ((View) button.getParent()).findViewById(id)).getText().toString();
    }

    /** Clicks the button and returns "RaceType page" of the race pager it opened. */
    static String open(ContentActivity activity, TextView button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The opened race page is found by the "previous" tag, and the assert fails the test
        // unless a BaseRaceFragment is there.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("previous");
        assertTrue(fragment instanceof BaseRaceFragment);
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.sensible_view_pager);
        // For example, the IWSC second race gives "iwsc_race 2": the RaceType argument, a space,
        // then the pager's current index.
        return fragment.getArguments().getString("RaceType") + " " + pager.getCurrentItem();
    }

    @Test
    public void listsEverySeriesInTheUsersZoneAndOpensTheRace() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        ContentActivity activity = openCalendar();
        View content = activity.findViewById(R.id.content);
        assertEquals("RACE CALENDAR.", ((TextView) content.findViewById(R.id.module_main_headline)).getText().toString());
        ViewGroup links = (ViewGroup) content.findViewById(R.id.module_main_quicklinks);
        // Four quick links. Index 2, the third, is GT Racing, and its block is child 3 of the
        // modules layout.
        assertEquals(4, links.getChildCount());
        assertEquals("GT RACING", ((TextView) links.getChildAt(2)).getText().toString());
        // the quick link scrolls to the block "SCHEDULE GT RACING."
        links.getChildAt(2).performClick();
        View scrollView = content.findViewById(R.id.modules_scrollview);
        // 40 rounds of 50 ms give the smooth scroll two seconds of looper time. Each round,
        // computeScroll moves it one step.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            scrollView.computeScroll(); // what drawing a frame does
        }
        View gtBlock = ((ViewGroup) content.findViewById(R.id.modules_layout)).getChildAt(3);
        assertEquals("SCHEDULE GT RACING.",
                ((TextView) gtBlock.findViewById(R.id.race_calendar_schedule_headline)).getText().toString());
        // An equal scroll position means the scroll finished exactly at the block's top edge.
        assertEquals(gtBlock.getTop(), scrollView.getScrollY());

        List<TextView> buttons = buttons(content, new ArrayList<TextView>());
        // Ten buttons across all four series. Index 2 is the Daytona row and index 3 is the second
        // IWSC race.
        assertEquals(10, buttons.size());
        TextView daytona = buttons.get(2);
        assertEquals("Daytona", rowText(daytona, R.id.race_calendar_row_place));
        // 2026-11-28T19:40:00Z is already the 29th in Tokyo
        assertEquals("29. November 2026", rowText(daytona, R.id.race_calendar_row_date));
        assertEquals("Show Race", daytona.getText().toString());

        assertEquals("iwsc_race 2", open(activity, buttons.get(3)));
    }

    @Test
    public void eachRaceAndSeriesRowOpensItsPage() {
        // One entry per button, top to bottom: DTM and IWSC have two races each, GT Racing and
        // Sports Trophy three each.
        String[] expected = {"dtm_race 1", "dtm_race 2", "iwsc_race 1", "iwsc_race 2",
                "gtsport_races 1", "gtsport_races 2", "gtsport_races 3",
                "sportstrophy_race 1", "sportstrophy_race 2", "sportstrophy_race 3"};
        for (int i = 0; i < expected.length; i++) {
            // A fresh activity for each button, so every click starts from the calendar, not from
            // the race page the previous click opened.
            ContentActivity activity = openCalendar();
            TextView button = buttons(activity.findViewById(R.id.content), new ArrayList<TextView>()).get(i);
            assertEquals(expected[i], open(activity, button));
        }
    }

    @Test
    public void gtSeriesPageCountsTheGtRaces() throws Exception {
        // a calendar whose Sports Trophy lists one race less than GT Racing
        JSONArray calendar = DataManager.getInstance().getRaceCalendarJsonArray();
        for (int i = 0; i < calendar.length(); i++) {
            JSONObject series = calendar.getJSONObject(i);
            if (series.getString("pathKey").equals("sportstrophy_races")) {
                // remove(1) drops the second race of the series whose pathKey is
                // sportstrophy_races.
                series.getJSONArray("races").remove(1);
            }
        }
        DataManager.getInstance().setRaceCalendar(calendar);

        ContentActivity activity = openCalendar();
        List<TextView> buttons = buttons(activity.findViewById(R.id.content), new ArrayList<TextView>());
        TextView endurance = buttons.get(6);
        assertEquals("Show Raceseries", endurance.getText().toString());
        // The same page as with the full calendar, so the missing Sports Trophy race does not
        // change the page that the GT series button opens.
        assertEquals("gtsport_races 3", open(activity, endurance));
    }
}
