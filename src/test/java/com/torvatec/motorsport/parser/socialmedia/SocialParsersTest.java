/*
 * Feeds SocialMediaParser and CommentsParser with JSON built from small string helpers and checks
 * what comes back. post builds one stream entry with a fixed content, time and comment count of 3,
 * plus a meta body supplied by the caller; parse wraps the entries in a data array. The stream
 * test shows which feed_plugin_key values give an item, of which class, and which entries are left
 * out. The failure tests show that one entry or comment missing required keys makes the whole
 * parse throw JSONException instead of returning the rest.
 */
package com.torvatec.motorsport.parser.socialmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torvatec.motorsport.data.objects.socialmedia.FacebookItem;
import com.torvatec.motorsport.data.objects.socialmedia.GooglePlusItem;
import com.torvatec.motorsport.data.objects.socialmedia.TwitterItem;
import com.torvatec.motorsport.data.objects.socialmedia.YouTubeItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.data.objects.socialmedia.base.Comment;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The social stream and comments responses as the parsers read them. */
@RunWith(RobolectricTestRunner.class)
public class SocialParsersTest {

    /**
     * meta is pasted raw between braces, so callers pass comma-separated JSON members without
     * outer braces, and an empty string gives an empty meta object.
     */
    private static String post(int id, String meta) {
        return "{\"id\": " + id + ", \"content\": \"post " + id + "\", \"created_time\": \"2016-05-08 18:00:00\","
                + " \"comments_count\": 3, \"meta\": {" + meta + "}}";
    }

    private static List<BaseItem> parse(String... posts) throws JSONException {
        return new SocialMediaParser().parse(new JSONObject("{\"data\": [" + String.join(",", posts) + "]}"));
    }

    @Test
    public void eachFeedTypeGivesItsItemAndOthersAreDropped() throws JSONException {
        String user = "\"user\": {\"name\": \"Racing Team\", \"image_url\": \"u.jpg\", \"profile_url\": \"p\"}";
        // Of these eight entries only the first five come back. The instagram key, a missing key
        // and a non-numeric youtube_views_count each drop their entry without failing the page.
        List<BaseItem> items = parse(
                post(1, "\"feed_plugin_key\": \"facebook_page\", \"image\": \"a.jpg\", \"fb_likes\": 7, \"fb_object_id\": \"1_2\","
                        + " \"link\": \"https://www.apexracing.example/p/1\", \"wproboto_highlight_post\": false, " + user),
                post(2, "\"feed_plugin_key\": \"FACEBOOK_ACTIVITIES\", " + user),
                post(3, "\"feed_plugin_key\": \"twitter\", " + user),
                post(4, "\"feed_plugin_key\": \"youtube\", \"youtube_video_id\": \"v4\", \"youtube_views_count\": 50"),
                post(5, "\"feed_plugin_key\": \"gplus_page\", \"gplus_page\": \"g5\""),
                post(6, "\"feed_plugin_key\": \"instagram\""),
                post(7, "\"image\": \"b.jpg\""),
                post(8, "\"feed_plugin_key\": \"youtube\", \"youtube_views_count\": \"many\""));

        assertEquals(5, items.size());
        FacebookItem page = (FacebookItem) items.get(0);
        assertEquals(1, page.getId());
        // The helper's fixed comments_count of 3 surfaces as getCommentCount.
        assertEquals(3, page.getCommentCount());
        assertEquals("a.jpg", page.getImage());
        assertEquals(7, page.getLikes());
        assertEquals("1_2", page.getObjectId());
        assertEquals("https://www.apexracing.example/p/1", page.getLink());
        assertEquals("Racing Team", page.getUser().getName());
        assertTrue("the key's presence marks a highlight, whatever its value", page.isHighlightPost());

        // The upper-case FACEBOOK_ACTIVITIES key still maps to FacebookItem. With no image key its
        // image is an empty string, and with no highlight key the post is not a highlight.
        assertTrue(items.get(1) instanceof FacebookItem);
        assertEquals("", items.get(1).getImage());
        assertFalse(items.get(1).isHighlightPost());
        assertEquals("Racing Team", ((TwitterItem) items.get(2)).getUser().getName());
        YouTubeItem video = (YouTubeItem) items.get(3);
        assertEquals("v4", video.getVideoId());
        assertEquals(50, video.getViewsCount());
        assertEquals("g5", ((GooglePlusItem) items.get(4)).getItemId());
    }

    @Test
    public void aPostWithoutMetaFailsTheWholePage() {
        try {
            // The first entry is valid, yet no partial list comes back: the second entry, which
            // has no meta object, aborts the whole call.
            parse(post(1, "\"feed_plugin_key\": \"twitter\""), "{\"id\": 2, \"created_time\": \"2016-05-08 18:00:00\"}");
            fail("parsed");
        } catch (JSONException expected) {
            // DataManager logs it and the stream shows "no internet connection"
        }
    }

    /**
     * Every comment built here has the same type, author and datetime, so only its id and text
     * tell two comments apart.
     */
    private static String comment(String id, String text) {
        return "{\"comment_id\": \"" + id + "\", \"comment_type\": \"twitter\", \"author_name\": \"Anna\","
                + " \"author_image_url\": \"a.jpg\", \"datetime\": \"2016-05-08 18:10:00\", \"text\": \"" + text + "\"}";
    }

    @Test
    public void commentsComeNewestFirstAndOneIncompleteCommentFailsTheList() throws JSONException {
        List<Comment> comments = new CommentsParser().parse(
                new JSONObject("{\"data\": [" + comment("c1", "first") + "," + comment("c2", "second") + "]}"));
        assertEquals(2, comments.size());
        // Both comments carry the same datetime, so the returned order is the input order
        // reversed: c2 first, then c1.
        assertEquals("second", comments.get(0).getText());
        assertEquals("first", comments.get(1).getText());
        assertEquals("twitter", comments.get(1).getCommentType());

        try {
            // The second comment lacks the author and datetime keys, and the complete first
            // comment is not returned on its own.
            new CommentsParser().parse(new JSONObject("{\"data\": [" + comment("c1", "first")
                    + ", {\"comment_id\": \"c2\", \"text\": \"no author\"}]}"));
            fail("parsed");
        } catch (JSONException expected) {
            // the detail screen then shows its empty view
        }
    }
}
