/*
 * Two font choices as plain constants; only their names and ordinals identify them.
 */
package com.torvatec.motorsport.constants.enums;

public enum FontType {
    BMWPROBOLD,
    BMWPROLIGHT
}
