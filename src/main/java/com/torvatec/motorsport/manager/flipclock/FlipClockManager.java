/*
 * Drives an eight-digit countdown of days, hours, minutes and seconds, two flipper views per unit.
 * setUpCounterViews measures a padded digit canvas, renders the digits 0 to 9 into full, top-half
 * and bottom-half bitmaps, and builds one NonNegativeNumberTextFlipper per digit view that shares
 * the half arrays. A remaining time in milliseconds goes through setTimeUsingMilliseconds into
 * setTime, which splits each unit into tens and ones and hands them to the flippers. The stored
 * unit values are shared state that decide whether a flipper is touched at all.
 * countDownTimerFactory feeds this from an Android CountDownTimer each second, and cleanUp
 * recycles the bitmaps.
 */
package com.torvatec.motorsport.manager.flipclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.interfaces.CountdownDoneListener;
import com.torvatec.motorsport.utils.text.TextRenderTools;
import com.torvatec.motorsport.widget.flipclock.FourPartImageTiler;

import java.util.Date;

/**
 * This class records the time as integers day, hour, minute, and second.
 * <p/>
 * This class renders the digits zero to nine into images.
 * Furthermore, the class has abilities to show the time using number text flippers.
 * It has control to change them out of the box when setting days, hours, minutes, or seconds.
 * <p/>
 * Anything that is over 99, it will show a two digit 99
 */
public class FlipClockManager {
    private static final String TAG = "FlipClockManager";
    /**
     * Constant true, so every public setter routes to its ViewPortFlip variant.
     */
    private static final boolean DUAL_FLIP_MODE = true;

    // time units
    private int mDay;
    /**
     * Last values given to the setters, all starting at 0. The viewport setters compare against
     * them to skip unchanged units, and the minute and second setters read mHour.
     */
    private int mHour;
    private int mMinute;
    private int mSecond;

    /**
     * Used both to measure the digit canvas and to draw every digit bitmap.
     */
    private final int mTextColor;
    private final float mClockTextSize;

    /**
     * Indexed by digit 0 to 9. Null until generateNumberRenderings runs and again after cleanUp; a
     * non-null value is what stops digits being rendered twice.
     */
    private Bitmap[] mRenderedSingleDigits;
    /**
     * Top and bottom halves of each digit, indexed by digit. The same arrays are handed to all
     * eight flippers.
     */
    private Bitmap[] mRenderedSingleDigitsTopHalf;
    private Bitmap[] mRenderedSingleDigitsBottomHalf;
    /**
     * The left tiler supplies images for the day and hour flippers, the mid tiler for minutes, the
     * right tiler for seconds. Each left-digit flipper takes the tiler's left images and each
     * right-digit flipper its right images.
     */
    private FourPartImageTiler mLeftZeroTimeImage = new FourPartImageTiler(null);
    private FourPartImageTiler mMidZeroTimeImage = new FourPartImageTiler(null);
    private FourPartImageTiler mRightZeroTimeImage = new FourPartImageTiler(null);

    /**
     * Null until setUpCounterViews runs. The setters call them without null checks, so the time
     * can only be set after setup.
     */
    private NonNegativeNumberTextFlipper mDayRightFlipper;
    private NonNegativeNumberTextFlipper mDayLeftFlipper;
    private NonNegativeNumberTextFlipper mHourRightFlipper;
    private NonNegativeNumberTextFlipper mHourLeftFlipper;
    private NonNegativeNumberTextFlipper mMinuteRightFlipper;
    private NonNegativeNumberTextFlipper mMinuteLeftFlipper;
    private NonNegativeNumberTextFlipper mSecondRightFlipper;
    private NonNegativeNumberTextFlipper mSecondLeftFlipper;

    /**
     * Optional; notified from the timer's onFinish only when non-null.
     */
    private CountdownDoneListener m_countdownDone = null;

    /**
     * Only stores the text settings; no bitmaps or views exist until setUpCounterViews runs.
     */
    public FlipClockManager(float clockTextSize, int textColor) {
        this.mClockTextSize = clockTextSize;
        this.mTextColor = textColor;
    }

