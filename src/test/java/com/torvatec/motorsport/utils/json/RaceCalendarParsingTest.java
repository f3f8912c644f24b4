/*
 * Parses one JSON array of two series with JSONUtils.getRaceCalendar and reads it back the way the
 * calendar and race pages do. Items are found by pathKey, then checked for each race's date,
 * title, races, nested series and a series' ranking path. The single quotes are accepted because
 * org.json's parser allows them.
 */
package com.torvatec.motorsport.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torvatec.motorsport.data.racecalendar.RaceCalendar;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The race series JSON as the calendar screen and the race pages read it. */
@RunWith(RobolectricTestRunner.class)
public class RaceCalendarParsingTest {

    /**
     * The DTM race has a training session before race 1. GT Racing has one race with a plain race
     * session, plus one series with a ranking entry and two races whose sessions are empty.
     */
    private static final String CALENDAR = "["
            + "{'pathKey':'dtm_races','title_en':'DTM','title_de':'DTM','races':[{'pathKey':'dtm_races_spielberg',"
            + "'title_en':'Spielberg','sessions':[{'type':'session_type_training1','date':'2027-01-15T09:00:00Z'},"
            + "{'type':'session_type_race1','date':'2027-01-16T13:30:00Z'}]}]},"
            + "{'pathKey':'gtsport_races','title_en':'GT Racing','resultsPath':'gtsport/','races':[{'pathKey':"
            + "'gtsport_races_spa','sessions':[{'type':'session_type_race','date':'2027-03-13T14:30:00Z'}]}],"
            + "'series':[{'pathKey':'gtsport_races_vln','title_en':'Endurance Cup','ranking':[{'type':'ranking',"
            + "'rankingPath':'gtsport/vln/ranking.csv'}],'races':[{'pathKey':'gtsport_races_vln_1','sessions':[]},"
            + "{'pathKey':'gtsport_races_vln_2','sessions':[]}]}]}]";

    @Test
    public void racesSeriesAndRaceDatesAreReadPerCalendar() throws Exception {
        RaceCalendar calendar = new JSONUtils().getRaceCalendar(new JSONArray(CALENDAR));
        assertEquals(2, calendar.getRaceCalendarItems().size());
        // A pathKey that is not in the array gives null, not an empty item.
        assertNull(calendar.getCalendarFor("iwsc_races"));

        // a DTM race's date is its first race, the others' their race session
        assertEquals("2027-01-16T13:30:00Z", calendar.getCalendarFor("dtm_races").getDates().get("dtm_races_spielberg"));
        // The race with only a "session_type_race" session takes that session's date.
        RaceCalendarItem gt = calendar.getCalendarFor("gtsport_races");
        assertEquals("2027-03-13T14:30:00Z", gt.getDates().get("gtsport_races_spa"));
        assertEquals("GT Racing", gt.getTitleEN());
        assertEquals(1, gt.getRaces().size());
        // The series keeps its races apart from the item's own, so the item has one race and the
        // series two.
        assertEquals(2, gt.getSeries().get(0).getRaces().size());
        // The key is asked in upper case while the series pathKey is lower case, so the lookup
        // ignores case. It returns the rankingPath of the series' ranking entry.
        assertEquals("gtsport/vln/ranking.csv", gt.getResultPathFor("GTSPORT_RACES_VLN"));
    }
}
