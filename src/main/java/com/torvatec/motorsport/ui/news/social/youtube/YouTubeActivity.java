/*
 * Plays one YouTube video in a WebView built in code, with no layout file; an intent without the
 * video id extra closes the activity before anything is shown.
 */
package com.torvatec.motorsport.ui.news.social.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvatec.motorsport.R;

/**
 * Shows the YouTube video whose id comes in the extras, in YouTube's embedded player page.
 */
public class YouTubeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String videoId = getIntent().getStringExtra(getString(R.string.args_video_id));
        if (videoId == null) {
            finish();
            return;
        }

        WebView webView = new WebView(this);
        // The embedded player page needs JavaScript to play.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // autoplay=1 asks the player to start the video as soon as the page loads.
        webView.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1");
        setContentView(webView);
    }
}
