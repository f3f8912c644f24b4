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
import org.robolectric.RuntimeEnvironment;

/** J22 to J25: the DTM and IWSC drivers, the DTM teams and the IWSC team page. */
@RunWith(RobolectricTestRunner.class)
public class DtmIwscDriversTeamsTest {

    private static ViewPager pager(ContentActivity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    @Test
    public void dtmDriversFromTheHomeTileSwipeToTheNextDriver() {
        // The home tile's extras (MainFragment.getDTMDriverBundle).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("Fragment", FragmentType.DTM_DRIVER).putExtra("DriverType", "DTMDriver");
        ViewPager pager = pager(Robolectric.buildActivity(ContentActivity.class, intent).setup().get());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(DtmIwscRacesTest.texts(pager).contains("Max Calder"));

        pager.setCurrentItem(1);
        assertTrue(DtmIwscRacesTest.texts(pager).contains("DTM driver, car #16"));
    }

    @Test
    public void iwscDriverChosenInTheMenuComesFirst() {
        ViewPager pager = pager(DtmIwscRacesTest.openFromMenu("iwsc_drivers_dwerner"));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(DtmIwscRacesTest.texts(pager).contains("IWSC driver, car #25"));
    }

    @Test
    public void dtmTeamChosenInTheMenuComesFirst() {
        // D9 / P4: the menu's team reaches the pager.
        ViewPager pager = pager(DtmIwscRacesTest.openFromMenu("dtm_teams_mtek"));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(DtmIwscRacesTest.texts(pager).contains("We race to win, and we win as a team."));
    }

    @Test
    public void iwscTeamPageShowsItsModules() {
        ContentActivity activity = DtmIwscRacesTest.openFromMenu("iwsc_bmwteamrll");
        assertTrue(DtmIwscRacesTest.texts(activity.findViewById(R.id.content)).contains("Team facts"));
        assertTrue(DtmIwscRacesTest.texts(activity.findViewById(R.id.content)).contains("Ben Archer, Dirk Vogel"));
    }
}
