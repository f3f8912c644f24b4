package com.torvatec.motorsport.parser.socialmedia;

import com.torvatec.motorsport.data.objects.socialmedia.FacebookItem;
import com.torvatec.motorsport.data.objects.socialmedia.GooglePlusItem;
import com.torvatec.motorsport.data.objects.socialmedia.TwitterItem;
import com.torvatec.motorsport.data.objects.socialmedia.YouTubeItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parser for post responses of the Social Media API
 */
public class SocialMediaParser {

    private static final String TYPE_GOOGLE_PLUS = "gplus_page";
    private static final String TYPE_FACEBOOK_PAGE = "facebook_page";
    private static final String TYPE_FACEBOOK = "facebook_activities";
    private static final String TYPE_TWITTER = "twitter";
    private static final String TYPE_YOUTUBE = "youtube";

    private static final String OBJECT_USER = "user";
    private static final String OBJECT_META = "meta";

    private static final String ARRAY_DATA = "data";

    private static final String FIELD_ID = "id";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_CREATED_TIME = "created_time";
    private static final String FIELD_COMMENTS_COUNT = "comments_count";
    private static final String FIELD_IMAGE = "image";
    private static final String FIELD_WPROBOTO_HIGHLIGHT = "wproboto_highlight_post";

    private static final String FIELD_IMAGE_WIDTH = "image_width";
    private static final String FIELD_IMAGE_HEIGHT = "image_height";
    private static final String FIELD_FULLSIZE_IMAGE = "fullsize_image";
    private static final String FIELD_THUMBNAIL_IMAGE = "thumbnail_image";
    private static final String FIELD_SOURCE = "source";
    private static final String FIELD_LINK = "link";
    private static final String FIELD_VIDEO_SOURCE = "video_source";
    private static final String FIELD_YOUTUBE_VIDEO_ID = "youtube_video_id";
    private static final String FIELD_YOUTUBE_VIEWS_COUNT = "youtube_views_count";
    private static final String FIELD_FEED_PLUGIN_KEY = "feed_plugin_key";
    /**
     * Uses the same key string as TYPE_GOOGLE_PLUS, but here it is read as a field name inside
     * meta.
     */
    private static final String FIELD_GPLUS_ITEM_ID = "gplus_page";
    private static final String FIELD_FB_ITEM_ID = "fb_item_id";
    private static final String FIELD_FB_OBJECT_ID = "fb_object_id";
    private static final String FIELD_FB_LATEST_COMMENTS_UPDATE = "fb_latest_comments_update";
    private static final String FIELD_FB_LATEST_COMMENT = "fb_latest_comment";
    private static final String FIELD_FB_LIKES = "fb_likes";

    private static final String FIELD_NAME = "name";
    private static final String FIELD_PROFILE_URL = "profile_url";
    private static final String FIELD_IMAGE_URL = "image_url";

    /**
     * Filled by the add* helpers and replaced on each parse call, so parse calls on the same
     * instance must not overlap.
     */
    private List<BaseItem> items;

