/*
 * Maps GT Sport races to keys, which toString returns and getEnum resolves back ignoring case.
 */
package com.torvatec.motorsport.constants.enums;

public enum GtSportRaceName {
    /**
     * The key is plain "nurburgring", so the 24h meaning lives only in the constant name.
     */
    NURBURGRING_24H("nurburgring"),
    SPA("spa"),
    GTA_MASTERS("gtmasters"),
    A_LEMANS("a-lemans"),
    AUSTRALIAN_GT("australiangt"),
    BLANCPAIN_ENDURANCE("blancpain-endurance"),
    BLANCPAIN_SPRINT("blancpain-sprint"),
    BRITISH_GT("britishgt"),
    ITALIAN_GT("italiangt"),
    /**
     * The key "iwscgtd" differs from the constant name, so lookups must use it.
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

    GtSportRaceName(String raceName) {
        this.raceName = raceName;
    }

    @Override
    public String toString() {
        return raceName;
    }

    /**
     * Returns null when nothing matches; null input throws NullPointerException.
     */
    public static GtSportRaceName getEnum(String raceName) {
        for (GtSportRaceName gtSportRaceName : GtSportRaceName.values()) {
            if (raceName.equalsIgnoreCase(gtSportRaceName.toString())) {
                return gtSportRaceName;
            }
        }
        return null;
    }
}
