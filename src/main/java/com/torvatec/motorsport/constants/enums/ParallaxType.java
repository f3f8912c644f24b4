package com.torvatec.motorsport.constants.enums;

/**
 * Parallax layout variants, identified only by constant name.
 */
public enum ParallaxType {
    HOME,
    TEXT_LEFT,
    TEXT_RIGHT,
    TRANSPARENT_BACKGROUND,
    TEXTBOX_RIGHT
}
