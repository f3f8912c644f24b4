/*
 * Binds a list of social media comments to list rows, one row per comment. Rows are inflated once
 * and reused through a ViewHolder stored as the view's tag. Each row gets the author's picture
 * through an ImageLoader shared by all rows, an icon and label for the comment type, the text, the
 * author name and a timestamp. The timestamp is made relative to the post date given at
 * construction.
 */
package com.torvatec.motorsport.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.socialmedia.base.Comment;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.lazyload.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class CommentsAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports an empty list.
     */
    private final List<Comment> mComments;
    private final ImageLoader mImageLoader;
    /**
     * Post date handed to DateAndTimeUtils with each comment date to build the shown timestamp.
     */
    private String mPostDate;

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {

        ImageView profilePicture;
        ImageView socialMediaIcon;
        TextView socialMediaText;
        TextView text;
        TextView timestamp;
        TextView username;
    }

    public CommentsAdapter(List<Comment> comments, String postDateString) {

        mComments = comments;
        mPostDate = postDateString;
        // One loader serves every row of this adapter.
        mImageLoader = new ImageLoader();
    }

    @Override
    public int getCount() {

        return mComments == null ? 0 : mComments.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder viewHolder;
        Context context = parent.getContext();

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_comment, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.profilePicture = (ImageView) view.findViewById(R.id.comment_profile_picture);
            viewHolder.socialMediaIcon = (ImageView) view.findViewById(R.id.comment_social_media_icon);
            viewHolder.socialMediaText = (TextView) view.findViewById(R.id.comment_social_media_text);
            viewHolder.text = (TextView) view.findViewById(R.id.comment_text);
            viewHolder.timestamp = (TextView) view.findViewById(R.id.comment_timestamp);
            viewHolder.username = (TextView) view.findViewById(R.id.comment_username);

            view.setTag(viewHolder);
        } else {
            // A reused row already carries the holder set when it was inflated.
            viewHolder = (ViewHolder) view.getTag();
        }

        Comment comment = mComments.get(position);
        // Null entries keep whatever the reused row showed before.
        if (comment != null) {
            String authorImageUrl = getAuthorImageUrl(comment.getAuthorImageUrl());
            mImageLoader.displayImage(context, false, authorImageUrl, viewHolder.profilePicture);

            viewHolder.socialMediaIcon.setImageResource(getSocialMediaIcon(context, comment.getCommentType()));
            viewHolder.socialMediaText.setText(getSocialMediaText(context, comment.getCommentType()));
            viewHolder.text.setText(comment.getText());

            viewHolder.timestamp.setText(comment.getDateTime());
            viewHolder.timestamp.setText(DateAndTimeUtils.convertSocialStreamDate(comment.getDateTime(), mPostDate, context));

            viewHolder.username.setText(comment.getAuthorName());
        }

        return view;
    }

    /**
     * Unwraps a proxied image address: backslashes are dropped, then anything after "?image_url="
     * is kept, the "/rimage.jpg" and "\"]" tails are cut, and the rest is URL-decoded. Example:
     * "p?image_url=a%2Fb.jpg" is cut at index 1 + 11 to "a%2Fb.jpg", which decodes to "a/b.jpg".
     * The input must not be null.
     */
    private String getAuthorImageUrl(String inputAuthorImageUrl) {
        String authorImageUrl = inputAuthorImageUrl.replace("\\", "");
        int idx = authorImageUrl.indexOf("?image_url=");
        // A marker at index 0 or a missing marker (-1) leaves the address as it is.
        if (idx > 0) {
            authorImageUrl = authorImageUrl.substring(idx + 11);
            authorImageUrl = authorImageUrl.replace("/rimage.jpg", "").replace("\"]", "");

            try {
                // On an encoding failure the undecoded text is returned and only a warning is
                // logged.
                authorImageUrl = URLDecoder.decode(authorImageUrl, "UTF-8");

            } catch (UnsupportedEncodingException exception) {

                Log.w("Comments Adapter", "Unable to decode to utf-8");
            }
        }

        return authorImageUrl;
    }

    /**
     * Matches the type case-insensitively against localized key strings and returns 0 when none
     * match; commentType must not be null.
     */
    private int getSocialMediaIcon(Context context, String commentType) {
        if (commentType.equalsIgnoreCase(context.getString(R.string.key_facebook))) {
            return R.drawable.ic_facebook_large;
        } else if (commentType.equalsIgnoreCase(context.getString(R.string.key_gplus))) {
            return R.drawable.ic_gplus;
        } else if (commentType.equalsIgnoreCase(context.getString(R.string.key_twitter))) {
            return R.drawable.ic_twitter_large;
        } else if (commentType.equalsIgnoreCase(context.getString(R.string.key_youtube))) {
            return R.drawable.ic_youtube;
        }
        return 0;
    }

    /**
     * Uses the same key checks as getSocialMediaIcon, so icon and label stay in step; unknown
     * types get an empty label.
     */
    private String getSocialMediaText(Context context, String commentType) {

        if (commentType.equalsIgnoreCase(context.getString(R.string.key_facebook))) {
            return context.getString(R.string.via_facebook);
        } else if (commentType.equalsIgnoreCase(context.getString(R.string.key_gplus))) {
            return context.getString(R.string.via_gplus);
        } else if (commentType.equalsIgnoreCase(context.getString(R.string.key_twitter))) {
            return context.getString(R.string.via_twitter);
        } else if (commentType.equalsIgnoreCase(context.getString(R.string.key_youtube))) {
            return context.getString(R.string.via_youtube);
        }
        return "";
    }
}
