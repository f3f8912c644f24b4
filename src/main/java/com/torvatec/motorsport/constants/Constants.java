package com.torvatec.motorsport.constants;

import com.torvatec.motorsport.constants.enums.DTMRaceName;
import com.torvatec.motorsport.constants.enums.RankingType;
import com.torvatec.motorsport.constants.enums.ResultType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the URLs of the results and ranking CSV files on the results host, in the same form as
 * the results URLs that BaseRaceFragment builds for the other series.
 */
public final class Constants {

    private Constants() {

    }

    /**
     * Returns the URL of the ranking CSV for the given type, named by its path key, e.g.
     * ".../v6/ranking/dtm_ranking_driver.csv".
     */
    public static String getRankingUrl(RankingType type) {
        return "http://www.racing-content.example/content/dam/app/sportsmarketing/Racing_App/APP%20Content/v6/"
                + "ranking/" + type.getPathKey() + ".csv";
    }

    /**
     * Returns one results CSV URL per ResultType, in ordinal order: entry i is
     * resultsPath + race name + "/" + (i + 1) + ".csv", so ".../hockenheim1/4.csv" holds RACE_1_RESULTS.
     * Never null.
     */
    public static List<String> getRaceUrl(DTMRaceName race, String resultsPath) {
        List<String> urls = new ArrayList<String>();

        for (ResultType resultType : ResultType.values()) {
            urls.add("http://www.racing-content.example/content/dam/app/sportsmarketing/Racing_App/APP%20Content/v6/"
                    + resultsPath + race.toString() + "/" + (resultType.ordinal() + 1) + ".csv");
        }

        return urls;
    }
}
