/*
 * Fills one social stream view, for a list row or a dialog, from a BaseItem. setupItemView first
 * sets the fields every network shares (comment count, content, formatted time and, outside
 * dialogs, the post image) and resets what a YouTube item may have changed. It then hands the view
 * to the per-network setup method chosen by the item's runtime type, which sets the icon, the via
 * label, the username and the profile picture. Images load through DownloadImageTask, which
 * fetches over HTTP, follows Location redirects and, on the UI thread, scales post images to the
 * view width or sets profile pictures as they are.
 */
package com.torvatec.motorsport.utils.socialstream;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.socialmedia.FacebookItem;
import com.torvatec.motorsport.data.objects.socialmedia.GooglePlusItem;
import com.torvatec.motorsport.data.objects.socialmedia.TwitterItem;
import com.torvatec.motorsport.data.objects.socialmedia.YouTubeItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.ui.news.social.youtube.YouTubeActivity;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.widget.dropshadow.DropShadowLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * This class uses a helper method to populate a view of an item
 * which is being built from one of the Social Media sources
 *
 */
public class SocialStreamUtils {

    private static String TAG = "SocialStreamUtils";

    /**
     * Setup the item view of a SocialStream list item
     *
     * @param context the context
     * @param view current view
     * @param item item (social media post) which will be the source
     *             of the view's content
     * @param isDialog boolean indicating whether or not the view
     *                 is being built for a dialog fragment
     */
    public void setupItemView(Context context, View view, BaseItem item, boolean isDialog){

        // The row and dialog layouts must share these ids; the four text views are used without
        // null checks, so each layout needs all of them.
        final ImageView imageView = (ImageView) view.findViewById(R.id.postImageView);
        final TextView commentCountTextView = (TextView) view.findViewById(R.id.commentCountTextView);
        final TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
        final TextView likesTextView = (TextView) view.findViewById(R.id.likeCountTextView);
        final TextView timeUpdatedTextView = (TextView) view.findViewById(R.id.timeUpdatedTextView);

        // In a dialog the drop shadow and the post image are left alone; outside one, the drop
        // shadow layout must exist.
        if (!isDialog){
            DropShadowLayout dropShadowLayout = (DropShadowLayout)
                    view.findViewById(R.id.drop_shadow_layout);
            dropShadowLayout.setDropShadowColor("white");
            // No username view is passed, so a null or empty image URL just hides the image view.
            setupPostItemImageView(context, item.getImage(), imageView, null);
        }

        // Made visible again because setupYouTubeItem hides it, and this view may have shown a
        // YouTube item before.
        commentCountTextView.setText(String.valueOf(item.getCommentCount()));
        commentCountTextView.setVisibility(View.VISIBLE);
        // The play icon, the image listener and its clickability are reset for the same reason:
        // setupYouTubeItem changes all three.
        final View playIconView = view.findViewById(R.id.playIconImageView);
        if (playIconView != null){
            playIconView.setVisibility(View.GONE);
        }
        if (imageView != null){
            imageView.setOnClickListener(null);
            // Taps on the image of a post other than a video go on to the row.
            imageView.setClickable(false);
        }

        // A null content keeps whatever text the view had before.
        if (item.getContent() != null){
            contentTextView.setText(item.getContent());
        }

        timeUpdatedTextView.setText(DateAndTimeUtils
                .convertSocialStreamDate(item.getCreatedTime(), context));

        // Check the item type (instance of) and choose the view lay-out accordingly
        if (item instanceof FacebookItem){
            FacebookItem fbItem = (FacebookItem) item;
            setupFacebookItem(context, fbItem, view);
        } else {
            // Only setupFacebookItem shows the like count, so every other type hides it here.
            likesTextView.setVisibility(View.GONE);
        }

        // The type checks are separate ifs; an item of none of the four types keeps only the
        // shared fields.
        if (item instanceof TwitterItem){
            TwitterItem tweetItem = (TwitterItem) item;
            setupTwitterItem(context, tweetItem, view);
        }

        if (item instanceof GooglePlusItem){
            GooglePlusItem gPlusItem = (GooglePlusItem) item;
            setupGooglePlusItem(context, gPlusItem, view);
        }

        if (item instanceof YouTubeItem){
            YouTubeItem youTubeItem = (YouTubeItem) item;
            setupYouTubeItem(context, youTubeItem, view);
        }
    }

