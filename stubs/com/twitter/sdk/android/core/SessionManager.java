// Stand-in for com.twitter.sdk.android.core.SessionManager (Twitter Kit, not served): keeps the
// active session, in memory.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T mActiveSession;

    public synchronized T getActiveSession() {
        return mActiveSession;
    }

    public synchronized void setActiveSession(T session) {
        mActiveSession = session;
    }

    public synchronized void clearActiveSession() {
        mActiveSession = null;
    }
}