    /**
     * Run this method before trying to update the time
     */
    public void setUpCounterViews(View parentView,
                                  final int rIdOfDayDigitLeft, final int rIdOfDayDigitRight,
                                  final int rIdOfHourDigitLeft, final int rIdOfHourDigitRight,
                                  final int rIdOfMinuteDigitLeft, final int rIdOfMinuteDigitRight,
                                  final int rIdOfSecondDigitLeft, final int rIdOfSecondDigitRight,
                                  boolean darkTheme) {
        // measure the canvas needed for the digit renderings
        final Context context = parentView.getContext();
        String dayViewPortText = "";
        String hourViewPortText = "";
        String minuteViewPortText = "";
        String secondViewPortText = "";

        // The combined text is used only for measuring the canvas height; the width is measured
        // separately.
        String combinedFinalText = dayViewPortText + hourViewPortText
                + minuteViewPortText + secondViewPortText;

        int clockTextCanvasWidth = TextRenderTools.measureAlphaNumbericTextMaxWidth(mClockTextSize, null);
        int clockTextCanvasHeight = TextRenderTools.measureAlphaNumbericTextHeight(mClockTextSize, combinedFinalText);

        // add room on all sides
        final int verticalPad = context.getResources().getDimensionPixelOffset(R.dimen.flipClockVerticalPadding);
        final int horizontalPad = context.getResources().getDimensionPixelOffset(R.dimen.flipClockHorizontalPadding);
        // Padding is added once for each side, e.g. a horizontal pad of 6 px widens the canvas by
        // 12 px.
        clockTextCanvasWidth += (horizontalPad + horizontalPad);
        clockTextCanvasHeight += (verticalPad + verticalPad);
        // Must run before the flippers are built below, because their constructors receive the
        // half-bitmap arrays this call fills.
        generateNumberRenderings(clockTextCanvasWidth, clockTextCanvasHeight);

        View dayLeftDigitView = parentView.findViewById(rIdOfDayDigitLeft);
        View dayRightDigitView = parentView.findViewById(rIdOfDayDigitRight);
        View hourLeftDigitView = parentView.findViewById(rIdOfHourDigitLeft);
        View hourRightDigitView = parentView.findViewById(rIdOfHourDigitRight);
        View minuteLeftDigitView = parentView.findViewById(rIdOfMinuteDigitLeft);
        View minuteRightDigitView = parentView.findViewById(rIdOfMinuteDigitRight);
        View secondLeftDigitView = parentView.findViewById(rIdOfSecondDigitLeft);
        View secondRightDigitView = parentView.findViewById(rIdOfSecondDigitRight);

        final int drawableLeftTop;
        final int drawableRightTop;
        final int drawableLeftBottom;
        final int drawableRightBottom;
        // The theme only chooses which flip-sheet backgrounds the flippers receive; the digit
        // bitmaps are the same in both themes.
        if (darkTheme) {
            drawableLeftTop = R.drawable.countdown_timer_flipsheet_left_top_dark;
            drawableRightTop = R.drawable.countdown_timer_flipsheet_right_top_dark;
            drawableLeftBottom = R.drawable.countdown_timer_flipsheet_left_bottom_dark;
            drawableRightBottom = R.drawable.countdown_timer_flipsheet_right_bottom_dark;
        } else {
            drawableLeftTop = R.drawable.countdown_timer_flipsheet_left_top;
            drawableRightTop = R.drawable.countdown_timer_flipsheet_right_top;
            drawableLeftBottom = R.drawable.countdown_timer_flipsheet_left_bottom;
            drawableRightBottom = R.drawable.countdown_timer_flipsheet_right_bottom;
        }

        // The two leading arguments give each digit's range: days use 0 to 9 for both digits, hour
        // tens 0 to 2, minute and second tens 0 to 5, and every ones digit 0 to 9.
        mDayLeftFlipper = new NonNegativeNumberTextFlipper(0, 9, mRenderedSingleDigitsTopHalf, mRenderedSingleDigitsBottomHalf,
                mLeftZeroTimeImage.getTopLeftImage(), mLeftZeroTimeImage.getBottomLeftImage(),
                dayLeftDigitView, drawableLeftTop, drawableLeftBottom);
        mDayRightFlipper = new NonNegativeNumberTextFlipper(0, 9, mRenderedSingleDigitsTopHalf, mRenderedSingleDigitsBottomHalf,
                mLeftZeroTimeImage.getTopRightImage(), mLeftZeroTimeImage.getBottomRightImage(),
                dayRightDigitView, drawableRightTop, drawableRightBottom);
        mHourLeftFlipper = new NonNegativeNumberTextFlipper(0, 2, mRenderedSingleDigitsTopHalf, mRenderedSingleDigitsBottomHalf,
                mLeftZeroTimeImage.getTopLeftImage(), mLeftZeroTimeImage.getBottomLeftImage(),
                hourLeftDigitView, drawableLeftTop, drawableLeftBottom);
        mHourRightFlipper = new NonNegativeNumberTextFlipper(0, 9, mRenderedSingleDigitsTopHalf, mRenderedSingleDigitsBottomHalf,
                mLeftZeroTimeImage.getTopRightImage(), mLeftZeroTimeImage.getBottomRightImage(),
                hourRightDigitView, drawableRightTop, drawableRightBottom);
        mMinuteLeftFlipper = new NonNegativeNumberTextFlipper(0, 5, mRenderedSingleDigitsTopHalf, mRenderedSingleDigitsBottomHalf,
                mMidZeroTimeImage.getTopLeftImage(), mMidZeroTimeImage.getBottomLeftImage(),
                minuteLeftDigitView, drawableLeftTop, drawableLeftBottom);
        mMinuteRightFlipper = new NonNegativeNumberTextFlipper(0, 9, mRenderedSingleDigitsTopHalf, mRenderedSingleDigitsBottomHalf,
                mMidZeroTimeImage.getTopRightImage(), mMidZeroTimeImage.getBottomRightImage(),
                minuteRightDigitView, drawableRightTop, drawableRightBottom);
        mSecondLeftFlipper = new NonNegativeNumberTextFlipper(0, 5, mRenderedSingleDigitsTopHalf, mRenderedSingleDigitsBottomHalf,
                mRightZeroTimeImage.getTopLeftImage(), mRightZeroTimeImage.getBottomLeftImage(),
                secondLeftDigitView, drawableLeftTop, drawableLeftBottom);
        mSecondRightFlipper = new NonNegativeNumberTextFlipper(0, 9, mRenderedSingleDigitsTopHalf, mRenderedSingleDigitsBottomHalf,
                mRightZeroTimeImage.getTopRightImage(), mRightZeroTimeImage.getBottomRightImage(),
                secondRightDigitView, drawableRightTop, drawableRightBottom);
    }

