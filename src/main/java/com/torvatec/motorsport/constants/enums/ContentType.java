/*
 * Maps each content template to a short code, which toString returns and getEnum turns back into a
 * constant, so the code is the value read and written elsewhere.
 */
package com.torvatec.motorsport.constants.enums;

public enum ContentType {
    SPECIAL_TEMPLATE_360("ST_360"),
    SPECIAL_TEMPLATE_DOUBLE_TABLE("ST_DT"),
    SPECIAL_TEMPLATE_PANORAMA("ST_PANO"),
    /**
     * Bare prefix code; the standard layouts below all start with "CS_".
     */
    STANDARD_TEMPLATE_PREFIX("CS"),
    SPECIAL_TEMPLATE_TABLE("ST_TB"),
    SPECIAL_TEMPLATE_CAR_OPENING("ST_CO"),
    SPECIAL_TEMPLATE_TEAM_OPENING("ST_TO"),
    SPECIAL_TEMPLATE_TEAM_TEXT_LEFT("ST_TTL"),
    SPECIAL_TEMPLATE_TEAM_TEXT_RIGHT("ST_TTR"),
    SPECIAL_TEMPLATE_TEXT_LEFT("ST_TL"),
    SPECIAL_TEMPLATE_TEXT_RIGHT("ST_TR"),
    STANDARD_PARTNER_VIEW("CS_CK"),
    STANDARD_EVENT_TABLE("CS_CT"),
    STANDARD_FULLSCREEN("CS_FS"),
    STANDARD_FULLSCREEN_QUICKLINK("CS_FSQL"),
    STANDARD_FULL_SIZE_QUOTE("CS_FQ"),
    STANDARD_FULL_SIZE_TEXT_BOX("CS_FT"),
    /**
     * Bare prefix code; the special templates above all start with "ST_".
     */
    SPECIAL_TEMPLATE_PREFIX("ST"),
    STANDARD_TABLE("CS_TB"),
    STANDARD_TEXTBOX_TEXT_LEFT("CS_TL"),
    STANDARD_TEXTBOX_TEXT_RIGHT("CS_TR");
    private final String contentType;

    ContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return contentType;
    }

    /**
     * Compares the whole string ignoring case, in declaration order, so "cs_fs" gives
     * STANDARD_FULLSCREEN and "ST" gives only SPECIAL_TEMPLATE_PREFIX; no match returns null, and
     * a null value throws NullPointerException.
     */
    public static ContentType getEnum(String value) {
        for (ContentType contentType : ContentType.values()) {
            if (value.equalsIgnoreCase(contentType.toString())) {
                return contentType;
            }
        }
        return null;
    }
}
