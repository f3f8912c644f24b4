/*
 * Maps Sports Trophy race series to keys, which toString returns and getEnum resolves back
 * ignoring case. Most keys are the same as in GtSportRaceName, which lacks only "bmwm235icup",
 * "btcc" and "continentaltiresports".
 */
package com.torvatec.motorsport.constants.enums;

public enum SportsTrophyRaceName {
    NURBURGRING("nurburgring"),
    SPA("spa"),
    GTA_MASTERS("gtmasters"),
    A_LEMANS("a-lemans"),
    AUSTRALIAN_GT("australiangt"),
    BLANCPAIN_ENDURANCE("blancpain-endurance"),
    BLANCPAIN_SPRINT("blancpain-sprint"),
    BMW_235I_CUP("bmwm235icup"),
    BRITISH_GT("britishgt"),
    BTCC("btcc"),
    CONTINENTAL_TIRE_SPORTS("continentaltiresports"),
    ITALIAN_GT("italiangt"),
    /**
     * The key "iwscgtd" differs from the constant name.
     */
    IWSC("iwscgtd"),
    JAPANESE_GT("japanesegt"),
    PIRELLI_WORLD("pirelliworld"),
    VLN("vln"),
    /**
     * Key with a space and a period, matched only from that exact text ignoring case.
     */
    HOME("Race Calendar.");

    private final String raceName;

    SportsTrophyRaceName(String raceName) {
        this.raceName = raceName;
    }

    @Override
    public String toString() {
        return raceName;
    }

    /**
     * Returns null on no match; null input throws NullPointerException.
     */
    public static SportsTrophyRaceName getEnum(String raceName) {
        for (SportsTrophyRaceName sportsTrophyRaceName : SportsTrophyRaceName.values()) {
            if (raceName.equalsIgnoreCase(sportsTrophyRaceName.toString())) {
                return sportsTrophyRaceName;
            }
        }
        return null;
    }
}
