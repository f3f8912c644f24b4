// Stand-in for com.twitter.sdk.android.core.TwitterCore (Twitter Kit, not served): holds the
// session manager and gives out an API client for the active session.
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static TwitterCore sInstance;

    private final SessionManager<TwitterSession> mSessionManager = new SessionManager<>();

    public static synchronized TwitterCore getInstance() {
        if (sInstance == null) {
            sInstance = new TwitterCore();
        }
        return sInstance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return mSessionManager;
    }

    public TwitterApiClient getApiClient() {
        return new TwitterApiClient(mSessionManager.getActiveSession());
    }
}
