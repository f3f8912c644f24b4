/*
 * Drives three arrow indicators (down, right, left), found by id in an activity's layout, each
 * pulsing once by fading in and back out. They are positioned by FrameLayout margins from
 * dimension resources, with separate top margins for the home page and other pages.
 * manageAnimationsOnPageChanged cancels all pulses, picks the start delay, restarts the arrows
 * that fit the current pager item and repositions them. The four-argument constructor also
 * attaches a SwipeGestureDetector to the scroll view. That detector builds its own instance with
 * separate animators on the same views, so two instances can change these indicators' alpha.
 */
package com.torvatec.motorsport.utils.scrollindicator;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

/**
 * Utils class for scroll indicator.<p/>
 */
public class ScrollIndicatorUtils {

    /**
     * Each half of the pulse takes 900 ms, so with the reverse repeat a full fade-in and fade-out
     * lasts 1800 ms after the start delay.
     */
    private static final int ANIMATION_DURATION = 900;
    private static final int ANIMATION_START_DELAY = 900;
    /**
     * Longer delay applied only on the home page, through setDelay.
     */
    private static final int ANIMATION_START_DELAY_HOME = 1300;
    /**
     * Page index that setScrollIndicatorsPosition and setDelay treat as home.
     */
    private static final int HOME_PAGE = 0;

    // ScrollIndicator
    private final ImageView scrollIndicatorDown;
    private final ImageView scrollIndicatorRight;
    private final ImageView scrollIndicatorLeft;

    private final ObjectAnimator mAlphaAnimationDown;
    private final ObjectAnimator mAlphaAnimationRight;
    private final ObjectAnimator mAlphaAnimationLeft;

    // Margins
    private final Resources mResources;
    /**
     * The int cast truncates each dimension to whole pixels.
     */
    private final int mMarginLeft;
    /**
     * Read from a margin_left dimension: the right arrow is placed by its left margin, as the left
     * arrow is.
     */
    private final int mMarginRight;
    private final int mMarginTopHome;
    private final int mMarginTopRace;
    /**
     * Subtracted from the home top margin to raise the side arrows above the down arrow.
     */
    private final int mMarginBottomHome;

    /**
     * Constructor of {@link com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils}.<p/>
     *
     * @param activity The current activity.
     */
    public ScrollIndicatorUtils(final Activity activity) {
        // Get references to the scroll indicator views of the current activity
        scrollIndicatorDown = (ImageView) activity.findViewById(R.id.scroll_indicator_down);
        scrollIndicatorRight = (ImageView) activity.findViewById(R.id.scroll_indicator_right);
        scrollIndicatorLeft = (ImageView) activity.findViewById(R.id.scroll_indicator_left);

        // Each animator is built once and reused by the start and clear methods below; setDelay
        // later overrides its start delay.
        mAlphaAnimationDown = getAlphaAnimation(scrollIndicatorDown);
        mAlphaAnimationRight = getAlphaAnimation(scrollIndicatorRight);
        mAlphaAnimationLeft = getAlphaAnimation(scrollIndicatorLeft);

        // Get Resources
        mResources = activity.getResources();

        // Get margins for the scroll indicators
        mMarginLeft = (int) mResources.getDimension(R.dimen.scroll_indicator_left_margin_left);
        mMarginRight = (int) mResources.getDimension(R.dimen.scroll_indicator_right_margin_left);
        mMarginTopHome = (int) mResources.getDimension(R.dimen.scroll_indicator_down_margin_top);
        mMarginTopRace = (int) mResources.getDimension(R.dimen.scroll_indicator_down_margin_top_small);
        mMarginBottomHome = (int) mResources.getDimension(R.dimen.scroll_indicator_right_left_margin_bottom);
    }


