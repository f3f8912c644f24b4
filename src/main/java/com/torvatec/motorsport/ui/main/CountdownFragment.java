/*
 * Shows a flip clock counting down from a millisecond value taken from the parcelable
 * "countdownTimerData" argument. onCreateView inflates the layout, chooses the digit colour from
 * the data's dark-theme flag and has FlipClockManagerBuilder build a manager over the eight digit
 * containers. onResume reads the argument again, stores its value, updates title views in the host
 * activity for the main live-timing section, and calls startCountDown, which primes the clock and
 * starts a CountDownTimer made by the manager. onPause cancels that timer. The listener handed to
 * the manager hides the whole root view once its countDownDone is called.
 */
package com.torvatec.motorsport.ui.main;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.countdowntimer.CountdownTimerData;
import com.torvatec.motorsport.interfaces.CountdownDoneListener;
import com.torvatec.motorsport.manager.flipclock.FlipClockManager;
import com.torvatec.motorsport.manager.flipclock.FlipClockManagerBuilder;
import com.torvatec.motorsport.utils.location.LocationUtils;

/**
 * to show a flip clock with a custom formatted time until date
 **/
public class CountdownFragment extends Fragment {
    public static final String TAG = "CountdownFragment";

    private View mRootView;
    /**
     * Stays zero until onResume copies the data's value; startCountDown treats zero or a negative
     * value as nothing to count.
     */
    private long mCountdownInMilliseconds;
    private FlipClockManager mFlipClockManager;
    private FlipClockManagerBuilder builder;
    private CountdownTimerData mCountdownTimerData;
    private LocationUtils locationUtils;
    private String liveTimingTitle;

    /**
     * Registered with the manager both at creation and on every start, so the root view is hidden
     * whichever timer finishes.
     */
    private final CountdownDoneListener mCountDownDoneBouncer = new CountdownDoneListener() {
        @Override
        public void countDownDone() {
            mRootView.setVisibility(View.GONE);
         }
    };

    /**
     * Kept so a restart or onPause can cancel the running timer before it is replaced or dropped.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getDimension returns the resource converted to pixels as a float; the cast truncates any
        // fraction.
        final int textSizeInSP = (int) getResources().getDimension(R.dimen.flipClockTextSize);
        final int normalColor = Color.BLACK;
        final int textColor;
        mRootView = inflater.inflate(R.layout.fragment_countdown, container, false);
        liveTimingTitle = getString(R.string.live_timing_text_next_race);
        locationUtils = new LocationUtils();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments or no entry under this key the field stays null, and the light
            // theme with black digits is used.
            mCountdownTimerData = bundle.getParcelable("countdownTimerData");
        }

        // In the dark theme the digits become white, while setupDarkTheme turns the unit labels
        // and colons black.
        if (mCountdownTimerData != null && mCountdownTimerData.isDarkTheme()) {
            setupDarkTheme(mRootView);
            textColor = Color.WHITE;
        } else {
            textColor = normalColor;
        }

        // The same dark-theme flag is passed to the builder below; a null data object counts as
        // not dark.
        builder = new FlipClockManagerBuilder(
                textSizeInSP,
                textColor);

        // The markup structure in xml is a reflection of how we want our flip clock to be built.
        builder.setFlipViewParents(
                mRootView,
                R.id.flip_counter_day_left_container,
                R.id.flip_counter_day_right_container,
                R.id.flip_counter_hour_left_container,
                R.id.flip_counter_hour_right_container,
                R.id.flip_counter_minute_left_container,
                R.id.flip_counter_minute_right_container,
                R.id.flip_counter_second_left_container,
                R.id.flip_counter_second_right_container,
                mCountdownTimerData != null ? mCountdownTimerData.isDarkTheme() : false);

        // Let's put together our flip clock.
        mFlipClockManager = builder.build();

        // Attached here so the manager has a listener even before the first startCountDown.
        mFlipClockManager.setCountdownDoneListener(mCountDownDoneBouncer);

        return mRootView;
    }

    /**
     * Colours the four unit labels and the three colon separators black; each of these IDs must
     * exist in the inflated layout.
     */
    private void setupDarkTheme(View v) {
        TextView tv_days = (TextView) v.findViewById(R.id.daysTextView);
        TextView tv_hours = (TextView) v.findViewById(R.id.hoursTextView);
        TextView tv_minutes = (TextView) v.findViewById(R.id.minutesTextView);
        TextView tv_seconds = (TextView) v.findViewById(R.id.secondsTextView);
        TextView tv_colon_1 = (TextView) v.findViewById(R.id.colon1TextView);
        TextView tv_colon_2 = (TextView) v.findViewById(R.id.colon2TextView);
        TextView tv_colon_3 = (TextView) v.findViewById(R.id.colon3TextView);
        tv_colon_1.setTextColor(Color.BLACK);
        tv_colon_2.setTextColor(Color.BLACK);
        tv_colon_3.setTextColor(Color.BLACK);
        tv_days.setTextColor(Color.BLACK);
        tv_hours.setTextColor(Color.BLACK);
        tv_minutes.setTextColor(Color.BLACK);
        tv_seconds.setTextColor(Color.BLACK);
    }

