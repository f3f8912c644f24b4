/*
 * Robolectric tests that drive the social stream in ContentActivity: opening it, paging by
 * scrolling, opening an item's detail dialog, sharing, signing in to Twitter through
 * OAuthActivity, replying and signing out, starting Facebook and Google sign-in, and opening a
 * YouTube item. The static helpers here are also used by the offline and rules test classes.
 * waitFor lets wall-clock time pass and runs posted main-thread work in turn until a condition
 * holds. The Twitter session, the page offset and the pending Google sign-in flag live in shared
 * state, so the @After resets all three. mController keeps the controller of the latest opened
 * stream so a test can pause and resume it.
 */
package com.torvatec.motorsport.ui.news.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.socialmedia.SocialMediaManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.ui.news.social.youtube.YouTubeActivity;
import com.twitter.sdk.android.core.identity.OAuthActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The social stream, an item with its comments and share, sign-in and replies, YouTube. */
@RunWith(RobolectricTestRunner.class)
public class SocialStreamJobsTest {

    /**
     * All twelve posts in stream order, five to a page. Posts 0 to 3 are, in order, a Facebook, a
     * Twitter, a YouTube and a Google+ item, and the tests depend on this.
     */
    static final String[] ALL_POSTS = {"Race day! The cars are on the grid.", "Pole position for car number 11.",
            "Watch the onboard lap from qualifying.", "Thank you to all fans at the track.",
            "Pit stop practice in the garage.", "New livery for the endurance race.", "Both cars in the points.",
            "Driver autographs at 3 pm in the paddock.", "The sun is out for the warm-up.",
            "Highlights from the weekend.", "Next stop: the street circuit.", "Team photo after the race."};

    @BeforeClass
    public static void startBackend() {
        // Started once for the class, before any stream is opened.
        BackendServer.start();
    }

    @After
    public void signOut() {
        SocialMediaManager.getInstance().logoutOfTwitter(); // the session lives in a static
        DataManager.getInstance().resetSocialMediaOffset(); // and so does the page offset
        // and the pending Google sign-in request, which would open the sign-in on the next activity
        ReflectionHelpers.setField(SocialMediaManager.getInstance(), "mSignInRequested", false);
    }

    /**
     * Replaced by each openStreamWithoutWaiting call, so it controls only the most recent
     * activity.
     */
    private ActivityController<ContentActivity> mController;

    /** Opens the social stream as the home tile does, and waits for its first page. */
    ContentActivity openStream() throws Exception {
        // Returns once at least one post is shown, not once the whole first page is shown.
        final ContentActivity activity = openStreamWithoutWaiting();
        waitFor(() -> posts(activity).size() > 0);
        return activity;
    }

