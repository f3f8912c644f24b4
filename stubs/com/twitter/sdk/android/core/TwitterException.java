// Stand-in for com.twitter.sdk.android.core.TwitterException (Twitter Kit, not served): a failed
// sign-in or API call.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
