/*
 * Sorts GT Sport pages into race, driver or team kinds, either by constant name or by scanning a
 * path key.
 */
package com.torvatec.motorsport.constants.enums;

public enum GtSportPageType {
    RACE,
    DRIVERS,
    TEAMS;

    /**
     * With no toString override, this matches the constant name, so "teams" gives TEAMS; no match
     * returns null.
     */
    public static GtSportPageType getEnum(String gtSportPageType) {
        for (GtSportPageType pageType : GtSportPageType.values()) {
            if (gtSportPageType.equalsIgnoreCase(pageType.toString())) {
                return pageType;
            }
        }
        return null;
    }

    /**
     * Checks in order race, driver, team, and falls back to RACE, e.g. "gtsport_24hnbr_teams"
     * gives TEAMS, while a key containing both "race" and "team" gives RACE.
     */
    public static GtSportPageType getType(String pathKey) {
        if (pathKey.contains("race")) {
            return RACE;
        } else if (pathKey.contains("driver")) {
            return DRIVERS;
        } else if (pathKey.contains("team")) {
            return TEAMS;
        }
        return RACE;
    }
}
