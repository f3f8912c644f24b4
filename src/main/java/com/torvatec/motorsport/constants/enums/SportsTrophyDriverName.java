/*
 * Links Sports Trophy driver pages to lowercase keys, which toString returns and getEnum resolves.
 */
package com.torvatec.motorsport.constants.enums;

public enum SportsTrophyDriverName {
    AZANARDI("azanardi"),
    /**
     * A list page that shares this key scheme with the single driver entry.
     */
    PREVIOUS_WINNERS("previouswinners");

    private final String driverName;

    SportsTrophyDriverName(String driverName) {
        this.driverName = driverName;
    }

    @Override
    public String toString() {
        return driverName;
    }

    /**
     * Whole-key match ignoring case; no match gives null, and null input throws
     * NullPointerException.
     */
    public static SportsTrophyDriverName getEnum(String raceName) {
        for (SportsTrophyDriverName sportsTrophyDriverName : SportsTrophyDriverName.values()) {
            if (raceName.equalsIgnoreCase(sportsTrophyDriverName.toString())) {
                return sportsTrophyDriverName;
            }
        }
        return null;
    }
}