    public int getHour() {
        return mHour;
    }

    public void setHour(int number) {
        if (DUAL_FLIP_MODE) {
            setHourForViewPortFlip(number);
        } else {
            setHourForStandardFlip(number);
        }
    }

    public void setDay(int number) {
        if (DUAL_FLIP_MODE) {
            setDayForViewPortFlip(number);
        } else {
            setDayForStandardFlip(number);
        }
    }

    public int getMinute() {
        return mMinute;
    }

    public void setMinute(int number) {
        if (DUAL_FLIP_MODE) {
            setMinuteForViewPortFlip(number);
        } else {
            setMinuteForStandardFlip(number);
        }
    }

    public int getSecond() {
        return mSecond;
    }

    public void setSecond(int number) {
        if (DUAL_FLIP_MODE) {
            setSecondForViewPortFlip(number);
        } else {
            setSecondForStandardFlip(number);
        }
    }

    /**
     * Positive when the date is in the future and negative when it has passed, e.g. a date 5000 ms
     * after now gives 5000.
     */
    public static long figureOutManyMilliseondsUntilNowFrom(Date date) {
        long currentTime = System.currentTimeMillis();
        return date.getTime() - currentTime;
    }

    public static long figureOutManyMilliseondsUntilNowFrom(long date) {
        long currentTime = System.currentTimeMillis();
        return date - currentTime;
    }

    /**
     * Integer division splits the total. For example, 90061000 ms gives 90061 s, 1501 min, 25 h
     * and 1 day, which displays as 1 day, 1 hour, 1 minute and 1 second. Negative input gives
     * negative parts, since Java division truncates toward zero.
     */
    public void setTimeUsingMilliseconds(long timeInMilliseconds) {
        long timeInSeconds = timeInMilliseconds / 1000;
        long totalTimeInMinutes = timeInSeconds / 60;
        long totalTimeInHours = totalTimeInMinutes / 60;
        long totalTimeInDays = totalTimeInHours / 24;

        int displaySeconds = (int) (timeInSeconds % 60);
        int displayMinutes = (int) (totalTimeInMinutes % 60);
        // Starts at the 99 cap and is replaced only when fewer than 99 whole days remain, so 120
        // days still shows 99.
        int displayDays = 99;
        // Hours wrap at 24 because whole days are shown separately, e.g. 25 total hours shows 1.
        int displayHours = (int) totalTimeInHours % 24;

        // set display days if the total time is less than 99 days
        if (totalTimeInDays < 99) {
            displayDays = (int) totalTimeInDays;
        }

        setTime(displayDays, displayHours, displayMinutes, displaySeconds);
    }

