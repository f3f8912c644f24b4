/*
 * Reports a post outcome: success carries nothing, failure passes the activity and an error text.
 */
package com.torvatec.motorsport.interfaces;

import android.app.Activity;

public interface SocialMediaFeedbackListener {
    void onPostSuccessful();
    void onPostFailed(Activity activity, String error);
}
