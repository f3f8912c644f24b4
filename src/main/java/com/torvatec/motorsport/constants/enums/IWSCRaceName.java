/*
 * Maps IWSC races to lowercase keys without separators (e.g. "lagunaseca"); toString returns the
 * key and getEnum resolves it back.
 */
package com.torvatec.motorsport.constants.enums;

public enum IWSCRaceName {
    DAYTONA("daytona"),
    SEBRING("sebring"),
    LONG_BEACH("longbeach"),
    LAGUNA_SECA("lagunaseca"),
    WATKINS("watkins"),
    MOSPORT("mosport"),
    LIME_ROCK("limerock"),
    ROAD_AMERICA("roadamerica"),
    VIRGINIA("virginia"),
    AUSTIN("austin"),
    ROAD_ATLANTA("roadatlanta"),
    /**
     * Unlike the other keys, this one has a space and a trailing period, so getEnum only matches
     * it when given that exact label, ignoring case.
     */
    HOME("Race Calendar.");

    private final String raceName;

    IWSCRaceName(String raceName) {
        this.raceName = raceName;
    }

    @Override
    public String toString() {
        return raceName;
    }

    /**
     * Returns null on no match; a null argument throws NullPointerException.
     */
    public static IWSCRaceName getEnum(String raceName) {
        for (IWSCRaceName iwscRaceName : IWSCRaceName.values()) {
            if (raceName.equalsIgnoreCase(iwscRaceName.toString())) {
                return iwscRaceName;
            }
        }
        return null;
    }
}
