/*
 * Opens ContentActivity on the driver and team sections and reads the texts of the resulting
 * pages. It builds the intents and taps the overlay through the helpers in DtmIwscRacesTest.
 * Driver and team sections are checked on their ViewPager: the page count, the page selected first
 * and a text on it. The IWSC team page is checked on the activity's content view instead.
 */
package com.torvatec.motorsport.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The DTM and IWSC drivers, the DTM teams and the IWSC team page. */
@RunWith(RobolectricTestRunner.class)
public class DtmIwscDriversTeamsTest {

    /**
     * These sections use R.id.view_pager, while the race pagers sit under
     * R.id.sensible_view_pager.
     */
    private static ViewPager pager(ContentActivity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    @Test
    public void dtmDriversFromTheHomeTileSwipeToTheNextDriver() {
        // The home tile's extras (MainFragment.getDTMDriverBundle).
        Intent intent = DtmIwscRacesTest.drivers("DTMDriver");
        // Opened straight from the intent with no overlay tap, the pager starts on page 0.
        ViewPager pager = pager(Robolectric.buildActivity(ContentActivity.class, intent).setup().get());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(DtmIwscRacesTest.texts(pager).contains("Max Calder"));

        // Switching the page is enough for the next driver's text to be found among the pager's
        // children.
        pager.setCurrentItem(1);
        assertTrue(DtmIwscRacesTest.texts(pager).contains("DTM driver, car #16"));
    }

    @Test
    public void iwscDriverChosenInTheOverlayComesFirst() {
        ViewPager pager = pager(DtmIwscRacesTest.openFromOverlay(DtmIwscRacesTest.drivers("IwscDriver"), "iwsc_drivers_dwerner"));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(DtmIwscRacesTest.texts(pager).contains("IWSC driver, car #25"));
    }

    @Test
    public void dtmTeamChosenInTheOverlayComesFirst() {
        // The overlay is opened from the DTM drivers section, yet the team tile it taps leads to a
        // two-page team pager on page 1.
        ViewPager pager = pager(DtmIwscRacesTest.openFromOverlay(DtmIwscRacesTest.drivers("DTMDriver"), "dtm_teams_mtek"));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(DtmIwscRacesTest.texts(pager).contains("We race to win, and we win as a team."));

        // each team's bottom image takes the height of the image behind its page
        ShadowLooper.idleMainLooper();
        // Idling the main looper first runs the queued work, so the heights are read after it.
        // Only the pages the pager currently holds as children are checked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertTrue(pager.getChildAt(i).findViewById(R.id.frame_layout_scrollable_bottom).getHeight() > 0);
        }
    }

    @Test
    public void iwscTeamPageShowsItsModules() {
        // The side menu's "Team Redline" (iwsc_bmwteamrll).
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class,
                DtmIwscRacesTest.section(FragmentType.IWSC_BMW_TEAM)).setup().get();
        assertTrue(DtmIwscRacesTest.texts(activity.findViewById(R.id.content)).contains("Team facts"));
        assertTrue(DtmIwscRacesTest.texts(activity.findViewById(R.id.content)).contains("Ben Archer, Dirk Vogel"));
    }
}