    public void startCountDown() {
        // Example: a value of 90000 sets the clock to 90 seconds and starts a timer; a value of 0
        // skips the clock and hides the digit row.
        if (mCountdownInMilliseconds > 0) {
            mFlipClockManager.setTimeUsingMilliseconds(mCountdownInMilliseconds);
            // Cancelling first stops an older timer from driving the same clock alongside the new
            // one.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = mFlipClockManager.countDownTimerFactory(mCountdownInMilliseconds);
            mFlipClockManager.setCountdownDoneListener(mCountDownDoneBouncer);
            mCountDownTimer.start();
        } else {
            // getView is null before onCreateView has returned and after the view is destroyed, so
            // in those states nothing is hidden.
            if (getView() != null) {
                LinearLayout flipCounter = (LinearLayout) getView().findViewById(R.id.flip_counter_number_containers);
                flipCounter.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clean up the FlipClock resources.
        if (mFlipClockManager != null) {
            // Null when onCreateView never ran, so the check avoids a call on a manager that was
            // never built.
            mFlipClockManager.cleanUp();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Cleared so the next startCountDown has no old timer to cancel and makes a fresh one.
        mCountDownTimer = null;
    }

    /**
     * Looks the title views up in the activity rather than in this fragment's root, so they must
     * belong to the host layout.
     */
    private void updateCountDownTimerTitle() {

        Activity activity = getActivity();
        Bundle bundle = getArguments();
        TextView textView;

        if (bundle != null) {
            mCountdownTimerData = bundle.getParcelable("countdownTimerData");
            if (mCountdownTimerData != null) {
                // getActivity returns null while the fragment is detached, so the lookups run only
                // when it is added.
                if (isAdded()) {
                    textView = (TextView) activity.findViewById(R.id.countDownTimerTitle);
                     // If next race timer
                    if (textView != null) {
                            // The title text depends on whether the activity is in a US locale,
                            // combined with the next-race string.
                            textView.setText(mCountdownTimerData.getCountdownTimerTitleText(locationUtils.isUSLocale(activity), liveTimingTitle));
                    }

                    if (mCountdownTimerData.isMainLiveTimingSection()) {
                        textView = (TextView) activity.findViewById(R.id.liveTimingMainTitle);
                        if (textView != null) {
                            if (!mCountdownTimerData.isMainLiveTimingSection()) {
                                textView.setText(mCountdownTimerData.getLiveTimingMainTitleText(liveTimingTitle));
                            } else {
                                textView.setText(liveTimingTitle);
                            }
                        }
                    }
                } else {
                    Log.d("TEST", "Fragment not attached to an activity, not updating the race description label!");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so arguments changed while paused take effect before the countdown
        // restarts.
        mCountdownTimerData = getArguments().getParcelable("countdownTimerData");

        if (mCountdownTimerData != null) {
            mCountdownInMilliseconds = mCountdownTimerData.getValue();

            // Titles are rewritten only for the main live-timing section; other sections keep
            // their layout text.
            if (mCountdownTimerData.isMainLiveTimingSection()) {
                updateCountDownTimerTitle();
            }

            startCountDown();
        }
    }

    /**
     * Does nothing until onCreateView has set mRootView.
     */
    public void hide() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes hide; it also makes visible a root view that the done listener has hidden.
     */
    public void show() {
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }
}
