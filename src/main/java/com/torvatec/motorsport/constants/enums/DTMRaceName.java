/*
 * Maps DTM race constants to keys, which toString returns and getEnum resolves back ignoring case.
 */
package com.torvatec.motorsport.constants.enums;

public enum DTMRaceName {
    HOCKENHEIM_ONE("hockenheim1"),
    SPIELBERG("spielberg"),
    LAUSITZRING("lausitzring"),
    NORISRING("norisring"),
    ZANDVOORT("zandvoort"),
    /**
     * The key is "moscow", not the constant name.
     */
    MOSKAU("moscow"),
    NURBURGRING("nurburgring"),
    BUDAPEST("budapest"),
    HOCKENHEIM_TWO("hockenheim2"),
    /**
     * This key has a space and a trailing period, so getEnum matches it only from that exact text,
     * ignoring case.
     */
    HOME("Race Calendar.");
    private final String raceName;

    DTMRaceName(String raceName) {
        this.raceName = raceName;
    }

    @Override
    public String toString() {
        return raceName;
    }

    /**
     * Returns null when nothing matches; null input throws NullPointerException.
     */
    public static DTMRaceName getEnum(String value) {
        for (DTMRaceName raceName : DTMRaceName.values()) {
            if (value.equalsIgnoreCase(raceName.toString())) {
                return raceName;
            }
        }
        return null;
    }
}
