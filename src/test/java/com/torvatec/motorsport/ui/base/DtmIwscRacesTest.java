/*
 * Drives the DTM and IWSC race pagers the way a user would: build ContentActivity from a section
 * intent, open the overlay, tap a race tile, then wait for the downloads and read the result rows
 * and schedule texts. The public static helpers section, drivers, openFromOverlay and texts are
 * also used by DtmIwscDriversTeamsTest. resultRows alternates real sleeps with idling the main
 * looper until a results table fills. The page helpers find a race view by its race name among the
 * pager's children.
 */
package com.torvatec.motorsport.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.DTMRaceName;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.constants.enums.IWSCRaceName;
import com.torvatec.motorsport.data.navigation.SubNavItem;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.ui.dtm.DTMRaceView;
import com.torvatec.motorsport.ui.iwsc.IwscRaceView;
import com.torvatec.motorsport.widget.subnavigation.OverlayNavigation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The DTM and IWSC race pagers, opened on the race chosen in the overlay. */
@RunWith(RobolectricTestRunner.class)
public class DtmIwscRacesTest {

    @BeforeClass
    public static void startBackend() {
        // BackendServer is started once for the whole class, before any activity begins loading,
        // and it is not stopped in this class.
        BackendServer.start();
    }

    /** Opens a section as the home screen and side menu do (ContentActivity with "Fragment"). */
    public static Intent section(FragmentType type) {
        return new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("Fragment", type);
    }

    /** The drivers pages, as the home tile and the side menu open them. */
    public static Intent drivers(String driverType) {
        // Any driverType other than "DTMDriver" selects the IWSC drivers section, and the raw
        // string is also passed on under "DriverType".
        return section(driverType.equals("DTMDriver") ? FragmentType.DTM_DRIVER : FragmentType.IWSC_DRIVER)
                .putExtra("DriverType", driverType);
    }

