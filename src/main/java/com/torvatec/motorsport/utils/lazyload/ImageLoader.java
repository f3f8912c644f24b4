package com.torvatec.motorsport.utils.lazyload;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

/**
 * This class utilises Glide to download images into image views, optionally encoding the last path segment of the image URL.
 */

public class ImageLoader {

    private static final int STUB_ID = android.R.color.darker_gray;
    private static final String TAG = "ImageLoader";
    private boolean mFullWidth = false;
    /**
     * A one-shot flag: every display call resets it to true, so a false value affects only the
     * next load. mFullWidth instead persists until the four-argument overload sets it again.
     */
    private boolean mEncodeUrl = true;

    /**
     * downloads and sets the image to the mentioned image view with the given context
     * @param context context
     * @param url url of the image
     * @param imageView view where the image is to be set
     */
    public void displayImage(Context context, String url, ImageView imageView) {
        url = mEncodeUrl ? getEncodedUrl(url) : url;
        mEncodeUrl = true;
        if (mFullWidth) {
            Glide.with(context)
                    .load(url)
                    .fitCenter()
                    .placeholder(STUB_ID)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .placeholder(STUB_ID)
                    .into(imageView);
        }
    }

    /**
     * downloads and sets the image to the mentioned image view with the given fragment
     * @param context fragment object
     * @param url url of the image
     * @param imageView view where the image is to be set
     */
    public void displayImage(Fragment context, String url, ImageView imageView) {
        url = mEncodeUrl ? getEncodedUrl(url) : url;
        mEncodeUrl = true;
        if (mFullWidth) {
            Glide.with(context)
                    .load(url)
                    .fitCenter()
                    .placeholder(STUB_ID)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .placeholder(STUB_ID)
                    .into(imageView);
        }
    }

    /**
     * downloads and sets the image, optionally fitting it to the bounds of the image view
     * @param context context
     * @param url url of the image
     * @param imageView view where the image is to be set
     * @param fullWidth whether the image is fitted to the image view
     */
    public void displayImage(Context context, String url, ImageView imageView, boolean fullWidth) {
        // The URL is encoded here and encoded again in the three-argument call. getEncodedUrl
        // returns its own output unchanged, so the second pass adds nothing.
        url = getEncodedUrl(url);
        mFullWidth = fullWidth;
        displayImage(context, url, imageView);
    }

    /**
     * downloads and sets the image , this method also helps to know if the encoding of Url is required
     * @param context context
     * @param encodeUrl boolean value indicating the encoding should be done or not.
     * @param url url of the image
     * @param imageView view where the image is to be set
     */
    public void displayImage(Context context, boolean encodeUrl, String url, ImageView imageView) {
        // Applies to this one load only, because the called method resets the flag to true.
        mEncodeUrl = encodeUrl;
        displayImage(context, url, imageView);
    }

    /**
     * Sanitizes the image URL
     *
     * @param url image Url
     * @return sanitized image url
     */
    public static String getEncodedUrl(String url) {
        // Everything after the last '/' is encoded as one segment, including characters such as
        // '?' and '='. With no '/' the whole string is encoded, and a null url throws.
        int pos = url.lastIndexOf('/') + 1;
        try {
            URI uri = new URI(URLEncoder.encode(url.substring(pos), "UTF-8"));
            url = url.substring(0, pos).replace(" ", "+") + uri.toString();
            url = url.replace("+", "%20"); // Java likes to replace spaces with "+" in the path component
            // Encoding an already encoded name turns "%20" into "%2520". This restores "%20", so
            // repeated calls give the same URL.
            url = url.replace("%25", "%"); // need to fix it as it breaks double URL encoding
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Error while encoding to UTF-8: " + e.getMessage());
        } catch (URISyntaxException e) {
            Log.e(TAG, "Error with URI Syntax: " + e.getMessage());
        }
        // On either exception the input is returned unencoded.
        return url;
    }

    /**
     * downloads and sets the image to the mentioned image view with loading Indicator
     * @param context context
     * @param url url of the image
     * @param imageView view where the image is to be set
     * @param loadingIndicator displayed while downloading the image
     */
    public void displayImageWithLoadingIndicator(Context context, String url, ImageView imageView, final ProgressBar loadingIndicator) {
        // Ignores mFullWidth and sets no placeholder; fitCenter is always used.
        url = mEncodeUrl ? getEncodedUrl(url) : url;
        mEncodeUrl = true;
        Glide.with(context)
                .load(url)
                .fitCenter()
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                        super.onResourceReady(drawable, anim);
                        // The indicator is hidden once the load completes.
                        if (loadingIndicator != null) {
                            loadingIndicator.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (loadingIndicator != null) {
                            loadingIndicator.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }
}
