/*
 * Watches touch gestures on the scroll view and replays the indicator pulses when the user drags
 * downward while the view sits at its top. It owns a separate ScrollIndicatorUtils built from the
 * activity. Every callback returns false, so the scroll view still handles each touch.
 */
package com.torvatec.motorsport.utils.scrollindicator;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private final ExtendedScrollView scrollView;
    private final ViewPager viewPager;
    private final int totalPages;
    private final ScrollIndicatorUtils scrollIndicatorUtils;

    /**
     * Constructor of {@link com.torvatec.motorsport.utils.scrollindicator.SwipeGestureDetector}.<p/>
     *
     * @param context The current activity
     * @param scrollView The current scroll view
     * @param viewPager The current viewpager
     * @param totalPages Total pages of activity / viewpager
     */
    public SwipeGestureDetector(final Activity context, final ExtendedScrollView scrollView, final ViewPager viewPager, final int totalPages) {

        this.scrollView = scrollView;
        this.viewPager = viewPager;
        this.totalPages = totalPages;
        scrollIndicatorUtils = new ScrollIndicatorUtils(context);

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {

        // GestureDetector returns this result for the down event, so false leaves the whole
        // gesture to the scroll view.
        return false;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        
        // With a pager, all three arrows are cleared on any scroll. A negative distanceY means the
        // finger moved down, and scrollY 0 means the content is at its top, so the pulses restart;
        // right is skipped on the last page and left on the first.
        if (viewPager != null) {
            scrollIndicatorUtils.clearAnimations();

            if (distanceY < 0 && scrollView.getScrollY() == 0) {
                scrollIndicatorUtils.alphaAnimationDown();
                if (viewPager.getCurrentItem() != totalPages - 1)
                    scrollIndicatorUtils.alphaAnimationRight();
                if (viewPager.getCurrentItem() != 0)
                    scrollIndicatorUtils.alphaAnimationLeft();
            }
        } else {
            // clear animation on scroll using android's own GestureDetector
            scrollIndicatorUtils.clearAnimationDown();

            if (distanceY < 0 && scrollView.getScrollY() == 0) {
                scrollIndicatorUtils.alphaAnimationDown();
            }
        }
        return false;
    }

}
