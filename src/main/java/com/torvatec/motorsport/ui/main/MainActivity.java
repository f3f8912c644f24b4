package com.torvatec.motorsport.ui.main;

import android.os.Bundle;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.ui.base.BaseActivity;

/**
 * Launcher activity: the home screen, showing the MainFragment below the navigation.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a recreation the fragment manager restores the MainFragment itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, new MainFragment(), MainFragment.TAG).commit();
        }
    }
}
