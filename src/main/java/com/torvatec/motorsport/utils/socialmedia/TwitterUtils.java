/*
 * Wraps the Twitter SDK to log in, post a status, show the user's name, keep the profile image URL
 * and log out. login builds an off-screen TwitterLoginButton and clicks it in code; on success it
 * records a page view and starts an asynchronous account lookup that stores the image URL for
 * getProfileImageUrl. reply posts only while isLoggedIn holds; otherwise it starts login and the
 * text is dropped. Post results go to the listener set through setSocialMediaFeedbackListener, and
 * the same button stays reachable through getTwitterLoginButton.
 */
package com.torvatec.motorsport.utils.socialmedia;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.torvatec.motorsport.data.objects.webtrends.WebtrendsObject;
import com.torvatec.motorsport.helper.WebtrendsHelper;
import com.torvatec.motorsport.interfaces.SocialMediaFeedbackListener;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.StatusesService;

/**
 * Utility class to Authenticate with the Twitter API and
 * to request endpoints
 *
 */
public class TwitterUtils {

    /**
     * Created anew by each login call and null before the first one.
     */
    private TwitterLoginButton mTwitterLoginButton;
    private SocialMediaFeedbackListener mSocialMediaFeedbackListener;
    /**
     * Created in login rather than in the constructor, so it exists only once a login has started.
     */
    private WebtrendsHelper mWebtrendsHelper;

    // The user's profile image URL
    private String mProfileImageUrl = null;

    public TwitterUtils() {

    }

    /**
     * Login to Twitter
     *
     * @param a Activity which triggers the login process
     */
    public void login(final Activity a){
        // The button is tied to the given activity and never added to a layout; performClick below
        // starts the same authorization flow a user tap would.
        mTwitterLoginButton = new TwitterLoginButton(a);
        mWebtrendsHelper = new WebtrendsHelper();
        mTwitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                mWebtrendsHelper.trackPageView(new WebtrendsObject(
                        "page_view",
                        "/aktuell/socialstream/twitter",
                        "aktuell; aktuell_socialstream"
                ));
                // Retrieve the profile image
                retrieveProfileImageUrl();
            }

            // A failed login is ignored, with no log entry and no listener call.
            @Override
            public void failure(TwitterException e) {
                // Do nothing
            }
        });
        
        mTwitterLoginButton.performClick();
    }

    /**
     * Retrieves the URL of the user's profile image
     */
    private void retrieveProfileImageUrl() {
        TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient();

        // Both flags are passed as false. Only a non-null image URL replaces the stored one, so an
        // earlier value survives a lookup that returns none.
        twitterApiClient.getAccountService().verifyCredentials(false, false,
                new Callback<User>() {
            @Override
            public void success(Result<User> result) {
                if (result != null && result.data.profileImageUrl != null){
                    mProfileImageUrl = result.data.profileImageUrl;
                }
            }

            @Override
            public void failure(TwitterException e) {
                Log.e("Failure", e.getMessage());
            }
        });
    }

    /**
     * Shows the screen name of the active session; with no session the text is left unchanged.
     */
    public void setUsername(TextView tv){
        final TwitterSession session =
                Twitter.getSessionManager().getActiveSession();

        if (session != null){
            tv.setText(session.getUserName());
        }
    }

    public void reply(final Activity a, String status){

        if (isLoggedIn()){

            TwitterApiClient twitterApiClient =
                    TwitterCore.getInstance().getApiClient();

            StatusesService statusesService = twitterApiClient.getStatusesService();

            // All optional update arguments are null, so only the status text is sent and it is
            // not linked to any earlier tweet.
            statusesService.update(
                    status,
                    null, null, null,
                    null, null, null, null,
                    new Callback<Tweet>() {
                        @Override
                        public void success(Result<Tweet> result) {
                            mSocialMediaFeedbackListener.onPostSuccessful();
                        }

                        @Override
                        public void failure(TwitterException e) {
                            mSocialMediaFeedbackListener.onPostFailed(a, e.getMessage());
                        }
            });
        } else {
            // Without a session token the status is dropped and login starts; the caller must send
            // it again.
            login(a);
        }
    }

    public boolean isLoggedIn(){
        TwitterSession session = Twitter.getSessionManager().getActiveSession();
        // A session counts as logged in only when it carries an auth token.
        return session != null && session.getAuthToken() != null;
    }

    public void logout(){
        Twitter.logOut();
    }

    /**
     * Null until a lookup after a login in this instance has succeeded.
     */
    public String getProfileImageUrl(){
        return mProfileImageUrl;
    }

    public TwitterLoginButton getTwitterLoginButton(){
        return mTwitterLoginButton;
    }

    /**
     * Sets the SocialMediaFeedbackListener
     *
     * @param listener listener on which to set
     */
    public void setSocialMediaFeedbackListener(SocialMediaFeedbackListener listener){
        mSocialMediaFeedbackListener = listener;
    }

}
