package com.torvatec.motorsport.constants.enums;

/**
 * Kinds of image slot a module can carry, identified by name only.
 */
public enum ModuleImageType {
    BACKGROUND_IMAGE,
    DIRT_IMAGE,
    IMAGE_NAME
}
