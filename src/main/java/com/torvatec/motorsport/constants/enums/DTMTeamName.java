/*
 * Maps the DTM teams to keys with a "dtm_teams_" prefix; toString returns the key.
 */
package com.torvatec.motorsport.constants.enums;

public enum DTMTeamName {
    RMG("dtm_teams_rmg"),
    MTEK("dtm_teams_mtek"),
    RBM("dtm_teams_rbm"),
    SCHNITZER("dtm_teams_schnitzer");
    private final String teamName;

    DTMTeamName(String teamName) {
        this.teamName = teamName;
    }

    @Override
    public String toString() {
        return teamName;
    }

    /**
     * A bare suffix such as "rmg" finds nothing, because the whole key must match; no match
     * returns null.
     */
    public static DTMTeamName getEnum(String teamName) {
        for (DTMTeamName team : DTMTeamName.values()) {
            if (teamName.equalsIgnoreCase(team.toString())) {
                return team;
            }
        }
        return null;
    }
}
