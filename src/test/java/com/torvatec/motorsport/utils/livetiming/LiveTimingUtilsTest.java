/*
 * Builds two race weekends through JSONManager.getActiveRaces and checks LiveTimingUtils at chosen
 * instants. The checks cover which race start comes next, whether a race runs, which weekend is
 * active and whether any future race is left. Times are plain numbers in the same unit as the
 * feed's start and end fields.
 */
package com.torvatec.motorsport.utils.livetiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvatec.motorsport.data.jsonobjects.livetiming.Race;
import com.torvatec.motorsport.manager.json.JSONManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rules the home countdown rests on: which race comes next, and whether one runs now. */
@RunWith(RobolectricTestRunner.class)
public class LiveTimingUtilsTest {

    /** Two weekends as the races feed gives them: race 1 at start, race 2 a day later, each an hour long. */
    private static ArrayList<Race> weekends(long first, long second) throws Exception {
        StringBuilder json = new StringBuilder("[");
        String[] events = {"Spielberg", "Zandvoort"};
        long[] starts = {first, second};
        // For a start s, race 1 runs from s to s+3600 and race 2 from s+86400 to s+90000. For
        // example, a first weekend at 10000 gives 10000–13600 and 96400–100000.
        for (int i = 0; i < 2; i++) {
            long s = starts[i];
            // A comma is written only before the second weekend, so the array stays valid JSON.
            json.append(i == 0 ? "" : ",").append("{\"event\": \"").append(events[i]).append("\", \"sessions\": [")
                    .append("{\"id\": \"dtm race 1\", \"name\": \"Race 1\", \"start\": ").append(s).append(", \"end\": ").append(s + 3600)
                    .append("}, {\"id\": \"dtm race 2\", \"name\": \"Race 2\", \"start\": ").append(s + 86400)
                    .append(", \"end\": ").append(s + 90000).append("}]}");
        }
        return JSONManager.getInstance().getActiveRaces(new JSONArray(json.append("]").toString()));
    }

    @Test
    public void nextRaceIsRace1ThenRace2ThenTheNextWeekend() throws Exception {
        ArrayList<Race> races = weekends(10000, 1000000);
        // 5000 lies before race 1, so race 1's start, 10000, comes next.
        assertEquals(10000, LiveTimingUtils.getNextRaceStartDate(races, 5000));
        // 20000 lies after race 1 ended at 13600, so race 2 at 96400 comes next.
        assertEquals(96400, LiveTimingUtils.getNextRaceStartDate(races, 20000));
        // 200000 lies past the first weekend's last end, 100000, so the next start is the second
        // weekend's race 1.
        assertEquals(1000000, LiveTimingUtils.getNextRaceStartDate(races, 200000));
        // Once all races are past, 0 is returned.
        assertEquals(0, LiveTimingUtils.getNextRaceStartDate(races, 2000000));
    }

    @Test
    public void aRaceRunsOnlyBetweenItsStartAndEnd() throws Exception {
        ArrayList<Race> races = weekends(10000, 1000000);
        assertTrue(LiveTimingUtils.duringRace(races, 12000));
        // Both bounds are left out: at exactly 10000 (the start) and at 20000 (after the 13600
        // end), no race runs.
        assertFalse(LiveTimingUtils.duringRace(races, 10000));
        assertFalse(LiveTimingUtils.duringRace(races, 20000));
        // 1000001 lies inside the second weekend's race 1, which runs from 1000000 to 1003600.
        assertTrue(LiveTimingUtils.duringRace(races, 1000001));
        // Between the two weekends, the active weekend is the one still to come.
        assertEquals("Zandvoort", LiveTimingUtils.getActiveRaceWeekend(races, 200000).getEvent());
        assertNull(LiveTimingUtils.getActiveRaceWeekend(races, 2000000));
        assertFalse(LiveTimingUtils.anyFutureActiveRace(races, 2000000));
        // A null list gives false instead of an exception.
        assertFalse(LiveTimingUtils.anyFutureActiveRace(null, 0));
    }
}