    /**
     * With an image view, a non-empty URL starts the download and shows the view at once, before
     * the bitmap arrives, while a null or empty URL hides it. With no image view, the task still
     * starts with the text view instead, and the URL is not checked first.
     */
    private void setupPostItemImageView(Context context, String imageUrl, ImageView view, TextView tv){
        if (view != null){

            if (imageUrl != null && !imageUrl.isEmpty()){

                new DownloadImageTask(context, view, null).
                        execute(imageUrl);

                view.setVisibility(View.VISIBLE);

            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            new DownloadImageTask(context, null, tv)
                    .execute(imageUrl);
        }

    }

    /**
     * Setup the view that relates directly to the payload of the item
     *
     * @param context current context
     * @param item Facebook post item
     * @param view current view
     */
    private void setupFacebookItem(Context context, FacebookItem item, View view){

        // Every view is looked up without a null check, and item.getUser() must be non-null; the
        // Facebook layout needs the icon, label, like and username views.
        ImageView socialMediaIconImageView =
                (ImageView) view.findViewById(R.id.socialMediaIconImageView);
        TextView likesTextView = (TextView) view.findViewById(R.id.likeCountTextView);
        TextView usernameTextView = (TextView) view.findViewById(R.id.usernameTextView);
        ImageView imageView = (ImageView) view.findViewById(R.id.profile_picture);
        setupPostItemImageView(context, item.getUser().getImageUrl(), imageView, usernameTextView);
        TextView socialMediaTextView = (TextView) view.findViewById(R.id.socialMediaTextView);

        socialMediaIconImageView.setImageResource(R.drawable.ic_facebook);
        socialMediaTextView.setText(R.string.via_facebook);

        // Likes are set visible here because a view that showed another type before had them
        // hidden by setupItemView.
        likesTextView.setVisibility(View.VISIBLE);
        likesTextView.setText(String.valueOf(item.getLikes()));
        // String.valueOf shows a null name as the text "null".
        usernameTextView.setText(String.valueOf(item.getUser().getName()));
    }

    /**
     * The username is a fixed string resource rather than anything from the item, and no profile
     * picture is loaded.
     */
    private void setupGooglePlusItem(Context context, GooglePlusItem item, View view){

        ImageView socialMediaIcon =
                (ImageView) view.findViewById(R.id.socialMediaIconImageView);
        TextView socialMediaText = (TextView) view.findViewById(R.id.socialMediaTextView);
        TextView usernameText = (TextView) view.findViewById(R.id.usernameTextView);

        ImageView imageView = (ImageView) view.findViewById(R.id.profile_picture);

        socialMediaIcon.setImageResource(R.drawable.ic_gplus);
        socialMediaText.setText(R.string.via_gplus);
        usernameText.setText(context.getString(R.string.bmw_motorsport));
    }

    private void setupTwitterItem(Context context, TwitterItem item, View view){
        ImageView socialMediaIcon =
                (ImageView) view.findViewById(R.id.socialMediaIconImageView);
        TextView socialMediaText = (TextView) view.findViewById(R.id.socialMediaTextView);
        TextView usernameText = (TextView) view.findViewById(R.id.usernameTextView);
        ImageView imageView = (ImageView) view.findViewById(R.id.profile_picture);

        // The Twitter user's image URL feeds the profile picture; the like count stays hidden by
        // setupItemView.
        setupPostItemImageView(context, item.getUser().getImageUrl(),
                imageView, usernameText);

        socialMediaIcon.setImageResource(R.drawable.ic_twitter_large);
        socialMediaText.setText(R.string.via_twitter);
        usernameText.setText(String.valueOf(item.getUser().getName()));
    }

    private void setupYouTubeItem(final Context context, final YouTubeItem item, View view){

        final ImageView socialMediaImageView = (ImageView) view
                .findViewById(R.id.socialMediaIconImageView);
        final ImageView postImageView = (ImageView) view.findViewById(R.id.postImageView);
        final ImageView playIconImageView = (ImageView) view.findViewById(R.id.playIconImageView);
        TextView socialMediaTextView = (TextView) view.findViewById(R.id.socialMediaTextView);
        TextView usernameTextView = (TextView) view.findViewById(R.id.usernameTextView);
        ImageView imageView = (ImageView) view.findViewById(R.id.profile_picture);

        // Hide the comment count TextView
        TextView commentCountTextView = (TextView)
                view.findViewById(R.id.commentCountTextView);
        // Overrides the visible state that setupItemView set just before.
        commentCountTextView.setVisibility(View.GONE);

        socialMediaImageView.setImageResource(R.drawable.ic_youtube);
        socialMediaTextView.setText(R.string.via_youtube);
        // Setting the click listener below also makes the image clickable again, undoing
        // setClickable(false) in setupItemView.
        playIconImageView.setVisibility(View.VISIBLE);
        // Set click listener to the image
        postImageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The video id is read from the item at tap time and sent under the key held in a
                // string resource, which YouTubeActivity has to read with the same key.
                String videoId = item.getVideoId();
                // Start the YouTube video
                Intent intent = new Intent(context, YouTubeActivity.class);
                Bundle extras = new Bundle();
                extras.putString(context.getString(R.string.args_video_id), videoId);
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });
        // The username is a fixed string resource here as well.
        usernameTextView.setText(R.string.bmw_motorsport);
    }


    /**
     * AsyncTask implementation to download an image from an url and show it in the given
     * ImageView.
     *
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Either view may be null; only imageView is used when the bitmap arrives.
         */
        private ImageView imageView;
        private Context context;
        private TextView textView;

        public DownloadImageTask(Context context, ImageView imgView, TextView tv){
            this.context = context;
            imageView = imgView;
            textView = tv;
        }

        @Override
        public Bitmap doInBackground(String... params){

            // params[0] is the single URL passed to execute.
            return downloadBitmap(params[0]);
        }

        @Override
        public void onPostExecute(Bitmap result){
            // Post images are scaled to the view's measured width, keeping the aspect ratio, while
            // profile pictures skip that and are set as they are; a null bitmap changes nothing.
            if (imageView != null && (imageView.getId() != R.id
                    .profile_picture && result != null)){

                int imageHeight = result.getHeight();
                int imageWidth = result.getWidth();

                // Scale the image to the view's width, keeping its aspect ratio
                ViewUtils utils = new ViewUtils(context);

                int viewWidth = imageView.getMeasuredWidth();
                // For a view measured at 1080 px and a 540 by 300 bitmap, the ratio is 2.0 and the
                // height becomes 600.
                float ratio = ((float) viewWidth/ (float) imageWidth);
                // These LinearLayout params replace the view's own, so the image's parent is
                // expected to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        viewWidth, (int) (imageHeight*ratio));

                // Set the margins
                int margin = (int) utils.convertDpToPixel((float) 20);
                // 20 dp on the left, top and right, and none at the bottom.
                layoutParams.setMargins(margin, margin, margin, 0);

                imageView.setImageBitmap(result);
                imageView.setLayoutParams(layoutParams);

                // FIT_XY stretches to the exact bounds; this keeps the proportions only because
                // the height was computed from the same ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                if (imageView != null && imageView.getId() ==
                        R.id.profile_picture && result != null){
                    Drawable d = new BitmapDrawable(result);
                    imageView.setImageDrawable(d);
                }
            }
        }

        /**
         * Fetches with a new AndroidHttpClient on each call, closed in the finally block even when
         * a redirect's result is returned.
         */
        private Bitmap downloadBitmap(final String url) {

            String userAgent = "DownloadImage";

            final HttpGet getRequest = new HttpGet(url);

            AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
            Bitmap bitmap = null;

            try {
                HttpResponse response = httpClient.execute(getRequest);

                final int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 that has a Location header is followed by calling
                // again with the last such header, so a 301 with a Location is fetched again from
                // the new address, while a 404 without one returns null. Each hop opens its own
                // client.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    Header[] headers = response.getHeaders("Location");
                    if (headers != null && headers.length != 0) {
                        String newUrl = headers[headers.length - 1].getValue();
                        // call again with new URL
                        return downloadBitmap(newUrl);
                    } else {
                        return null;
                    }
                }

                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = entity.getContent();
                        // decodeStream returns null for data it cannot decode; the stream is
                        // closed and the entity consumed even when decoding throws, so the
                        // connection is released.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        entity.consumeContent();
                    }
                }
            } catch (IOException e) {
                // On an IOException the error is logged, and null is returned unless a bitmap was
                // already decoded.
                Log.e(TAG, "Error downloading Bitmap: " + e.getMessage());
            } finally {
                if (httpClient != null){
                    httpClient.close();
                }
            }
            return bitmap;
        }
    }
}
