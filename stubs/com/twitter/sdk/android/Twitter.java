// Stand-in for com.twitter.sdk.android.Twitter (Twitter Kit, not served): the session manager
// and log-out.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

public class Twitter {

    public static SessionManager<TwitterSession> getSessionManager() {
        return TwitterCore.getInstance().getSessionManager();
    }

    /**
     * Ends the active session.
     */
    public static void logOut() {
        getSessionManager().clearActiveSession();
    }
}
