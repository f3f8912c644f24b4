/*
 * Names the live-timing stages with lowercase keys, declared in session order from practice
 * through qualifying and race to after-race, with NO_EVENT last, so ordinal and compareTo follow
 * that sequence.
 */
package com.torvatec.motorsport.constants.enums;

public enum LiveTimingStep {
    BEFORE_PRACTICE("beforepractice"),
    SHORT_BEFORE_PRACTICE("shortbeforepractice"),
    PRACTICE("practice"),
    BEFORE_QUALIFYING("beforequalifying"),
    SHORT_BEFORE_QUALIFYING("shortbeforequalifying"),
    QUALIFYING("qualifying"),
    BEFORE_RACE("beforerace"),
    SHORT_BEFORE_RACE("shortbeforerace"),
    RACE("race"),
    AFTER_RACE("afterrace"),
    NO_EVENT("noevent");

    private final String stepName;

    LiveTimingStep(String stepName) {
        this.stepName = stepName;
    }

    @Override
    public String toString() {
        return stepName;
    }

    /**
     * Matches the key ignoring case, e.g. "ShortBeforeRace" gives SHORT_BEFORE_RACE; unknown keys
     * return null, and null input throws NullPointerException.
     */
    public static LiveTimingStep getEnum(String stepName) {
        for (LiveTimingStep step : LiveTimingStep.values()) {
            if (stepName.equalsIgnoreCase(step.toString())) {
                return step;
            }
        }
        return null;
    }
}
