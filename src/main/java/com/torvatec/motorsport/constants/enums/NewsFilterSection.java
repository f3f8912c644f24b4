package com.torvatec.motorsport.constants.enums;

/**
 * Sections a news list can be filtered by, as plain constants.
 */
public enum NewsFilterSection {
    TWENTY_FOUR_HOUR_RACE,
    ALL,
    BMW_SPORTS_TROPHY,
    DTM,
    GENERAL,
    GT_RACING,
    JUNIOR_PROGRAM,
    IWSC
}