    /**
     * The hour is set before the minute and second because those setters read the new mHour.
     */
    public void setTime(int days, int hours, int minutes, int seconds) {
        setDay(days);
        setHour(hours);
        setMinute(minutes);
        setSecond(seconds);
    }

    public void generateNumberRenderings(int textWidth, int textHeight) {
        // Renders only on the first call; later calls with other sizes do nothing until cleanUp
        // sets the arrays back to null.
        if (mRenderedSingleDigits == null) {
            mRenderedSingleDigits = new Bitmap[10];
            mRenderedSingleDigitsTopHalf = new Bitmap[10];
            mRenderedSingleDigitsBottomHalf = new Bitmap[10];
            String nText;
            Bitmap[] choppedBitmaps;
            for (int n = 0; n <= 9; ++n) {
                nText = Integer.toString(n);
                mRenderedSingleDigits[n] = TextRenderTools.createBitmapUsingText(nText, mTextColor, mClockTextSize,
                        textWidth, textHeight);
                // Index 0 of the chopped result is the top half and index 1 the bottom half.
                choppedBitmaps = TextRenderTools.chopBitmapIntoHalvesHorizontally(mRenderedSingleDigits[n]);
                mRenderedSingleDigitsTopHalf[n] = choppedBitmaps[0];
                mRenderedSingleDigitsBottomHalf[n] = choppedBitmaps[1];
            }
        }
    }

    /**
     * Only units whose stored value is not already 0 reach their flippers, because each viewport
     * setter returns early on an unchanged value.
     */
    public void doZeroTimeStuff() {
        setTime(0, 0, 0, 0);
    }

    public void setCountdownDoneListener(CountdownDoneListener countdownDoneListener) {
        m_countdownDone = countdownDoneListener;
    }

    /**
     * The arrays are recycled, then nulled, so a later generateNumberRenderings call renders fresh
     * bitmaps.
     */
    public void cleanUp() {
        cleanBitmapArray(mRenderedSingleDigits);
        cleanBitmapArray(mRenderedSingleDigitsTopHalf);
        cleanBitmapArray(mRenderedSingleDigitsBottomHalf);
        mRenderedSingleDigits = null;
        mRenderedSingleDigitsTopHalf = null;
        mRenderedSingleDigitsBottomHalf = null;

        // The null checks let cleanUp run even if setUpCounterViews never did.
        if (mDayLeftFlipper != null) {
            mDayLeftFlipper.cleanup();
        }

        if (mDayRightFlipper != null) {
            mDayRightFlipper.cleanup();
        }

        if (mHourLeftFlipper != null) {
            mHourLeftFlipper.cleanup();
        }

        if (mHourRightFlipper != null) {
            mHourRightFlipper.cleanup();
        }

        if (mMinuteLeftFlipper != null) {
            mMinuteLeftFlipper.cleanup();
        }

        if (mMinuteRightFlipper != null) {
            mMinuteRightFlipper.cleanup();
        }

        if (mSecondLeftFlipper != null) {
            mSecondLeftFlipper.cleanup();
        }

        if (mSecondRightFlipper != null) {
            mSecondRightFlipper.cleanup();
        }
    }