    /**
     * Constructor of {@link com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils}.<p/>
     *
     * @param activity   The current activity.
     * @param scrollView The current scrollview.
     * @param viewPager  The current viewpager.
     * @param totalPages Total pages of activity / viewpager.
     */
    public ScrollIndicatorUtils(final Activity activity, ExtendedScrollView scrollView, final ViewPager viewPager, final int totalPages) {

        // Runs the first constructor so the views, animators and margins are ready before the
        // touch listener is attached.
        this(activity);

        // Get the scroll indicator gesture detector listener
        final GestureDetector gestureDetector = new GestureDetector(activity,
                new SwipeGestureDetector(activity, scrollView, viewPager, totalPages));

        // Set on touch listener to the main scroll view
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes the detector's result back; SwipeGestureDetector returns false from every
                // callback, so the scroll view still handles the touch and scrolls normally.
                return gestureDetector.onTouchEvent(event);
            }

        });
    }

    /**
     * Animates View.ALPHA from 0 to 1, then back to 0 through REVERSE with one repeat, so the
     * indicator ends hidden. The start delay applies once, before the first run: with defaults the
     * arrow fades in over 900 to 1800 ms and is gone by 2700 ms.
     */
    private ObjectAnimator getAlphaAnimation(final ImageView scrollIndicator) {
        ObjectAnimator animation = ObjectAnimator
                .ofFloat(scrollIndicator, View.ALPHA, 0f, 1f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setStartDelay(ANIMATION_START_DELAY);
        animation.setRepeatMode(ObjectAnimator.REVERSE);
        animation.setRepeatCount(1);
        return animation;

    }

    /**
     * Method for setting margins to the scroll indicator.<p/>
     * Consider that in home and quicklinks there are different top
     * and bottom margins.
     *
     * @param position Current page position.
     */
    public void setScrollIndicatorsPosition(final int position) {
        // The views fill their parent and are placed only by margins. Example on the home page: a
        // top of 400 px and a bottom of 100 px put the down arrow 400 px from the top and both
        // side arrows at 300 px.
        if (position == HOME_PAGE) {
            // Set margins (marginLeft, marginTop, marginRight, marginBottom) Width/Height will never change, setting to Fill parent
            FrameLayout.LayoutParams paramsDown = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            paramsDown.setMargins(0, mMarginTopHome, 0, 0);
            scrollIndicatorDown.setLayoutParams(paramsDown);
            FrameLayout.LayoutParams paramsLeft = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            paramsLeft.setMargins(mMarginLeft, mMarginTopHome - mMarginBottomHome, 0, 0);
            scrollIndicatorLeft.setLayoutParams(paramsLeft);
            FrameLayout.LayoutParams paramsRight = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            paramsRight.setMargins(mMarginRight, mMarginTopHome - mMarginBottomHome, 0, 0);
            scrollIndicatorRight.setLayoutParams(paramsRight);
        } else {
            // Set margins (marginLeft, marginTop, marginRight, marginBottom)
            FrameLayout.LayoutParams paramsDown = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Other pages use the smaller top margin for all three arrows, with no bottom offset.
            paramsDown.setMargins(0, mMarginTopRace, 0, 0);
            scrollIndicatorDown.setLayoutParams(paramsDown);
            FrameLayout.LayoutParams paramsLeft = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            paramsLeft.setMargins(mMarginLeft, mMarginTopRace, 0, 0);
            scrollIndicatorLeft.setLayoutParams(paramsLeft);
            FrameLayout.LayoutParams paramsRight = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            paramsRight.setMargins(mMarginRight, mMarginTopRace, 0, 0);
            scrollIndicatorRight.setLayoutParams(paramsRight);
        }
    }

    /**
     * Method which sets the scroll indicator down to it's starting position.
     */
    public void setScrollIndicatorDownPosition() {
        // Set margins (marginLeft, marginTop, marginRight, marginBottom)
        FrameLayout.LayoutParams paramsDown = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Same home margin as page 0 in setScrollIndicatorsPosition, but only the down arrow
        // moves.
        paramsDown.setMargins(0, mMarginTopHome, 0, 0);
        scrollIndicatorDown.setLayoutParams(paramsDown);
    }


    /**
     * Method which sets the scroll indicator down to it's starting position when quick links exist.
     */
    public void setScrollIndicatorDownPositionWithQuickLinks() {
        // Set margins (marginLeft, marginTop, marginRight, marginBottom)
        FrameLayout.LayoutParams paramsDown = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Same margin as the non-home pages, but only the down arrow moves.
        paramsDown.setMargins(0, mMarginTopRace, 0, 0);
        scrollIndicatorDown.setLayoutParams(paramsDown);
    }

    /**
     * Cancelling leaves alpha wherever the animation stopped, so each view is reset to 0 to hide
     * it at once.
     */
    public void clearAnimations() {
        mAlphaAnimationDown.cancel();
        scrollIndicatorDown.setAlpha(0);

        mAlphaAnimationRight.cancel();
        scrollIndicatorRight.setAlpha(0);

        mAlphaAnimationLeft.cancel();
        scrollIndicatorLeft.setAlpha(0);
    }

    public void clearAnimationDown() {
        mAlphaAnimationDown.cancel();
        scrollIndicatorDown.setAlpha(0);
    }

    /**
     * Cancels and restarts so a running pulse begins again from its start delay; alpha 0 keeps the
     * arrow hidden during that delay.
     */
    public void alphaAnimationDown() {
        mAlphaAnimationDown.cancel();
        scrollIndicatorDown.setAlpha(0);
        mAlphaAnimationDown.start();
    }

    public void alphaAnimationRight() {

        mAlphaAnimationRight.cancel();
        scrollIndicatorRight.setAlpha(0);
        mAlphaAnimationRight.start();
    }

    /**
     * Static variant that builds a new default-timed animator for the activity's down arrow on
     * each call. It touches no instance's animators, so clearAnimations cannot cancel it.
     */
    public static void displayAlphaAnimationDown(Activity activity) {
        final ImageView scrollIndicatorScroller = (ImageView) activity.findViewById(R.id.scroll_indicator_down);
        ObjectAnimator animation = ObjectAnimator
                .ofFloat(scrollIndicatorScroller, View.ALPHA, 0f, 1f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setStartDelay(ANIMATION_START_DELAY);
        animation.setRepeatMode(ObjectAnimator.REVERSE);
        animation.setRepeatCount(1);

        scrollIndicatorScroller.setAlpha(0);
        animation.start();
    }

    public void alphaAnimationLeft() {

        mAlphaAnimationLeft.cancel();
        scrollIndicatorLeft.setAlpha(0);
        mAlphaAnimationLeft.start();
    }

    /**
     * clearAnimations runs first to stop old pulses, and setDelay must run before the starts
     * because the delay is read when start is called. position selects the delay and margins,
     * while the pager's current item selects which arrows pulse: with 5 pages, item 4 shows no
     * right arrow and item 0 no left arrow.
     */
    public void manageAnimationsOnPageChanged(final ViewPager viewPager, final int totalPages, final int position) {

        // Clear animations
        clearAnimations();

        setDelay(position); // set delay for first screens

        // Perform alpha animation based on current view pager item and viewpager count
        alphaAnimationDown();
        if (viewPager.getCurrentItem() < totalPages - 1) {
            alphaAnimationRight();
        }
        if (viewPager.getCurrentItem() != 0) {
            alphaAnimationLeft();
        }

        setScrollIndicatorsPosition(position);
    }

    /**
     * Sets 1300 ms on the home page and 900 ms elsewhere, on all three animators; the delay stays
     * until the next call.
     */
    private void setDelay(int position) {
        if (position == HOME_PAGE) {
            mAlphaAnimationDown.setStartDelay(ANIMATION_START_DELAY_HOME);

            mAlphaAnimationRight.setStartDelay(ANIMATION_START_DELAY_HOME);

            mAlphaAnimationLeft.setStartDelay(ANIMATION_START_DELAY_HOME);
        } else {
            mAlphaAnimationDown.setStartDelay(ANIMATION_START_DELAY);

            mAlphaAnimationRight.setStartDelay(ANIMATION_START_DELAY);

            mAlphaAnimationLeft.setStartDelay(ANIMATION_START_DELAY);
        }
    }

}
