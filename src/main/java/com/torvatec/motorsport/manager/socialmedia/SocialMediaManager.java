package com.torvatec.motorsport.manager.socialmedia;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.interfaces.SocialMediaFeedbackListener;
import com.torvatec.motorsport.utils.socialmedia.FacebookUtils;
import com.torvatec.motorsport.utils.socialmedia.TwitterUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * Single entry point for Facebook, Twitter and Google+. One instance per process keeps the login
 * state of the utils (the Twitter login button, the Facebook profile image). Post results of the
 * utils come back here and are shown as a Toast.
 */
public final class SocialMediaManager implements SocialMediaFeedbackListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "SocialMediaManager";

    /**
     * Request code of the Google sign-in resolution. ContentActivity reconnects the client on a
     * result with this code.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 0;

    private static SocialMediaManager sInstance;

    private final FacebookUtils mFacebookUtils;
    private final TwitterUtils mTwitterUtils;
    private GoogleApiClient mGoogleApiClient;
    private ConnectionResult mConnectionResult;
    private Activity mActivity;
    private boolean mSignInRequested;

    private SocialMediaManager() {
        mFacebookUtils = new FacebookUtils();
        mFacebookUtils.setSocialMediaFeedbackListener(this);
        mTwitterUtils = new TwitterUtils();
        mTwitterUtils.setSocialMediaFeedbackListener(this);
    }

    public static synchronized SocialMediaManager getInstance() {
        if (sInstance == null) {
            sInstance = new SocialMediaManager();
        }
        return sInstance;
    }

    // Facebook

    public boolean isFacebookLoggedIn() {
        return mFacebookUtils.isLoggedIn();
    }

    public void loginToFacebook(Activity activity) {
        mFacebookUtils.login(activity);
    }

    public void logoutOfFacebook() {
        mFacebookUtils.logout();
    }

    /**
     * Comments on a Facebook post.
     */
    public void postComment(Activity activity, String message, BaseItem item) {
        mFacebookUtils.addComment(activity, message, item);
    }

    public void setFacebookFullName(Activity activity, TextView textView) {
        mFacebookUtils.setUsername(activity, textView);
    }

    public void setFacebookProfileImage(ImageView imageView) {
        mFacebookUtils.setProfileImage(imageView);
    }

    // Twitter

    public boolean isTwitterLoggedIn() {
        return mTwitterUtils.isLoggedIn();
    }

    public void loginToTwitter(Activity activity) {
        mTwitterUtils.login(activity);
    }

    public void logoutOfTwitter() {
        mTwitterUtils.logout();
    }

    /**
     * Replies to a tweet with the message as a new status.
     */
    public void replyToTweet(Activity activity, String message, BaseItem item) {
        mTwitterUtils.reply(activity, message);
    }

    public void tweet(Activity activity, String text) {
        mTwitterUtils.reply(activity, text);
    }

    public void setTwitterUsername(TextView textView) {
        mTwitterUtils.setUsername(textView);
    }

    /**
     * The login button of the last Twitter login, null before any login.
     */
    public TwitterLoginButton getTwitterLoginButton() {
        return mTwitterUtils.getTwitterLoginButton();
    }

    // Google+

    /**
     * Builds the Google API client if needed and connects it. A failed connection is only
     * resolved once the user asks to sign in.
     */
    public void startGoogleApiClient(Activity activity) {
        mActivity = activity;
        getGoogleApiClient().connect();
    }

    public GoogleApiClient getGoogleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(BMWMotorsportApplication.getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        return mGoogleApiClient;
    }

    /**
     * Signs in to Google: resolves the last failed connection, or connects.
     */
    public void loginToGplus(Activity activity) {
        mActivity = activity;
        mSignInRequested = true;
        GoogleApiClient client = getGoogleApiClient();
        if (client.isConnected() || client.isConnecting()) {
            return;
        }
        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
            resolveSignIn();
        } else {
            client.connect();
        }
    }

    /**
     * Shares the message through the apps that can send text, such as Google+.
     */
    public void postToGplus(Activity activity, String message, BaseItem item) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(shareIntent, null));
    }

    private void resolveSignIn() {
        try {
            mConnectionResult.startResolutionForResult(mActivity, GOOGLE_SIGN_IN_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            // The resolution intent was cancelled: connect again to get a new result.
            mConnectionResult = null;
            getGoogleApiClient().connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mConnectionResult = null;
        mSignInRequested = false;
        Log.d(TAG, "Google API client connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        getGoogleApiClient().connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mConnectionResult = result;
        if (mSignInRequested && result.hasResolution()) {
            resolveSignIn();
        }
    }

    // Post feedback of the utils

    @Override
    public void onPostSuccessful() {
        Toast.makeText(BMWMotorsportApplication.getContext(), "Posted successfully!",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPostFailed(Activity activity, String error) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
    }
}
