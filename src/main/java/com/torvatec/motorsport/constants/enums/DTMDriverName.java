/*
 * Links each DTM driver constant to a lowercase key, which toString returns and getEnum resolves
 * back to the constant.
 */
package com.torvatec.motorsport.constants.enums;

public enum DTMDriverName {
    MWITTMANN("mwittmann"),
    TGLOCK("tglock"),
    BSPENGLER("bspengler"),
    AFARFUS("afarfus"),
    TBLOMQVIST("tblomqvist"),
    MMARTIN("mmartin"),
    /**
     * The key "acosta" is not the lowercased constant name, so lookups must pass "acosta".
     */
    DACOSTA("acosta"),
    MTOMCZYK("mtomczyk");
    private final String name;

    DTMDriverName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Case-insensitive exact match; unknown keys return null, and a null value throws
     * NullPointerException.
     */
    public static DTMDriverName getEnum(String value) {
        for (DTMDriverName name : DTMDriverName.values()) {
            if (value.equalsIgnoreCase(name.toString())) {
                return name;
            }
        }
        return null;
    }
}
