/*
 * Base activity that sets the shared base layout on creation and, on every resume, records a home
 * page view through a WebtrendsHelper, except on wallpaper detail and news article screens.
 */
package com.torvatec.motorsport.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.webtrends.WebtrendsObject;
import com.torvatec.motorsport.helper.WebtrendsHelper;
import com.torvatec.motorsport.ui.multimedia.wallpapers.WallpaperDetailActivity;
import com.torvatec.motorsport.ui.news.NewsArticleActivity;

public class BaseActivity extends Activity {

    private WebtrendsHelper mWebtrendsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebtrendsHelper = new WebtrendsHelper();
        setContentView(R.layout.activity_base);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Those two screens, and any of their subclasses, send no home page view from here.
        if (!(this instanceof WallpaperDetailActivity) && !(this instanceof NewsArticleActivity)) {
            mWebtrendsHelper.trackPageView(new WebtrendsObject("page_view", "/home", "home"));
        }
    }
}
