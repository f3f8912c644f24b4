/*
 * Drives the live section of ContentActivity under Robolectric against BackendServer: the timing
 * list, the pro results screen, the fan feed with its leave-app dialog, and signing in to Twitter
 * to post. openLive builds the activity from an intent carrying the LIVE_DTM fragment type.
 * waitFor creates and starts every service the app has queued, then advances the main looper until
 * a condition holds. shows searches a view tree for a visible text, so the assertions check what
 * is on screen rather than adapter data. LiveOfflineTest and LiveTimingRulesTest reuse these
 * static helpers.
 */
package com.torvatec.motorsport.ui.news.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.manager.socialmedia.SocialMediaManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.twitter.sdk.android.core.identity.OAuthActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Live timing, the pro table, the fan feed and posting to it, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /**
     * The server runs for the whole class; each test opens a fresh activity against it.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** Opens the live section as the home tile does: ContentActivity with the LIVE_DTM fragment type. */
    static ContentActivity openLive() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("Fragment", FragmentType.LIVE_DTM);
        // setup() takes the activity through create, start, resume and visible, so its fragment is
        // attached by the time views are read.
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    /** Does the host's part for started services, lets the looper run, until the condition holds (20 s at most). */
    @SuppressWarnings("unchecked")
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit uses the wall clock, so the 20 s cover real work on worker threads and not
        // only looper time.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // The timeout is checked only while the condition is false, so a condition that
            // already holds returns at once.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Intent service;
            // Robolectric records startService calls without running them; the loop drains the
            // queue until it is empty, so services started from a startCommand are run in the same
            // pass.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // The intent's component names the service class; this unchecked cast is the
                // reason for the warning suppression.
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                // Creating the service and calling startCommand with flags 0 and start id 1
                // replays what the system does for a started service.
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }
            // The sleep lets worker threads deliver, and idleFor then moves the looper clock 200
            // ms ahead so delayed posts run as well.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
    }

    static ListView openFanFeed(final Activity activity) throws Exception {
        // Switches to the fan feed tab and waits until its list has at least one row, so callers
        // can read rows straight away.
        activity.findViewById(R.id.buttonFanFeed).performClick();
        waitFor(() -> activity.findViewById(R.id.fanFeedListView) != null
                && ((ListView) activity.findViewById(R.id.fanFeedListView)).getChildCount() > 0);
        return (ListView) activity.findViewById(R.id.fanFeedListView);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * True when this view, or any view below it, is shown and is a TextView whose text equals the
     * string exactly; a hidden view ends the search of its whole branch.
     */
    static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void liveTimingShowsTheRunningSessionAndItsStandings() throws Exception {
        final ContentActivity activity = openLive();
        final View list = activity.findViewById(R.id.listview);
        // Waiting for a driver name in the list means the first timing data has reached the
        // screen, so the headers below are filled.
        waitFor(() -> list.isShown() && shows(list, "Paul Renard"));

        assertEquals("Live. SPIELBERG.", text(activity, R.id.topLeftHeader));
        // The value reads current lap over the race's total, here 12 of 40, and the trailing " / "
        // is part of the expected text.
        assertEquals("12/40 / ", text(activity, R.id.topRightHeaderValue));
        assertEquals("Race 1.", text(activity, R.id.topRightHeaderSession));
        assertTrue(shows(list, "Max Calder") && shows(list, "+1.120") && shows(list, "IN PIT"));
    }

    @Test
    public void proButtonOpensTheFullTable() throws Exception {
        ContentActivity activity = openLive();
        final View pro = activity.findViewById(R.id.proButton);
        // The pro button is waited on because it is not shown until the timing table is.
        waitFor(pro::isShown);
        pro.performClick();

        // Robolectric records the started intent instead of opening the screen, so the test builds
        // LiveTimingProResultsActivity from that intent itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveTimingProResultsActivity.class.getName(), started.getComponent().getClassName());
        final Activity proActivity = Robolectric.buildActivity(LiveTimingProResultsActivity.class, started).setup().get();
        final View list = proActivity.findViewById(R.id.listview);
        waitFor(() -> list.isShown() && shows(list, "REN"));

        assertTrue(proActivity.findViewById(R.id.resultsTableHeadersRacePro).isShown());
        // number, last lap, sectors, stops and laps of the leader
        for (String cell : new String[] {"11", "CAL", "1:33.500", "30.1", "35.2", "27.5", "12"}) {
            // Passing the cell as the message names the missing value if this check fails.
            assertTrue(cell, shows(list, cell));
        }
    }

    @Test
    public void fanFeedListsTheChatAndOpensAMessageLink() throws Exception {
        ContentActivity activity = openLive();
        final ListView list = openFanFeed(activity);

        // The header is the two hashtags joined by a space, a blank line, then the chat
        // description.
        assertEquals("#racing #raceday\n\nPost with #racing to appear here.", text(activity, R.id.messageDetailTextView));
        assertTrue(shows(list, "What a start!") && shows(list, "Anna"));

        // The second row's message carries a link, so clicking it first asks whether to leave the
        // app.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.leave_app_message), shadowOf(leave).getMessage().toString());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the positive button's handler start the browser intent checked
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.apexracing.example/social/chat2", browser.getDataString());
    }

    @Test
    public void twitterSignInOpensTheComposerThatTweetsWithTheHashtags() throws Exception {
        // Signing out first makes the Twitter button start sign-in instead of opening the composer
        // directly.
        SocialMediaManager.getInstance().logoutOfTwitter(); // the session lives in a static
        ContentActivity activity = openLive();
        openFanFeed(activity);

        activity.findViewById(R.id.twitterButton).performClick();
        // The button starts the Twitter SDK's OAuthActivity for a result, which Robolectric
        // records rather than shows.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OAuthActivity.class.getName(), signIn.intent.getComponent().getClassName());

        // the sign-in screen: a user name, then "Sign in"
        Activity oauth = Robolectric.buildActivity(OAuthActivity.class, signIn.intent).setup().get();
        // The form is the content view's first child; the test depends on its second child being
        // the user-name field and its third the sign-in button.
        ViewGroup form = (ViewGroup) ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("fan11");
        form.getChildAt(2).performClick();
        // Robolectric does not pass results between activities by itself, so the OAuth activity's
        // result code and intent are handed back by hand.
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Once the sign-in result is handled, the composer is the most recently shown dialog.
        Dialog composer = ShadowDialog.getLatestDialog();
        EditText text = (EditText) composer.findViewById(R.id.commentsEditText);
        assertNotNull("composer opened after sign-in", text);
        assertTrue(composer.isShowing());
        // The draft holds a default text, two spaces, then the chat's two hashtags.
        assertEquals("Cheering live  #racing #raceday", text.getText().toString());

        ((Button) composer.findViewById(R.id.postButton)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The success toast confirms the post; signing out again keeps the static session from
        // carrying into other tests.
        assertEquals("Posted successfully!", ShadowToast.getTextOfLatestToast());
        SocialMediaManager.getInstance().logoutOfTwitter();
    }
}