    /** Opens the section, then taps the tile of pathKey in its overlay (OverlayNavigationAdapter). */
    public static ContentActivity openFromOverlay(Intent section, String pathKey) {
        // The overlay's adapter is static and outlives the activities of earlier tests.
        ReflectionHelpers.setStaticField(OverlayNavigation.class, "mAdapter", null);
        // setup() takes the activity through create, start and resume, so the overlay icon exists
        // before it is clicked.
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, section).setup().get();
        // Idling after setup and after the click runs the work posted to the main thread, so the
        // overlay's items are in place before they are searched.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.icon_overlay_navigation).performClick();
        ShadowLooper.idleMainLooper();
        OverlayNavigation overlay = (OverlayNavigation) activity.findViewById(R.id.overlay_navigation);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.overlay_recyclerview);
        // If no item has pathKey, nothing is clicked and the activity is returned as opened. If
        // several items match, each one is clicked in turn.
        for (SubNavItem item : overlay.getItems()) {
            if (item.getPathKey().equals(pathKey)) {
                // Scrolling alone does not create the item's view. The explicit measure and a
                // layout 320 wide by 2000 high make the grid bind its children, so
                // findViewByPosition can return the tile.
                grid.scrollToPosition(item.getPosition());
                grid.measure(0, 0);
                grid.layout(0, 0, 320, 2000);
                grid.getLayoutManager().findViewByPosition(item.getPosition())
                        .findViewById(R.id.sub_menu_item_image).performClick();
            }
        }
        // Idling once more lets the tap's navigation finish before the page index is reset and the
        // activity is returned.
        ShadowLooper.idleMainLooper();
        // The chosen page stays in the NavigationManager singleton; later tests start without it.
        NavigationManager.getInstance().setCurrentPage(0);
        return activity;
    }

    /**
     * Race pagers use R.id.sensible_view_pager, not the R.id.view_pager of the driver and team
     * sections.
     */
    static ViewPager racePager(ContentActivity activity) {
        return (ViewPager) activity.findViewById(R.id.sensible_view_pager);
    }

    /**
     * Only the pages the pager holds as children are searched, so a race outside them gives the
     * AssertionError. Every child is cast to DTMRaceView, so the pager must hold race views only.
     */
    static DTMRaceView page(ViewPager pager, DTMRaceName race) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((DTMRaceView) pager.getChildAt(i)).getDTMRace().getRaceName() == race) {
                return (DTMRaceView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("No page for " + race);
    }

    /**
     * This is the same search for IWSC pages, comparing the race name of each IwscRaceView.
     */
    static IwscRaceView page(ViewPager pager, IWSCRaceName race) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((IwscRaceView) pager.getChildAt(i)).getIwscRace().getRaceName() == race) {
                return (IwscRaceView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("No page for " + race);
    }

    /**
     * The walk is depth-first, in child order. A TextView adds its text (buttons and radio buttons
     * count, being TextViews), a ViewGroup adds the texts of all its descendants, and any other
     * view adds nothing.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Lets the downloads land: polls the main looper until the page's results table has rows. */
    static ViewGroup resultRows(View page) throws InterruptedException {
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.results_list);
        // The wait is at most 200 rounds of 50 ms, about ten seconds. The rows are returned even
        // if still empty, which leaves the count to the caller's assertion.
        for (int i = 0; i < 200 && rows.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return rows;
    }

    @Test
    public void dtmRaceChosenInTheOverlayShowsItsSessionResultsAndTheNextRaceSchedule() throws Exception {
        ContentActivity activity = openFromOverlay(section(FragmentType.DTM_RACE), "dtm_races_hockenheim1");
        ViewPager pager = racePager(activity);
        // The pager opens on the tapped race, not on page 0. Hockenheim sits at index 1 and
        // Spielberg at 2, the last page, as the later test shows.
        assertEquals(1, pager.getCurrentItem());

        DTMRaceView hockenheim = page(pager, DTMRaceName.HOCKENHEIM_ONE);
        ViewGroup rows = resultRows(hockenheim);
        // The latest session first (race 2), six rows.
        assertEquals(6, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).contains("58:12.345"));

        // The counts are checked right after the click with no further wait, so the practice
        // session must come from data already loaded into the same results_list.
        hockenheim.findViewById(R.id.practice_2_results_radiobutton).performClick();
        assertEquals(6, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).contains("Lena Vogt"));
        assertTrue(texts(rows.getChildAt(1)).contains("+0.057"));

        // Spielberg has no results yet: its weekend schedule, one row a session.
        DTMRaceView spielberg = page(pager, DTMRaceName.SPIELBERG);
        // The schedule layout must be VISIBLE, and its texts include the heading and one label for
        // each session.
        ViewGroup schedule = (ViewGroup) spielberg.findViewById(R.id.schedule_layout);
        assertEquals(View.VISIBLE, schedule.getVisibility());
        assertTrue(texts(schedule).contains("Schedule"));
        assertTrue(texts(schedule).contains("Race 2"));
        assertTrue(texts(schedule).contains("Free practice 3"));
    }

    @Test
    public void weekendScheduleIsTheRacesOwnWhenTheCalendarLeavesOutEarlierRounds() throws Exception {
        // A calendar that lists Spielberg only (the round before it is over).
        JSONArray calendar = DataManager.getInstance().getRaceCalendarJsonArray();
        // Series 0 of the calendar keeps only its races entry at index 1. The calendar is then
        // stored back through setRaceCalendar before the activity is built.
        JSONObject dtm = calendar.getJSONObject(0);
        dtm.put("races", new JSONArray().put(dtm.getJSONArray("races").getJSONObject(1)));
        DataManager.getInstance().setRaceCalendar(calendar);

        // Even when opened from the DTM drivers section, the overlay's race tile leads to the race
        // pager.
        ViewPager pager = racePager(openFromOverlay(drivers("DTMDriver"), "dtm_races_spielberg"));
        // Waiting for Hockenheim's rows serves only as the sign that the downloads have landed
        // before Spielberg's schedule is read; the rows themselves are not checked.
        resultRows(page(pager, DTMRaceName.HOCKENHEIM_ONE));
        List<String> schedule = texts(page(pager, DTMRaceName.SPIELBERG).findViewById(R.id.schedule_layout));
        // The schedule shows the date month first; 17 cannot be a month.
        assertTrue(schedule.contains("01.17.2027"));
        assertTrue(schedule.contains("Race 2"));
    }

    @Test
    public void iwscRaceChosenInTheOverlayGetsItsOwnResults() throws Exception {
        ContentActivity activity = openFromOverlay(drivers("IwscDriver"), "iwsc_races_daytona");
        ViewPager pager = racePager(activity);
        assertEquals(1, pager.getCurrentItem());

        IwscRaceView daytona = page(pager, IWSCRaceName.DAYTONA);
        ViewGroup rows = resultRows(daytona);
        assertEquals(4, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).contains("Ben Archer / Dirk Vogel"));
        assertTrue(texts(rows.getChildAt(0)).contains("736"));

        // The calendar page and Sebring (no results yet) get none of them.
        assertEquals(0, ((ViewGroup) page(pager, IWSCRaceName.HOME)
                .findViewById(R.id.results_list)).getChildCount());
        // Sebring's result list stays empty, yet its schedule layout carries a "Race" label.
        IwscRaceView sebring = page(pager, IWSCRaceName.SEBRING);
        assertEquals(0, ((ViewGroup) sebring.findViewById(R.id.results_list)).getChildCount());
        assertTrue(texts(sebring.findViewById(R.id.schedule_layout)).contains("Race"));
    }

    @Test
    public void pagersOpenedOnTheirLastRaceStillLoadTheResults() throws Exception {
        // A pager built on its last race builds the calendar page last.
        ViewPager dtm = racePager(openFromOverlay(drivers("DTMDriver"), "dtm_races_spielberg"));
        // Spielberg is at index 2 here, and Hockenheim, the earlier race, must still fill six
        // rows.
        assertEquals(2, dtm.getCurrentItem());
        assertEquals(6, resultRows(page(dtm, DTMRaceName.HOCKENHEIM_ONE)).getChildCount());

        // The same holds for IWSC: opened on Sebring at index 2, Daytona must still get its four
        // rows.
        ViewPager iwsc = racePager(openFromOverlay(drivers("IwscDriver"), "iwsc_races_sebring"));
        assertEquals(2, iwsc.getCurrentItem());
        assertEquals(4, resultRows(page(iwsc, IWSCRaceName.DAYTONA)).getChildCount());
    }
}
