/*
 * Checks JSONUtils.getActiveRaces on two races, the second with no sessions array. Each race gets
 * only its own session times, so the race without sessions keeps zeros instead of the times of the
 * race before it.
 */
package com.torvatec.motorsport.utils.json;

import static org.junit.Assert.assertEquals;

import com.torvatec.motorsport.data.jsonobjects.livetiming.Race;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The active races (f=races) that give a race weekend's session times. */
@RunWith(RobolectricTestRunner.class)
public class ActiveRacesSessionsTest {

    @Test
    public void raceWithoutSessionsGetsNoTimesOfTheRaceBefore() throws Exception {
        List<Race> races = new JSONUtils().getActiveRaces(new JSONArray("[{\"event\":\"Hockenheim\",\"now\":0,"
                + "\"sessions\":[{\"id\":\"dtm race 1\",\"start\":10,\"end\":20},{\"id\":\"dtm race 2\",\"start\":30,\"end\":40}]},"
                + "{\"event\":\"Spielberg\",\"now\":0}]"));
        assertEquals(2, races.size());
        // Race 1's start comes from the session with id "dtm race 1", and race 2's end from "dtm
        // race 2".
        assertEquals(10, races.get(0).getRace1Start());
        assertEquals(40, races.get(0).getRace2End());
        // Zero for both means the second race's times were not carried over while parsing.
        assertEquals(0, races.get(1).getRace1Start());
        assertEquals(0, races.get(1).getRace2End());
    }
}
