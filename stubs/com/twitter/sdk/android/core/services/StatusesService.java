// Stand-in for com.twitter.sdk.android.core.services.StatusesService (Twitter Kit, not served):
// update answers with the tweet it was given, and refuses an empty status as Twitter does (its
// error 170). Twitter itself is not reached.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public class StatusesService {

    public void update(String status, Long inReplyToStatusId, Boolean possiblySensitive,
            Double latitude, Double longitude, String placeId, Boolean displayCoordinates,
            Boolean trimUser, Callback<Tweet> cb) {
        if (status == null || status.trim().isEmpty()) {
            cb.failure(new TwitterException("Missing required parameter: status."));
            return;
        }
        cb.success(new Result<>(new Tweet(status)));
    }
}
