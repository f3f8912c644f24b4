// Stand-in for com.twitter.sdk.android.core.services.AccountService (Twitter Kit, not served):
// verifyCredentials answers with the session's user. Twitter itself is not reached.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

    private final TwitterSession mSession;

    public AccountService(TwitterSession session) {
        mSession = session;
    }

    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> cb) {
        cb.success(new Result<>(new User(mSession.getUserName(), null)));
    }
}
