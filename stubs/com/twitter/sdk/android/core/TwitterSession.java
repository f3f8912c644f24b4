// Stand-in for com.twitter.sdk.android.core.TwitterSession (Twitter Kit, not served): a signed-in
// user's name and auth token.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final TwitterAuthToken mAuthToken;
    private final String mUserName;

    public TwitterSession(TwitterAuthToken authToken, String userName) {
        mAuthToken = authToken;
        mUserName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return mAuthToken;
    }

    public String getUserName() {
        return mUserName;
    }
}
