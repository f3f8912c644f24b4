package com.torvatec.motorsport.constants.enums;

/**
 * Kinds of text slot a module can carry, identified by constant name only.
 */
public enum ModuleTextType {
    HEADLINE,
    IMAGE_CAPTION,
    QUOTE,
    SUBHEADLINE,
    SUBHEADLINE_QUOTE,
    TEXT,
    TEXTBOX_HEADLINE,
    TEXT_BOTTOM,
    TEXT_MIDDLE,
    TEXT_TOP,
    TITLE
}
