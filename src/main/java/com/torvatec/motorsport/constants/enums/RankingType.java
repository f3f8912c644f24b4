package com.torvatec.motorsport.constants.enums;

/**
 * Pairs each series ranking category with a path key, available through getPathKey; name() still
 * returns the constant name.
 */
public enum RankingType {
    DTM_DRIVER("dtm_ranking_driver"),
    DTM_MANUFACTURER("dtm_ranking_manufacturer"),
    DTM_TEAM("dtm_ranking_team"),
    IWSC_DRIVER("iwsc_ranking_driver"),
    IWSC_MANUFACTURER("iwsc_ranking_manufacturer"),
    IWSC_TEAM("iwsc_ranking_team");

    private String pathKey;

    RankingType(String pathKey) {
        this.pathKey = pathKey;
    }

    public String getPathKey() {
        return pathKey;
    }
}
