/*
 * Links each IWSC driver constant to a lowercase key, which toString returns and getEnum resolves
 * back.
 */
package com.torvatec.motorsport.constants.enums;

public enum IWSCDriverName {
    BAUBERLEN("bauberlen"),
    DWERNER("dwerner"),
    JEDWARDS("jedwards"),
    LLUHR("lluhr"),
    /**
     * The keys "bspengler" and "afarfus" also appear in DTMDriverName, so the same string resolves
     * in either enum.
     */
    BSPENGLER("bspengler"),
    AFARFUS("afarfus"),
    KWITTMER("kwittmer"),
    GRAHAL("grahal");
    private final String name;

    IWSCDriverName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Case-insensitive whole-string match; no match gives null, and null input throws
     * NullPointerException.
     */
    public static IWSCDriverName getEnum(String value) {
        for (IWSCDriverName name : IWSCDriverName.values()) {
            if (value.equalsIgnoreCase(name.toString())) {
                return name;
            }
        }
        return null;
    }
}
