/*
 * Shows a single news article by placing a NewsArticleFragment into the content container, with
 * the launching intent's extras as its arguments. It hides the navigation layout when the isTablet
 * resource is true.
 */
package com.torvatec.motorsport.ui.news;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.ui.base.BaseActivity;
import com.torvatec.motorsport.widget.navigation.NavigationLayout;

public class NewsArticleActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        Fragment fragment = new NewsArticleFragment();
        // Extras are passed through unchanged and may be null; in that case the fragment shows no
        // article.
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content, fragment).commit();

        boolean isTabletLandscape = getResources().getBoolean(R.bool.isTablet);

        if (isTabletLandscape) {
            NavigationLayout navigationLayout = (NavigationLayout) findViewById(R.id.navigation_layout);
            navigationLayout.setVisibility(View.GONE);
        }

    }

}
