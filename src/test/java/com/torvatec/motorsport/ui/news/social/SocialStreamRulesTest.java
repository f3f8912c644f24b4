/*
 * Robolectric tests of the rules the social stream tests rely on. page() calls
 * DataManager.getSocialMediaStream directly and returns the item ids, so each call moves the
 * shared offset just as the screen's own fetches do. Other tests check that pull-down adds the
 * next page, that a tablet layout shows the whole first page in columns, and which sign-in
 * controls each item's detail dialog shows. Every test resets the Twitter session and the offset
 * afterwards.
 */
package com.torvatec.motorsport.ui.news.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.data.objects.socialmedia.base.BaseItem;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.socialmedia.SocialMediaManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The rules the social stream jobs rest on: page offsets, pull-down, the sign-in state of the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class SocialStreamRulesTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @After
    public void reset() {
        SocialMediaManager.getInstance().logoutOfTwitter();
        DataManager.getInstance().resetSocialMediaOffset();
    }

    private static List<Integer> page() {
        List<Integer> ids = new ArrayList<>();
        // One request's items, from wherever the shared offset stands now. The list is empty once
        // the stream is exhausted.
        for (BaseItem item : DataManager.getInstance().getSocialMediaStream(RuntimeEnvironment.getApplication())) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void theOffsetGrowsByEachPageAndLeavingTheStreamStartsAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("Fragment", FragmentType.SOCIAL_STREAM);
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        // Waits for exactly five posts, so the screen's first fetch has taken ids 101 to 105.
        SocialStreamJobsTest.waitFor(() -> SocialStreamJobsTest.posts(controller.get()).size() == 5);

        // the stream showed 101-105; the next requests go on from there
        assertEquals(List.of(106, 107, 108, 109, 110), page());
        // Twelve posts in pages of five: 106 to 110, then the remaining 111 and 112, then empty
        // results for every later call, with no wrap back to the start.
        assertEquals(List.of(111, 112), page());
        assertEquals(List.of(), page());
        assertEquals(List.of(), page());

        controller.pause();
        // Pausing the stream activity resets the offset, so the next request starts again at 101.
        assertEquals(List.of(101, 102, 103, 104, 105), page());
    }

    @Test
    public void pullingDownLoadsTheNextPage() throws Exception {
        final ContentActivity activity = new SocialStreamJobsTest().openStream();
        SocialStreamJobsTest.waitFor(() -> SocialStreamJobsTest.posts(activity).size() == 5);

        // Pulling down appends the next page rather than replacing the first: ten posts, the tenth
        // being ALL_POSTS[9].
        SocialStreamJobsTest.pullDown(activity);

        SocialStreamJobsTest.waitFor(() -> SocialStreamJobsTest.posts(activity).size() == 10);
        assertEquals(SocialStreamJobsTest.ALL_POSTS[9], SocialStreamJobsTest.posts(activity).get(9));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    public void tabletColumnsShowEveryPostOfThePage() throws Exception {
        final ContentActivity activity = new SocialStreamJobsTest().openStream();
        // Columns can fill at different times, so the test waits for four posts, then allows real
        // and looper time for the rest.
        SocialStreamJobsTest.waitFor(() -> SocialStreamJobsTest.posts(activity).size() >= 4);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = SocialStreamJobsTest.posts(activity);
        assertEquals(5, shown.size());
        // containsAll, because the column layout changes the top-to-bottom order that posts()
        // sees.
        assertTrue(shown.containsAll(List.of(SocialStreamJobsTest.ALL_POSTS).subList(0, 5)));
    }

    private static boolean shown(Dialog dialog, int id) {
        // isShown is true only if the view and all its ancestors are visible and attached. It
        // throws if the dialog has no view with that id.
        return dialog.findViewById(id).isShown();
    }

    @Test
    public void detailShowsTheSignInOfTheItemsOwnNetwork() throws Exception {
        // signed in to Twitter only
        Twitter.getSessionManager().setActiveSession(new TwitterSession(new TwitterAuthToken("t"), "fan11"));
        ContentActivity activity = new SocialStreamJobsTest().openStream();

        Dialog facebook = SocialStreamJobsTest.openItem(activity, SocialStreamJobsTest.ALL_POSTS[0]);
        // Facebook item while signed in only to Twitter: the logged-out layout with a Facebook
        // button, no Twitter button.
        assertTrue(shown(facebook, R.id.loggedOutLinearLayout) && shown(facebook, R.id.facebookButton));
        assertFalse(shown(facebook, R.id.loggedInLinearLayout) || shown(facebook, R.id.twitterButton));
        // Each dialog is dismissed before the next item is tapped, so only one is open at a time.
        facebook.dismiss();

        Dialog twitter = SocialStreamJobsTest.openItem(activity, SocialStreamJobsTest.ALL_POSTS[1]);
        assertTrue(shown(twitter, R.id.loggedInLinearLayout) && shown(twitter, R.id.postButton));
        assertFalse(shown(twitter, R.id.loggedOutLinearLayout));
        twitter.dismiss();

        Dialog youTube = SocialStreamJobsTest.openItem(activity, SocialStreamJobsTest.ALL_POSTS[2]);
        // A YouTube item shows neither sign-in layout and no comment count.
        assertFalse(shown(youTube, R.id.loggedInLinearLayout) || shown(youTube, R.id.loggedOutLinearLayout));
        assertFalse(shown(youTube, R.id.commentCountTextView));
        youTube.dismiss();

        Dialog googlePlus = SocialStreamJobsTest.openItem(activity, SocialStreamJobsTest.ALL_POSTS[3]);
        // A Google+ item shows no logged-in layout and none of the three sign-in buttons.
        assertFalse(shown(googlePlus, R.id.loggedInLinearLayout) || shown(googlePlus, R.id.facebookButton)
                || shown(googlePlus, R.id.twitterButton) || shown(googlePlus, R.id.googlePlusButton));
    }
}
