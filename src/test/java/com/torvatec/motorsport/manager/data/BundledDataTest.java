/*
 * Checks the data loaded while the back end is unreachable: the navigation menu and its sub-items,
 * the race calendar of four series, and each content section. Both tests only query the
 * NavigationManager and DataManager singletons. The stopped back end is what makes their results
 * depend on the bundled files.
 */
package com.torvatec.motorsport.manager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.racecalendar.RaceCalendar;
import com.torvatec.motorsport.manager.navigation.NavigationManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three bundled raw files, read at start by the application class and the content parser. */
@RunWith(RobolectricTestRunner.class)
public class BundledDataTest {

    @BeforeClass
    public static void hostDown() {
        // the race calendar then comes from res/raw/raceseries.json
        BackendServer.stop();
    }

    @Test
    public void menuAndRaceCalendarAreLoadedAtStart() {
        // The count of nine top-level entries is exact, so adding or removing a menu item in the
        // bundled file breaks this assertion.
        assertEquals(9, NavigationManager.getInstance().getNavigationObject().getNavItems().size());
        assertFalse(NavigationManager.getInstance().getNavigationObject().getSubNavItems("dtm_drivers").isEmpty());

        RaceCalendar calendar = DataManager.getInstance().getRaceCalendar();
        assertNotNull(calendar);
        // The series key is the assertion message, so a failure names the calendar that had fewer
        // than two races.
        for (String series : new String[]{"dtm_races", "iwsc_races", "gtsport_races", "sportstrophy_races"}) {
            assertTrue(series, calendar.getCalendarFor(series).getRaces().size() >= 2);
        }
        // Besides its races, the DTM calendar must carry a non-empty driver list.
        assertFalse(calendar.getCalendarFor("dtm_races").getDrivers().isEmpty());
    }

    @Test
    public void contentHoldsEverySection() {
        BMWMotorsportContent content = DataManager.getInstance().getBMWMotorsportContent();
        // List sections only need at least two entries, so the bundled content can grow without
        // breaking the test.
        assertTrue(content.getDTMDrivers().size() >= 2);
        assertTrue(content.getDTMTeams().size() >= 2);
        assertTrue(content.getDTMRaces().size() >= 2);
        assertTrue(content.getIWSCDrivers().size() >= 2);
        assertTrue(content.getIWSCRaces().size() >= 2);
        assertTrue(content.getGtSportRaces().size() >= 2);
        assertTrue(content.getSportsTrophyRaces().size() >= 2);
        // These counts are exact: three GT Sport 24h pages and six vehicles.
        assertEquals(3, content.getGtSport24hNbrPages().size());
        assertEquals(6, content.getVehicles().size());
        // Single-object sections are only checked for presence; their modules are not inspected
        // here.
        assertNotNull(content.getDTMFascination());
        assertNotNull(content.getIWSCFascination());
        assertNotNull(content.getGtSportFascination());
        assertNotNull(content.getSportsTrophyFascination());
        assertNotNull(content.getDTMPartner());
        assertNotNull(content.getIWSCPartner());
        assertNotNull(content.getGtSportPartner());
        assertNotNull(content.getSportsTrophyPartner());
        assertNotNull(content.getBMWTeam());
        assertNotNull(content.getSportsTrophyCompetition());
        assertNotNull(content.getMore());
    }
}
