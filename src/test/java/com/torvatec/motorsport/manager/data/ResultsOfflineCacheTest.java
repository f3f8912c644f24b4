/*
 * Loads DTM results, IWSC results and a DTM team ranking while the stub back end is up. It then
 * stops the back end and repeats the same calls to check that DataManager returns the rows it kept
 * from the first reads. The order matters, because the online calls fill the cache that the
 * offline calls read from.
 */
package com.torvatec.motorsport.manager.data;

import static org.junit.Assert.assertEquals;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.constants.Constants;
import com.torvatec.motorsport.constants.enums.DTMRaceName;
import com.torvatec.motorsport.constants.enums.IWSCRaceName;
import com.torvatec.motorsport.constants.enums.RankingType;
import com.torvatec.motorsport.data.objects.dtm.DTMResults;
import com.torvatec.motorsport.data.objects.iwsc.IwscResults;
import com.torvatec.motorsport.data.objects.ranking.Ranking;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Results and rankings read once are shown again when the results host cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class ResultsOfflineCacheTest {

    /**
     * URL of the IWSC Daytona results file, used for both the online and the offline call.
     */
    private static final String DAYTONA = "http://www.racing-content.example/content/dam/app/sportsmarketing/"
            + "Racing_App/APP%20Content/v6/iwsc/1/1.csv";

    /** Later test classes find the back end up again. */
    @AfterClass
    public static void restartBackend() {
        // Runs after the test, which finishes with the back end stopped.
        BackendServer.start();
    }

    @Test
    public void resultsAndRankingsComeFromTheCacheWhenTheHostCannotBeReached() {
        BackendServer.start();
        DataManager dataManager = DataManager.getInstance();
        // getDTMResults returns one list per result table; here the second table has six rows.
        assertEquals(6, ((List) dataManager.getDTMResults(DTMRaceName.HOCKENHEIM_ONE, "dtm/").get(1)).size());
        assertEquals(4, dataManager.getResults(IWSCRaceName.DAYTONA, DAYTONA).size());
        assertEquals(4, dataManager.getResults(RankingType.DTM_TEAM, Constants.getRankingUrl(RankingType.DTM_TEAM)).size());

        BackendServer.stop();
        List<List<DTMResults>> dtm = dataManager.getDTMResults(DTMRaceName.HOCKENHEIM_ONE, "dtm/");
        // Offline the same race gives seven tables, and the first row of the second table comes
        // back from the cache.
        assertEquals(7, dtm.size());
        assertEquals("Lena Vogt", dtm.get(1).get(0).getDrivers());
        List<IwscResults> iwsc = dataManager.getResults(IWSCRaceName.DAYTONA, DAYTONA);
        assertEquals("Ben Archer / Dirk Vogel", iwsc.get(0).getDrivers());
        List<Ranking> teams = dataManager.getResults(RankingType.DTM_TEAM, Constants.getRankingUrl(RankingType.DTM_TEAM));
        // For a team ranking, the driver-name field carries the team's name.
        assertEquals("Team Meridian", teams.get(2).getDriverName());
    }
}