    /**
     * Parses the JSONObject to a list of BMW Items
     * 
     * @param json
     *            The JSONObject with all response data
     * @return List with all items
     * @throws JSONException
     */
    public List<BaseItem> parse(JSONObject json) throws JSONException {

        // A new list per call, so a list returned by an earlier call is left unchanged.
        items = new ArrayList<BaseItem>();

        JSONArray posts = json.getJSONArray(ARRAY_DATA);

        for (int i = 0; i < posts.length(); i++) {

            BaseItem item = new BaseItem();
            JSONObject baseObject = posts.getJSONObject(i);
            // "meta" is required and is read outside the try, so a post without it throws out of
            // parse and discards all items.
            JSONObject metaObject = baseObject.getJSONObject(OBJECT_META);

            // Base and meta properties go on the BaseItem before the type switch, because each
            // typed item is constructed from this BaseItem.
            addBaseProperties(item, baseObject);
            addMetaProperties(item, metaObject);

            String type;

            // Only errors from here on are caught. A post with no feed_plugin_key, or with a
            // mistyped typed field, is logged and skipped, and parsing goes on with the next post.
            try {

                type = metaObject.getString(FIELD_FEED_PLUGIN_KEY);
                item.setType(type);

                if (type != null) {

                    // Matching ignores case, and both Facebook keys produce a FacebookItem. A type
                    // that matches no branch is never added to items, so such posts are left out
                    // of the result.
                    if (type.equalsIgnoreCase(TYPE_FACEBOOK) || type.equalsIgnoreCase(TYPE_FACEBOOK_PAGE)) {

                        // Each add* helper appends the typed item to items itself; this loop never
                        // adds. A helper that throws before its final add leaves that post out.
                        FacebookItem fbItem = new FacebookItem(item);
                        addFacebookProperties(fbItem, metaObject);

                    } else if (type.equalsIgnoreCase(TYPE_TWITTER)) {

                        TwitterItem twitterItem = new TwitterItem(item);
                        addTwitterProperties(twitterItem, metaObject);

                    } else if (type.equalsIgnoreCase(TYPE_YOUTUBE)) {

                        YouTubeItem youTubeItem = new YouTubeItem(item);
                        addYouTube(youTubeItem, metaObject);

                    } else if (type.equalsIgnoreCase(TYPE_GOOGLE_PLUS)) {

                        GooglePlusItem gPlusItem = new GooglePlusItem(item);
                        addGooglePlusProperties(gPlusItem, metaObject);
                    }
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

        }

        return items;
    }

    /**
     * Adds the base item properties to the BMW item out of the JSONObject
     * 
     * @param item
     *            The BMW item
     * @param baseObject
     *            The JSONObject with data from server response
     * @throws JSONException
     */
    private void addBaseProperties(BaseItem item, JSONObject baseObject) throws JSONException {

        // Every base field is optional. A present value that can't be read as an int throws, and
        // since this runs outside the try, that ends the whole parse.
        if (baseObject.has(FIELD_ID)) {

            item.setId(baseObject.getInt(FIELD_ID));
        }
        if (baseObject.has(FIELD_TITLE)) {

            item.setTitle(baseObject.getString(FIELD_TITLE));
        }
        if (baseObject.has(FIELD_CONTENT)) {

            item.setContent(baseObject.getString(FIELD_CONTENT));
        }
        if (baseObject.has(FIELD_CREATED_TIME)) {

            item.setCreatedTime(baseObject.getString(FIELD_CREATED_TIME));
        }
        if (baseObject.has(FIELD_COMMENTS_COUNT)) {

            item.setCommentCount(baseObject.getInt(FIELD_COMMENTS_COUNT));
        }
    }

    /**
     * Adds the meta item properties to the BMW item out of the JSONObject
     * 
     * @param item
     *            The BMW item
     * @param metaObject
     *            The JSONObject with data from server response
     * @throws JSONException
     */
    private void addMetaProperties(BaseItem item, JSONObject metaObject) throws JSONException {

        // A missing image becomes an empty string rather than staying unset.
        if (metaObject.has(FIELD_IMAGE)) {

            item.setImage(metaObject.getString(FIELD_IMAGE));

        } else {

            item.setImage("");
        }

        // Only the presence of the key counts; its value is not read. For example,
        // "wproboto_highlight_post": false still marks the post as highlighted.
        if (metaObject.has(FIELD_WPROBOTO_HIGHLIGHT)) {

            item.setHighlightPost(true);

        } else {

            item.setHighlightPost(false);
        }
    }

    /**
     * Adds the Facebook item properties to the BMW item out of the JSONObject
     * 
     * @param fbItem
     *            The BMW item
     * @param metaObject
     *            The JSONObject with data from server response
     * @throws JSONException
     */
    private void addFacebookProperties(FacebookItem fbItem, JSONObject metaObject) throws JSONException {

        // All Facebook fields are optional. A present but mistyped value throws, and the catch in
        // parse drops only this post.
        if (metaObject.has(FIELD_FB_LIKES)) {

            fbItem.setLikes(metaObject.getInt(FIELD_FB_LIKES));
        }

        if (metaObject.has(FIELD_IMAGE_WIDTH)) {

            fbItem.setImageWidth(metaObject.getInt(FIELD_IMAGE_WIDTH));
        }

        if (metaObject.has(FIELD_IMAGE_HEIGHT)) {

            fbItem.setImageHeight(metaObject.getInt(FIELD_IMAGE_HEIGHT));
        }

        if (metaObject.has(FIELD_FULLSIZE_IMAGE)) {

            fbItem.setFullSizeImageUrl(metaObject.getString(FIELD_FULLSIZE_IMAGE));
        }

        if (metaObject.has(FIELD_THUMBNAIL_IMAGE)) {

            fbItem.setThumbnailImageUrl(metaObject.getString(FIELD_THUMBNAIL_IMAGE));
        }

        if (metaObject.has(FIELD_LINK)) {

            fbItem.setLink(metaObject.getString(FIELD_LINK));
        }

        if (metaObject.has(FIELD_FB_ITEM_ID)) {

            fbItem.setItemId(metaObject.getString(FIELD_FB_ITEM_ID));
        }

        if (metaObject.has(FIELD_FB_OBJECT_ID)) {

            fbItem.setObjectId(metaObject.getString(FIELD_FB_OBJECT_ID));
        }

        if (metaObject.has(FIELD_FB_LATEST_COMMENTS_UPDATE)) {

            fbItem.setLatestCommentUpdate(metaObject.getString(FIELD_FB_LATEST_COMMENTS_UPDATE));
        }

        if (metaObject.has(FIELD_FB_LATEST_COMMENT)) {

            fbItem.setLatestComment(metaObject.getString(FIELD_FB_LATEST_COMMENT));
        }

        // When present, "user" must be a JSON object, or getJSONObject throws.
        if (metaObject.has(OBJECT_USER)) {

            JSONObject userObject = metaObject.getJSONObject(OBJECT_USER);
            fbItem.setUser(getUser(userObject));
        }

        if (metaObject.has(FIELD_SOURCE)) {

            fbItem.setSource(metaObject.getString(FIELD_SOURCE));
        }

        if (metaObject.has(FIELD_VIDEO_SOURCE)) {

            fbItem.setVideoSource(metaObject.getString(FIELD_VIDEO_SOURCE));
        }

        // Added only after every field has been read, so a partly filled item never reaches the
        // list.
        items.add(fbItem);
    }

    /**
     * Set up a User out of a JSONObject containing a user, as returned by the
     * Facebook and Twitter items
     * 
     * @param userObject
     *            The JSONObject containing the user
     * @return The created User object
     * @throws JSONException
     */
    private User getUser(JSONObject userObject) throws JSONException {

        // Each user field is optional; absent ones are left as User has them after construction.
        User user = new User();

        if (userObject.has(FIELD_NAME)) {

            user.setName(userObject.getString(FIELD_NAME));
        }

        if (userObject.has(FIELD_IMAGE_URL)) {

            user.setImageUrl(userObject.getString(FIELD_IMAGE_URL));
        }

        if (userObject.has(FIELD_PROFILE_URL)) {

            user.setProfileUrl(userObject.getString(FIELD_PROFILE_URL));
        }

        return user;
    }

    /**
     * Adds the GooglePlus item properties to the BMW item out of the
     * JSONObject
     * 
     * @param gPlusItem
     *            The BMW item
     * @param metaObject
     *            The JSONObject with data from server response
     * @throws JSONException
     */
    private void addGooglePlusProperties(GooglePlusItem gPlusItem, JSONObject metaObject) throws JSONException {

        if (metaObject.has(FIELD_GPLUS_ITEM_ID)) {

            // Only the item id is read for Google+ posts; everything else comes from the base and
            // meta steps.
            gPlusItem.setItemId((metaObject.getString(FIELD_GPLUS_ITEM_ID)));
        }

        items.add(gPlusItem);
    }

    /**
     * Adds the Twitter item properties to the BMW item out of the JSONObject
     * 
     * @param twitterItem
     *            The BMW item
     * @param metaObject
     *            The JSONObject with data from server response
     * @throws JSONException
     */
    private void addTwitterProperties(TwitterItem twitterItem, JSONObject metaObject) throws JSONException {

        if (metaObject.has(FIELD_IMAGE_WIDTH)) {

            twitterItem.setImageWidth(metaObject.getInt(FIELD_IMAGE_WIDTH));
        }

        if (metaObject.has(FIELD_IMAGE_HEIGHT)) {

            twitterItem.setImageHeight(metaObject.getInt(FIELD_IMAGE_HEIGHT));
        }

        if (metaObject.has(OBJECT_USER)) {

            JSONObject userObject = metaObject.getJSONObject(OBJECT_USER);
            twitterItem.setUser(getUser(userObject));
        }

        if (metaObject.has(FIELD_SOURCE)) {

            twitterItem.setSource(metaObject.getString(FIELD_SOURCE));
        }

        // As with the other types, the add is the last step.
        items.add(twitterItem);
    }

    /**
     * Adds the YouTube item properties to the BMW item out of the JSONObject
     * 
     * @param youTubeItem
     *            The BMW item
     * @param metaObject
     *            The JSONObject with data from server response
     * @throws JSONException
     */
    private void addYouTube(YouTubeItem youTubeItem, JSONObject metaObject) throws JSONException {

        if (metaObject.has(FIELD_THUMBNAIL_IMAGE)) {

            youTubeItem.setThumbnailImageUrl(metaObject.getString(FIELD_THUMBNAIL_IMAGE));
        }

        if (metaObject.has(FIELD_YOUTUBE_VIDEO_ID)) {

            youTubeItem.setVideoId(metaObject.getString(FIELD_YOUTUBE_VIDEO_ID));
        }

        if (metaObject.has(FIELD_YOUTUBE_VIEWS_COUNT)) {

            youTubeItem.setViewsCount(metaObject.getInt(FIELD_YOUTUBE_VIEWS_COUNT));
        }

        items.add(youTubeItem);
    }

}
