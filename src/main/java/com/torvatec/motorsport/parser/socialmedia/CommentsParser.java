package com.torvatec.motorsport.parser.socialmedia;

import com.torvatec.motorsport.data.objects.socialmedia.base.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parser for comment responses of the Social Media API
 */
public class CommentsParser {

    /**
     * The parser reads the comment list from this top-level array.
     */
    private static final String ARRAY_DATA = "data";

    private static final String FIELD_AUTHOR_IMAGE_URL = "author_image_url";
    private static final String FIELD_AUTHOR_NAME = "author_name";
    private static final String FIELD_COMMENT_ID = "comment_id";
    private static final String FIELD_COMMENT_TYPE = "comment_type";
    private static final String FIELD_DATE_TIME = "datetime";
    private static final String FIELD_TEXT = "text";

    /**
     * Parses the JSONObject to a list of Comments
     * 
     * @param json
     *            The JSONObject with all response data
     * @return List with all comments, in reverse order of the response
     * @throws JSONException
     */
    public List<Comment> parse(JSONObject json) throws JSONException {

        List<Comment> comments = new ArrayList<Comment>();

        // getJSONArray throws if "data" is missing or is not an array. An empty array gives an
        // empty list.
        JSONArray items = json.getJSONArray(ARRAY_DATA);

        for (int i = 0; i < items.length(); i++) {

            Comment comment = new Comment();
            JSONObject commentObject = items.getJSONObject(i);

            // Every field is required. getString throws on a missing key, so one incomplete
            // comment aborts the whole parse and no partial list is returned.
            comment.setAuthorImageUrl(commentObject.getString(FIELD_AUTHOR_IMAGE_URL));
            comment.setAuthorName(commentObject.getString(FIELD_AUTHOR_NAME));
            comment.setCommentId(commentObject.getString(FIELD_COMMENT_ID));
            comment.setCommentType(commentObject.getString(FIELD_COMMENT_TYPE));
            comment.setDateTime(commentObject.getString(FIELD_DATE_TIME));
            comment.setText(commentObject.getString(FIELD_TEXT));

            // Inserting at index 0 reverses the response order. For example, a response of A, B, C
            // gives the list C, B, A.
            comments.add(0, comment);

        }

        return comments;
    }

    /**
     * Retrieves the author avatar url from a JSONObject, taken from the first
     * entry of the author image array.
     * 
     * @param commentObject
     *            The JSONObject from server response
     * @return Author image URL as String
     * @throws JSONException
     */
    @SuppressWarnings("unused")
    private String getAuthorImageUrl(JSONObject commentObject) throws JSONException {

        String imageUrl = null;

        JSONArray imageArray = commentObject.getJSONArray(FIELD_AUTHOR_IMAGE_URL);

        if (imageArray != null) {
            imageUrl = (String) imageArray.get(0);
        }

        return imageUrl;
    }

}
