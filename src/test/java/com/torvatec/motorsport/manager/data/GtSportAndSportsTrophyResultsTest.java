/*
 * Reads CSV results of the GT Sport and Sports Trophy race kinds through DataManager.getResults,
 * which takes a race enum and the URL of its file. It also checks the stored copy used when a file
 * is empty or missing. The stub back end is started once for the class and stopped afterwards. The
 * second test first reads the GT Sport Nurburgring file successfully so that stored rows exist
 * before the fall-back is probed.
 */
package com.torvatec.motorsport.manager.data;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.constants.enums.GtSportRaceName;
import com.torvatec.motorsport.constants.enums.SportsTrophyRaceName;
import com.torvatec.motorsport.data.objects.gtsport.GtSportResults;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyResults;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The results of the GT Sport and Sports Trophy kinds, and their stored fall-back. */
@RunWith(RobolectricTestRunner.class)
public class GtSportAndSportsTrophyResultsTest {

    /**
     * Shared prefix of the result file URLs; %20 encodes the space in the folder name.
     */
    private static final String BASE =
            "http://www.racing-content.example/content/dam/app/sportsmarketing/Racing_App/APP%20Content/v6/";

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachKindReadsPositionDriversCarAndLaps() {
        // Rows keep file order, so index 1 is the second finisher. Its car and lap count come back
        // as strings.
        List<GtSportResults> gt = DataManager.getInstance().getResults(GtSportRaceName.NURBURGRING_24H,
                BASE + "gtsport/nurburgring/1.csv");
        assertEquals(3, gt.size());
        assertEquals("KR GT3", gt.get(1).getCar());
        assertEquals("149", gt.get(1).getLaps());

        // A Sports Trophy race yields SportsTrophyResults rows, whose drivers column joins two
        // names with " / ".
        List<SportsTrophyResults> st = DataManager.getInstance().getResults(SportsTrophyRaceName.BMW_235I_CUP,
                BASE + "sportstrophy/bmwm235icup/ranking.csv");
        assertEquals("3", st.get(2).getPosition());
        assertEquals("Dirk Vogel / Sam Okafor", st.get(2).getDrivers());
        assertEquals("11", st.get(2).getLaps());
    }

    @Test
    public void anEmptyOrMissingFileFallsBackToTheSameSeriesOnly() throws Exception {
        DataManager dataManager = DataManager.getInstance();
        // A zero-byte temporary file, passed as a file: URI, gives getResults a readable but empty
        // source. deleteOnExit removes it when the JVM ends.
        File empty = File.createTempFile("results", ".csv");
        empty.deleteOnExit();

        // GT Sport's Nurburgring results are stored; Sports Trophy's race of the same name has none yet.
        dataManager.getResults(GtSportRaceName.NURBURGRING_24H, BASE + "gtsport/nurburgring/1.csv");
        // Both enums have a Nurburgring race, yet the Sports Trophy lookup gets null, so the
        // stored GT Sport rows are not shared across series.
        assertNull(dataManager.getResults(SportsTrophyRaceName.NURBURGRING, empty.toURI().toString()));

        // The same empty source for the GT Sport race returns the rows stored by the earlier call,
        // with its first row unchanged.
        List<GtSportResults> stored = dataManager.getResults(GtSportRaceName.NURBURGRING_24H,
                empty.toURI().toString());
        assertEquals("Ben Archer / Ivo Marek", stored.get(0).getDrivers());

        // This file is never created, so reading it fails outright rather than returning nothing.
        // The expected outcomes are the same as in the empty-file case.
        String missing = new File(empty.getParentFile(), "missing-results.csv").toURI().toString();
        assertNull(dataManager.getResults(SportsTrophyRaceName.NURBURGRING, missing));
        stored = dataManager.getResults(GtSportRaceName.NURBURGRING_24H, missing);
        assertEquals("Ben Archer / Ivo Marek", stored.get(0).getDrivers());
    }
}
