// Stand-in for com.twitter.sdk.android.core.TwitterApiClient (Twitter Kit, not served): the
// services of one session.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.StatusesService;

public class TwitterApiClient {

    private final TwitterSession mSession;

    public TwitterApiClient(TwitterSession session) {
        mSession = session;
    }

    public AccountService getAccountService() {
        return new AccountService(mSession);
    }

    public StatusesService getStatusesService() {
        return new StatusesService();
    }
}
