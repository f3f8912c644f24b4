/*
 * Ensures a FlipClockManager is returned only after its digit views are wired. The constructor
 * creates the manager, setFlipViewParents forwards every argument to setUpCounterViews and records
 * that it ran, and build throws a RuntimeException if it never did. setFlipViewParents returns the
 * builder, so the calls can be chained.
 */
package com.torvatec.motorsport.manager.flipclock;

import android.view.View;

public class FlipClockManagerBuilder {

    private static final String BUILDER_SET_UP_PARENT_VIEWS = "Builder not set up correctly. Have you set up the parent views?";

    private boolean mParentsSet = false;

    private FlipClockManager mFlipClockManager;

    public FlipClockManagerBuilder(float clockTextSize, int textColor) {
        mFlipClockManager = new FlipClockManager(clockTextSize, textColor);
    }

    public FlipClockManagerBuilder setFlipViewParents(View parentView,
                                                      final int rIdOfDayDigitLeft, final int rIdOfDayDigitRight,
                                                      final int rIdOfHourDigitLeft, final int rIdOfHourDigitRight,
                                                      final int rIdOfMinuteDigitLeft, final int rIdOfMinuteDigitRight,
                                                      final int rIdOfSecondDigitLeft, final int rIdOfSecondDigitRight,
                                                      boolean darkTheme) {
        mParentsSet = true;
        mFlipClockManager.setUpCounterViews(parentView, rIdOfDayDigitLeft, rIdOfDayDigitRight,
                rIdOfHourDigitLeft, rIdOfHourDigitRight, rIdOfMinuteDigitLeft,
                rIdOfMinuteDigitRight, rIdOfSecondDigitLeft, rIdOfSecondDigitRight, darkTheme);

        return this;
    }

    /**
     * Returns the same manager instance on every call; no new manager is created here.
     */
    public FlipClockManager build() {
        if (!mParentsSet) {
            throw new RuntimeException(BUILDER_SET_UP_PARENT_VIEWS);
        }
        return mFlipClockManager;
    }

}
