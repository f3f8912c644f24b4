package com.torvatec.motorsport.ui.main;

import android.os.Bundle;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.ui.base.BaseActivity;
import com.torvatec.motorsport.widget.navigation.NavigationLayout;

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

    @Override
    public void onBackPressed() {
        // As in ContentActivity: a first back press closes an open menu, the next one leaves.
        NavigationLayout navigationLayout = (NavigationLayout) findViewById(R.id.navigation_layout);
        if (navigationLayout.isMenuOpen()) {
            navigationLayout.getMenuButton().callOnClick();
        } else {
            super.onBackPressed();
        }
    }
}
