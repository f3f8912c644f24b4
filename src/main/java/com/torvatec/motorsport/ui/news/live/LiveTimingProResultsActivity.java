/*
 * Hosts the live-timing fragment in pro mode by attaching it under the pro tag, which the fragment
 * reads to switch to its dark styling. A fragment already present under that tag is reused instead
 * of a new one being created. Back navigation, by button or system key, plays the reverse slide.
 */
package com.torvatec.motorsport.ui.news.live;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.torvatec.motorsport.R;

import java.io.Serializable;

public class LiveTimingProResultsActivity extends Activity implements Serializable {

    private LiveTimingFragment mLiveTimingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_timing_pro);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // keep same instance of fragment
        if (getFragmentManager().findFragmentByTag(getString(R.string.live_timing_pro_fragment)) == null) {
            mLiveTimingFragment = new LiveTimingFragment();
        } else {
            mLiveTimingFragment = (LiveTimingFragment) getFragmentManager().findFragmentByTag(getString(R.string.live_timing_pro_fragment));
        }

        // The tag passed here is what makes the fragment's getTag() check select pro mode.
        ft.replace(R.id.content, mLiveTimingFragment, getString(R.string.live_timing_pro_fragment)).commit();

        configureBackArrowButton();
    }

    private void configureBackArrowButton() {
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the reverse slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

}
