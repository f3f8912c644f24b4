/*
 * Wraps the Facebook SDK's active Session so the app can log in, share a link on the user's feed,
 * comment on a Facebook post, and show the user's name and profile picture. Every public action
 * reads Session.getActiveSession() and checks isLoggedIn first. When there is no opened session,
 * post and addComment call login and send nothing. Publishing also needs publish_actions among the
 * session's permissions; if it is missing, checkPublishPermission requests it and the call
 * returns, so the caller must repeat it afterwards. Post and comment results go to the listener
 * given to setSocialMediaFeedbackListener, which has to be set before either request completes,
 * and the profile picture stays cached in mProfileImage until logout.
 */
package com.torvatec.motorsport.utils.socialmedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.socialmedia.FacebookItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.data.objects.webtrends.WebtrendsObject;
import com.torvatec.motorsport.helper.WebtrendsHelper;
import com.torvatec.motorsport.interfaces.SocialMediaFeedbackListener;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FacebookUtils {

    private static final String TAG = "FacebookUtils";

    /**
     * Bundle keys for the Graph parameters of the feed post built in post.
     */
    private static final String POST_LINK = "link";
    private static final String POST_NAME = "name";
    private static final String POST_DESCRIPTION = "description";

    /**
     * The request callbacks in post and addComment call this without a null check.
     */
    private SocialMediaFeedbackListener mSocialMediaFeedbackListener;
    private WebtrendsHelper mWebtrendsHelper;
    /**
     * Profile picture cache, filled by GetProfileImageTask in the background and read by
     * setProfileImage to skip both network requests; logout clears it.
     */
    private Bitmap mProfileImage;

    public FacebookUtils() {
        mWebtrendsHelper = new WebtrendsHelper();
    }

    /**
     * The only permission that post and addComment require; it is checked with isSubsetOf against
     * the session's permissions.
     */
    private static List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");

    /**
     * Opens a session and login to Facebook
     *
     * @param a Activity which triggers the login process
     */
    public void login(final Activity a){
        // Receives the session's state changes: an exception is only logged (String.valueOf prints
        // a null message as "null"), and every other call records a social stream page view
        // through WebtrendsHelper.
        Session.StatusCallback callback = new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if (exception != null){
                    Log.d("Facebook Exception", String.valueOf(exception.getMessage()));
                } else {
                    mWebtrendsHelper.trackPageView(new WebtrendsObject(
                            "page_view",
                            "/aktuell/socialstream/facebook",
                            "aktuell; aktuell_socialstream"
                    ));
                }
            }
        };

        Session.OpenRequest request = new Session.OpenRequest(a);
        // Email and publishing are asked for together, so a session opened here already passes the
        // publish_actions check in post and addComment.
        request.setPermissions(Arrays.asList("email", "publish_actions"));
        request.setCallback(callback);

        // The new session is made active before it opens because isLoggedIn and the other methods
        // find it only through Session.getActiveSession(); openForPublish is the open call that
        // accepts a publishing permission in the request.
        Session session = new Session.Builder(a).build();
        Session.setActiveSession(session);
        session.openForPublish(request);
    }

    /**
     * Add a comment to a Facebook post
     *
     * @param text    Content of the comment
     * @param object  Facebook object (post)
     */
    public void addComment(final Activity a, String text, BaseItem object){
        // Without an opened session the comment is dropped and the login flow starts instead; the
        // caller has to add it again after logging in.
        if (isLoggedIn()){
            Session session = Session.getActiveSession();

            if (session != null){

                // Prepare permission. The comment is not sent while the request is pending; the
                // caller has to add it again once the permission is granted.
                if (!isSubsetOf(PUBLISH_PERMISSIONS, session.getPermissions())){
                    checkPublishPermission(a);
                    return;
                }

                // Only a FacebookItem carries the Graph object id; any other BaseItem passes the
                // checks above and then sends nothing and gets no listener call.
                if (object instanceof FacebookItem){
                    FacebookItem fbItem = (FacebookItem) object;
                    Bundle postParams = new Bundle();
                    String objectId = fbItem.getObjectId();
                    // For an object id of 123_456, the request goes to 123_456/comments with the
                    // text under the message key.
                    String graphPath = objectId + "/comments";
                    postParams.putString("message", text);
                    Request.Callback callback = new Request.Callback(){

                        @Override
                        public void onCompleted(Response response) {

                            // A null response reaches neither listener method; otherwise a missing
                            // error means success, and on failure the error message is passed
                            // along with the activity.
                            if (response != null){
                                if (response.getError() == null){
                                    mSocialMediaFeedbackListener.onPostSuccessful();
                                } else {
                                    mSocialMediaFeedbackListener.onPostFailed(
                                            a,
                                            response.getError().getErrorMessage()
                                    );
                                }
                            }
                        }
                    };

                    Request request = new Request(session, graphPath, postParams, HttpMethod.POST, callback);
                    // The request runs on a background task, so addComment returns before the
                    // comment is posted.
                    new RequestAsyncTask(request).execute();
                }

            }

        } else {
            login(a);
        }
    }

    /**
     * Shares the item's source link on the logged-in user's own feed, with the text as its
     * description and a fixed title as its name; it applies the same login and publish_actions
     * gates as addComment and drops the post when either fails.
     */
    public void post(final Activity a, String text, BaseItem o){
        if (isLoggedIn()){
            Session session = Session.getActiveSession();

            if (session != null){
                // Prepare permission
                // The post is not sent while the request is pending; the caller has to post again.
                if (!isSubsetOf(PUBLISH_PERMISSIONS, session.getPermissions())){
                    checkPublishPermission(a);
                    return;
                }

                String link = o.getSource();
                link.replaceAll("\\//", "\\/");
                Bundle postParams = new Bundle();
                postParams.putString(POST_NAME, "BMW Motorsport");
                postParams.putString(POST_DESCRIPTION, text);
                postParams.putString(POST_LINK, link);

                Request.Callback callback = new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                        if (response != null){
                            if (response.getGraphObject() != null) {}

                            // Any error counts as a failure, whatever graph object came back; a
                            // response without an error counts as success.
                            FacebookRequestError error = response.getError();
                            if (error != null){
                                mSocialMediaFeedbackListener.onPostFailed(a, error.getErrorMessage().toString());
                            } else {
                                mSocialMediaFeedbackListener.onPostSuccessful();
                            }
                        } else {
                            // A null response is only logged; the listener hears nothing in that
                            // case.
                            Log.e(TAG, "Response null");
                        }
                    }
                };

                // The me/feed path addresses the feed of whoever owns the session's token.
                Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
                new RequestAsyncTask(request).execute();
            }
        } else {
            login(a);
        }
    }

    /**
     * Fills the text view asynchronously with the localized logged-in prefix followed by the
     * user's Graph name; when logged out, or when the request returns no user, the view is left as
     * it was.
     */
    public void setUsername(final Activity a, final TextView textView){
        if (isLoggedIn()){
            Session session = Session.getActiveSession();
            Request.newMeRequest(session, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    // If the response is successful
                    if (user != null){
                        // No separator is added, so any space between the prefix and the name must
                        // come from the string resource.
                        textView.setText(a.getString(R.string.logged_in_as) +
                                user.getName());
                    }
                }
            }).executeAsync();
        }
    }


    /**
     * Shows the cached bitmap at once. Otherwise a me request finds the user id and
     * GetProfileImageTask downloads and caches the picture, so the view stays visible but empty
     * until both steps finish.
     */
    public void setProfileImage(final ImageView imageView){
        if (isLoggedIn()){
            imageView.setVisibility(View.VISIBLE);
            if (mProfileImage != null){
                imageView.setImageBitmap(mProfileImage);

            } else {
                Session session = Session.getActiveSession();
                Request.newMeRequest(session, new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        if (user != null){
                            new GetProfileImageTask(imageView).execute(user.getId());
                        }
                    }
                }).executeAsync();
            }
        } else {
            // INVISIBLE rather than GONE keeps the picture's space in the layout while logged out.
            imageView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Returns true if and only if the session is opened.
     *
     * @return  true if the session is opened
     */
    public boolean isLoggedIn(){
        Session session = Session.getActiveSession();
        return session != null && session.isOpened();
    }

    /**
     * Closes the local in-memory Session object and clears
     * any persistent cache related to the Session.
     * The Session object is not usable after this call.
     */
    public void logout(){
        Session session = Session.getActiveSession();
        if (session != null){
            session.closeAndClearTokenInformation();
        }
        // Clearing the cache keeps the previous user's picture from being shown after the next
        // login.
        mProfileImage = null;

    }

    /**
     * Repeats the subset check, so it sends a request only when publish_actions is still missing;
     * the user's answer arrives through the session's state callback rather than this method, so
     * nothing is retried from here.
     */
    private void checkPublishPermission(final Activity a){

        Session session = Session.getActiveSession();
        if (session != null){
            List<String> permissions = session.getPermissions();
            if (!isSubsetOf(PUBLISH_PERMISSIONS, permissions)){
                Session.NewPermissionsRequest newPermissionsRequest =
                        new Session.NewPermissionsRequest(a, PUBLISH_PERMISSIONS);
                session.requestNewPublishPermissions(newPermissionsRequest);
            }
        }
    }

    /**
     * Returns true when every element of subset is in superset, so an empty subset gives true; for
     * example, [publish_actions] against [email] returns false at the first element.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asynchronous task to get the profile image of a Facebook user/page
     * from its URL, given by the user's id
     */
    private class GetProfileImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The view that receives the bitmap in onPostExecute on the UI thread.
         */
        private ImageView mImageView;

        public GetProfileImageTask(ImageView imageView){
            mImageView = imageView;
        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap image = null;
            try {
                // params[0] is the user id from the me request; the Graph picture address is built
                // from it, asking for the large size.
                String userId = params[0];
                URL imgUrl = new URL("https://graph.facebook.com/"
                        + userId + "/picture?type=large");

                InputStream in = (InputStream) imgUrl.getContent();
                try {
                    // The decoded bitmap is also stored in the outer cache so that later
                    // setProfileImage calls skip the download; the stream is closed even if
                    // decoding throws.
                    mProfileImage = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                image = mProfileImage;

            } catch (IOException e){
                // A failed download or read is logged and the task yields null.
                Log.e(TAG, "Error retrieving profile image: " + e.getMessage());
            }

            return image;
        }

        @Override
        public void onPostExecute(Bitmap result){

            // A null result, from a failed download or undecodable data, leaves the view
            // unchanged.
            if (result != null && mImageView != null){
                mImageView.setImageBitmap(result);
            }
        }

    }

    /**
     * Sets the SocialMediaFeedbackListener
     *
     * @param listener listener on which to set
     */
    public void setSocialMediaFeedbackListener(SocialMediaFeedbackListener listener){
        // Replaces any earlier listener; the callbacks of post and addComment read this field when
        // they complete, not when they are sent.
        mSocialMediaFeedbackListener = listener;
    }
}