    /**
     * Returns right after setup without waiting. The offline test uses it because no posts come
     * there. It is an instance method, so other classes create a SocialStreamJobsTest to call it.
     */
    ContentActivity openStreamWithoutWaiting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("Fragment", FragmentType.SOCIAL_STREAM);
        mController = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        return mController.get();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 20 seconds of wall-clock time. The condition is checked before any wait, so a condition
        // that is already true returns at once.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // Checked only while the condition is false, so a condition that turns true just
            // before the deadline still passes. Exceptions thrown by the condition propagate.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            // Each round sleeps 50 ms of real time, then advances the main looper by 200 ms, so
            // both timed callbacks and work posted from elsewhere get to run.
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
    }

    /** The post texts in the stream, top to bottom. */
    static List<String> posts(Activity activity) {
        // Depth-first under parentLinearLayout, in child order. On tablet layouts that order
        // follows the columns, which is why the rules test compares with containsAll.
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(R.id.parentLinearLayout), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A matching view ends the descent, so its own children are not searched.
        if (view.getId() == R.id.contentTextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The stream item (the view that takes the tap) showing that text. */
    static View item(Activity activity, String text) {
        // Climbs from the matching TextView, itself included, to the first ancestor with a click
        // listener. It throws a NullPointerException if no TextView shows exactly that text.
        View view = find(activity.findViewById(R.id.parentLinearLayout), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Full-text equality. The first match in pre-order wins, and null means none was found.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The instanceof test in the loop condition makes non-group views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item and waits for its detail dialog with the comments loaded. */
    static Dialog openItem(Activity activity, String text) throws Exception {
        item(activity, text).performClick();
        // Idling first lets the click's dialog be created, so getLatestDialog returns this item's
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // && binds tighter than ||: either the comment list is shown with at least one row, or the
        // empty text is shown.
        waitFor(() -> dialog.findViewById(R.id.commentsListView).isShown()
                && ((ViewGroup) dialog.findViewById(R.id.commentsListView)).getChildCount() > 0
                || dialog.findViewById(R.id.emptyTextView).isShown());
        return dialog;
    }

    /** Drags the stream down from its top, as a finger pulls it to refresh. */
    static void pullDown(Activity activity) {
        View stream = activity.findViewById(R.id.pullToRefreshScrollView);
        long now = SystemClock.uptimeMillis();
        // Every event shares the down time now. The pointer starts at y 10 and moves through 13
        // steps from 40 to 400, 30 px apart, a 390 px pull. Nothing is idled here, so callers wait
        // afterwards.
        stream.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            stream.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        stream.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Scrolls the stream down in small moves; each is reported as the host's next frame does. */
    static void scrollDown(Activity activity, int times) throws Exception {
        // The inner ScrollView is the view that scrolls. The pull-to-refresh wrapper only hosts
        // it.
        ScrollView scroll = ((PullToRefreshScrollView) activity.findViewById(R.id.pullToRefreshScrollView)).getRefreshableView();
        for (int i = 0; i < times; i++) {
            scroll.scrollBy(0, 100);
            // Nothing draws a frame here, so the scroll-changed callbacks are fired directly. The
            // dispatch method is not public API, hence reflection.
            ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
            Thread.sleep(100);
            // The real sleep and the looper time let a page load that the scroll triggered start,
            // finish and post its result.
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void streamShowsEveryPostOncePageByPageAsTheUserScrolls() throws Exception {
        final ContentActivity activity = openStream();
        // the first page (offset 0) up to its last post
        assertEquals(java.util.Arrays.asList(ALL_POSTS).subList(0, 5), posts(activity));

        // At most 20 rounds of five 100 px steps, stopping once all twelve posts are shown.
        for (int i = 0; i < 20 && posts(activity).size() < ALL_POSTS.length; i++) {
            scrollDown(activity, 5);
        }
        // An ordered list comparison, so it also fails if any post is shown twice or out of order.
        assertEquals(java.util.Arrays.asList(ALL_POSTS), posts(activity));
        TextView likes = (TextView) item(activity, ALL_POSTS[0]).findViewById(R.id.likeCountTextView);
        assertEquals("120", likes.getText().toString());
    }

    @Test
    public void itemShowsItsCommentsNewestFirstAndSharesItsWholeLink() throws Exception {
        ContentActivity activity = openStream();
        Dialog dialog = openItem(activity, ALL_POSTS[0]);

        assertEquals("Racing Team", ((TextView) dialog.findViewById(R.id.usernameTextView)).getText().toString());
        ViewGroup comments = (ViewGroup) dialog.findViewById(R.id.commentsListView);
        // Child 0 is the newest comment.
        assertEquals("See you at the next round.", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_text)).getText().toString());
        assertEquals("Anna", ((TextView) comments.getChildAt(1).findViewById(R.id.comment_username)).getText().toString());

        dialog.findViewById(R.id.shareTextView).performClick();
        // The share button starts a chooser. The real ACTION_SEND intent is wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the post text, a blank line, then the item's full link.
        assertEquals("Race day! The cars are on the grid.\n\nhttp://www.apexracing.example/social/101",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twitterSignInReplyFeedbackAndSignOut() throws Exception {
        ContentActivity activity = openStream();
        Dialog dialog = openItem(activity, ALL_POSTS[1]);
        // Post 1 is a Twitter item, so its dialog hides the Facebook button.
        assertFalse(dialog.findViewById(R.id.facebookButton).isShown());

        dialog.findViewById(R.id.twitterButton).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OAuthActivity.class.getName(), signIn.intent.getComponent().getClassName());
        mController.pause().stop(); // the sign-in screen covers the stream
        // Built from the intent the stream started. Form child 1 is the field that takes the user
        // name, and child 2 the control that submits it.
        Activity oauth = Robolectric.buildActivity(OAuthActivity.class, signIn.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("fan11");
        form.getChildAt(2).performClick();
        // Passes the OAuth activity's result code and intent back to the stream, as returning from
        // it would, before the stream is restarted and resumed.
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
        mController.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.findViewById(R.id.loggedInLinearLayout).isShown());
        assertEquals("fan11", ((TextView) dialog.findViewById(R.id.loggedInUserTextView)).getText().toString());

        EditText comment = (EditText) dialog.findViewById(R.id.commentsEditText);
        comment.setText("Nice lap");
        // A successful post shows the toast and empties the field.
        dialog.findViewById(R.id.postButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Posted successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("", comment.getText().toString());

        // an empty reply is sent as it is; the service refuses it and the failure is shown
        dialog.findViewById(R.id.postButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Missing required parameter: status.", ShadowToast.getTextOfLatestToast());

        // Signing out clears the session and brings back the logged-out layout with its Twitter
        // button.
        dialog.findViewById(R.id.signOutButton).performClick();
        assertFalse(SocialMediaManager.getInstance().isTwitterLoggedIn());
        assertTrue(dialog.findViewById(R.id.loggedOutLinearLayout).isShown());
        assertTrue(dialog.findViewById(R.id.twitterButton).isShown());
    }

    @Test
    public void facebookAndGoogleSignInStartFromTheDialogButtons() throws Exception {
        ContentActivity activity = openStream();
        Dialog dialog = openItem(activity, ALL_POSTS[0]);
        // Post 0 is a Facebook item, so no Twitter button is shown.
        assertFalse(dialog.findViewById(R.id.twitterButton).isShown());

        // the real Facebook SDK opens its login screen (Facebook's servers are not reachable from here)
        dialog.findViewById(R.id.facebookButton).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(activity).getNextStartedActivityForResult();
        // Only the started intent's target class is checked. The login screen itself is never
        // built.
        assertEquals("com.facebook.LoginActivity", facebook.intent.getComponent().getClassName());

        dialog.findViewById(R.id.googlePlusButton).performClick();
        // The Google sign-in start is recorded only after the main looper has run the work the
        // click posted.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult google = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.common.api.SignInActivity", google.intent.getComponent().getClassName());
    }

    @Test
    public void youTubeItemImageOpensYouTubeActivityWithItsVideoId() throws Exception {
        final ContentActivity activity = openStream();
        // Post 2 is the YouTube item. Its image can take a click only once it is shown, so the
        // test waits for that.
        final View image = item(activity, ALL_POSTS[2]).findViewById(R.id.postImageView);
        waitFor(image::isShown);
        image.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeActivity.class.getName(), started.getComponent().getClassName());
        // The video id extra is stored under a key taken from a string resource.
        assertEquals("vid103", started.getStringExtra(activity.getString(R.string.args_video_id)));
    }
}