    /**
     * Skips null entries and bitmaps that are already recycled, so calling it twice on the same
     * array does nothing more.
     */
    private void cleanBitmapArray(Bitmap[] array) {
        if (array != null) {
            for (Bitmap b : array) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
    }

    /**
     * Does nothing when the minute is unchanged. Otherwise it splits the value into tens and ones,
     * e.g. 47 becomes 4 and 7. When the stored hour is 100 or more, both digits show 9 instead.
     */
    private void setMinuteForViewPortFlip(int minute) {
        if (mMinute != minute) {
            mMinute = minute;
            int leftVal = minute / 10;
            int rightVal = minute % 10;

            if (mHour >= 100) {
                mMinuteLeftFlipper.setNumber(9);
                mMinuteRightFlipper.setNumber(9);
            } else {
                mMinuteLeftFlipper.setNumber(leftVal);
                mMinuteRightFlipper.setNumber(rightVal);
            }
        }
    }

    /**
     * Always stores the minute and leaves it to each flipper's setNumberIfChanged to skip a digit
     * that stays the same.
     */
    private void setMinuteForStandardFlip(int minute) {
        mMinute = minute;
        if (mHour >= 100) {
            mMinuteLeftFlipper.setNumberIfChanged(9);
            mMinuteRightFlipper.setNumberIfChanged(9);
        } else {
            int leftVal = minute / 10;
            int rightVal = minute % 10;
            mMinuteLeftFlipper.setNumberIfChanged(leftVal);
            mMinuteRightFlipper.setNumberIfChanged(rightVal);
        }
    }

    /**
     * Does nothing on an unchanged day. A value of 100 or more shows 9 and 9, e.g. 150 shows 99,
     * while 42 shows 4 and 2.
     */
    private void setDayForViewPortFlip(int day) {
        if (day != mDay) {
            mDay = day;
            if (mDay >= 100) {
                mDayLeftFlipper.setNumber(9);
                mDayRightFlipper.setNumber(9);
            } else {
                int leftVal = day / 10;
                int rightVal = day % 10;
                mDayLeftFlipper.setNumber(leftVal);
                mDayRightFlipper.setNumber(rightVal);
            }
        }
    }

    /**
     * Same pattern as the day setter: skip an unchanged value, show 9 and 9 at 100 or more,
     * otherwise split into tens and ones, e.g. 23 gives 2 and 3.
     */
    private void setHourForViewPortFlip(int hour) {
        if (hour != mHour) {
            mHour = hour;
            if (mHour >= 100) {
                mHourLeftFlipper.setNumber(9);
                mHourRightFlipper.setNumber(9);
            } else {
                int leftVal = hour / 10;
                int rightVal = hour % 10;
                mHourLeftFlipper.setNumber(leftVal);
                mHourRightFlipper.setNumber(rightVal);
            }
        }
    }

    /**
     * Stores the hour unconditionally; the flippers decide whether a digit actually changes.
     */
    private void setHourForStandardFlip(int hour) {
        mHour = hour;
        if (mHour >= 100) {
            mHourLeftFlipper.setNumberIfChanged(9);
            mHourRightFlipper.setNumberIfChanged(9);
        } else {
            int leftVal = hour / 10;
            int rightVal = hour % 10;
            mHourLeftFlipper.setNumberIfChanged(leftVal);
            mHourRightFlipper.setNumberIfChanged(rightVal);
        }
    }

    /**
     * Stores the day unconditionally and shows 99 from 100 upward; unchanged digits are skipped by
     * the flippers.
     */
    private void setDayForStandardFlip(int day) {
        mDay = day;
        if (mDay >= 100) {
            mDayLeftFlipper.setNumberIfChanged(9);
            mDayRightFlipper.setNumberIfChanged(9);
        } else {
            int leftVal = day / 10;
            int rightVal = day % 10;
            mDayLeftFlipper.setNumberIfChanged(leftVal);
            mDayRightFlipper.setNumberIfChanged(rightVal);
        }
    }

    /**
     * Skips an unchanged second. It reads mHour, so the hour must already be set, as setTime does,
     * before this runs.
     */
    private void setSecondForViewPortFlip(int second) {
        if (mSecond != second) {
            mSecond = second;
            if (mHour >= 100) {
                mSecondLeftFlipper.setNumber(9);
                mSecondRightFlipper.setNumber(9);
            } else {
                int leftVal = second / 10;
                int rightVal = second % 10;
                mSecondLeftFlipper.setNumber(leftVal);
                mSecondRightFlipper.setNumber(rightVal);
            }
        }
    }

    /**
     * Stores the second unconditionally; unchanged digits are left to the flippers'
     * setNumberIfChanged.
     */
    private void setSecondForStandardFlip(int second) {
        mSecond = second;
        if (mHour >= 100) {
            mSecondLeftFlipper.setNumberIfChanged(9);
            mSecondRightFlipper.setNumberIfChanged(9);
        } else {
            int leftVal = second / 10;
            int rightVal = second % 10;
            mSecondLeftFlipper.setNumberIfChanged(leftVal);
            mSecondRightFlipper.setNumberIfChanged(rightVal);
        }
    }

    /**
     * Returns an unstarted Android CountDownTimer with a 1000 ms interval; the caller must call
     * start(). Because each tick calls the setters, setUpCounterViews must already have run.
     */
    public CountDownTimer countDownTimerFactory(long timeInMilliseconds) {
        return new CountDownTimer(timeInMilliseconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick passes the remaining milliseconds, which setTimeUsingMilliseconds
                // turns into digits, e.g. 61000 ms shows 1 minute and 1 second.
                setTimeUsingMilliseconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The display is zeroed before the listener is told, so the callback sees the
                // clock already at 00.
                doZeroTimeStuff();

                //callback
                if (m_countdownDone != null) {
                    m_countdownDone.countDownDone();
                }
            }

        };
    }

}
