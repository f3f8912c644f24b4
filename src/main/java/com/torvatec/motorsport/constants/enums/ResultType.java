/*
 * Lists the session result tables in weekend order, looked up by position.
 */
package com.torvatec.motorsport.constants.enums;

public enum ResultType {
    FREE_PRACTICE_1_RESULTS,
    FREE_PRACTICE_2_RESULTS,
    QUALIFYING_1_RESULTS,
    RACE_1_RESULTS,
    FREE_PRACTICE_3_RESULTS,
    QUALIFYING_2_RESULTS,
    RACE_2_RESULTS;

    /**
     * Matches on ordinal, so 3 gives RACE_1_RESULTS; any index outside 0 to 6 falls back to
     * FREE_PRACTICE_1_RESULTS, and reordering the constants changes every mapping.
     */
    public static ResultType getEnum(int item) {
        for (ResultType result : ResultType.values()) {
            if (item == result.ordinal()) {
                return result;
            }
        }
        return FREE_PRACTICE_1_RESULTS;
    }
}
