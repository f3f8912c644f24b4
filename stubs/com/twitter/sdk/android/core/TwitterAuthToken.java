// Stand-in for com.twitter.sdk.android.core.TwitterAuthToken (Twitter Kit, not served): the token
// a sign-in hands out.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public final String token;

    public TwitterAuthToken(String token) {
        this.token = token;
    }
}
