package com.torvatec.motorsport.constants.enums;

/**
 * Top-level navigation sections, as plain constants with no attached key.
 */
public enum MainNavigation {
    HOME,
    DTM,
    GTSPORT,
    MORE,
    MULTIMEDIA,
    CURRENT,
    SPORTSTROPHY,
    IWSC,
    VEHICLES
}
