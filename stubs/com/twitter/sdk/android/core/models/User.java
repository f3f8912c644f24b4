// Stand-in for com.twitter.sdk.android.core.models.User (Twitter Kit, not served): a user's
// screen name and profile image URL (none for a locally signed-in user).
package com.twitter.sdk.android.core.models;

public class User {

    public final String screenName;
    public final String profileImageUrl;

    public User(String screenName, String profileImageUrl) {
        this.screenName = screenName;
        this.profileImageUrl = profileImageUrl;
    }
}
