/*
 * Gives each vehicle a key that, after "vehicles_", forms the matching FragmentType key.
 */
package com.torvatec.motorsport.constants.enums;

public enum VehicleName {
    M4DTM("m4_dtm"),
    M6_GTLM("m6_gtlm"),
    M6_GT3("m6_gt3"),
    M235i("m235i"),
    M_SAFETY_CARS("m_safetycars"),
    i_SAFETY_CARS("i_safetycars");

    private final String name;

    VehicleName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Case-insensitive whole-string match, so "M6_GT3" gives M6_GT3; unknown names return null.
     */
    public static VehicleName getEnum(String name) {
        for (VehicleName vehicleName : VehicleName.values()) {
            if (name.equalsIgnoreCase(vehicleName.toString())) {
                return vehicleName;
            }
        }
        return null;
    }
}
