/*
 * Hosts the live section's two child fragments: live timing and the fan feed. When the isTablet
 * resource is true, both are shown at once in separate containers. Otherwise a radio group swaps
 * one shared content container between them, starting with live timing. Each show method reuses a
 * child fragment found under its string-resource tag, or creates one, and replaces the container's
 * content with it under that tag. The views are inflated into mView before initializeViews runs,
 * because the radio setup looks its buttons up in mView.
 */
package com.torvatec.motorsport.ui.news.live;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.utils.FontCache;

import java.io.Serializable;

public class DTMLiveFragment extends Fragment implements Serializable {


    private static final String TAG = "DTMLiveFragment";

    /**
     * Values passed to configureRadioButtons to choose which button is styled as active at first.
     */
    private static final int LIVE_TIMING = 0;
    private static final int FAN_FEED = 1;

    private boolean mIsTablet;

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        //inflate the DTM live layout
        mView = inflater.inflate(R.layout.template_dtm_live, viewGroup, false);

        initializeViews();

        return mView;
    }

    private void initializeViews() {

        // This flag chooses which container ids are used: live_timing_container and
        // fan_feed_container on tablets, or the radio group and content on phones.
        mIsTablet = getResources().getBoolean(R.bool.isTablet);

        if (mIsTablet) {

            //show Live Timing Results
            showLiveTimingFragment();

            //show Fan Feed
            showFanFeedFragment();

        } else {

            // On phones only the buttons' look is set here; the checked state is not changed, so
            // it stays as the layout defines it.
            configureRadioButtons(LIVE_TIMING);

            //show by default Live Timing
            showLiveTimingFragment();
        }
    }

    private void configureRadioButtons(int activeResults) {

        Activity activity = getActivity();

        RadioGroup radioGroup = (RadioGroup) mView.findViewById(R.id.radioButtons);

        //create the radio buttons and buttons for fragments
        final RadioButton buttonLiveTiming = (RadioButton) mView.findViewById(R.id.buttonLiveTiming);
        final RadioButton buttonFanFeed = (RadioButton) mView.findViewById(R.id.buttonFanFeed);

        buttonFanFeed.setTypeface(FontCache.get(getString(R.string.bmw_global_pro_bold), getActivity()));
        buttonLiveTiming.setTypeface(FontCache.get(getString(R.string.bmw_global_pro_bold), getActivity()));

        // A value other than LIVE_TIMING or FAN_FEED leaves both buttons in their layout styling.
        switch (activeResults) {

                case LIVE_TIMING:

                    setRadioActive(buttonLiveTiming, buttonFanFeed);

                    break;

                case FAN_FEED:

                    setRadioActive(buttonFanFeed, buttonLiveTiming);

                    break;
            }

        // Set button click listener for each radio button to show each fragment respectively

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Each change of selection restyles the pair and swaps the fragment in the
                    // content container; checked ids other than these two buttons are ignored.
                    switch (checkedId) {


                        case R.id.buttonLiveTiming:

                            setRadioActive(buttonLiveTiming, buttonFanFeed);

                            showLiveTimingFragment();

                            break;

                        case R.id.buttonFanFeed:

                            setRadioActive(buttonFanFeed, buttonLiveTiming);

                            showFanFeedFragment();

                            break;


                    }
                }
            });

    }

    private void showLiveTimingFragment(){

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment liveTimingFragment = null;
        // A fragment still registered under this tag in the child manager is reused. One removed
        // by an earlier replace is no longer found, so a new instance is made.
        if (getChildFragmentManager().findFragmentByTag(getString(R.string.live_timing_fragment)) == null) {
            liveTimingFragment = new LiveTimingFragment();
        } else {
            liveTimingFragment = getChildFragmentManager().findFragmentByTag(getString(R.string.live_timing_fragment));
        }

        // On tablets each fragment has its own container, so both stay visible. On phones both
        // share content, so this replace hides the fan feed.
        if (mIsTablet) {

            //show Live Timing fragment
            ft.replace(R.id.live_timing_container, liveTimingFragment, getString(R.string.live_timing_fragment)).commit();
            
        } else {
            
            //show Live Timing fragment
            ft.replace(R.id.content, liveTimingFragment, getString(R.string.live_timing_fragment)).commit();
            
        }

        
    }

    private void showFanFeedFragment(){

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fanFeedFragment = null;
        if (getChildFragmentManager().findFragmentByTag(getString(R.string.fan_feed_fragment)) == null) {
            fanFeedFragment = new FanFeedFragment();
        } else {
            fanFeedFragment = getChildFragmentManager().findFragmentByTag(getString(R.string.fan_feed_fragment));
        }

        // Same rule as for live timing: its own container on tablets, the shared content container
        // on phones.
        if (mIsTablet) {
            
             //show Fan Feed fragment
            ft.replace(R.id.fan_feed_container, fanFeedFragment, getString(R.string.fan_feed_fragment)).commit();
            
        } else {
            
             //show Fan Feed fragment
            ft.replace(R.id.content, fanFeedFragment, getString(R.string.fan_feed_fragment)).commit();
            
        }
    }

    /**
     * Changes only background and text colour: the active button gets the active drawable with
     * white text, and the other gets the plain drawable with black text.
     */
    private void setRadioActive(RadioButton radioButtonActive, RadioButton radioButtonInactive) {

        radioButtonActive.setBackgroundResource(R.drawable.button_live_active);
        radioButtonActive.setTextColor(Color.WHITE);

        radioButtonInactive.setBackgroundResource(R.drawable.button_live);
        radioButtonInactive.setTextColor(Color.BLACK);

    }

}
