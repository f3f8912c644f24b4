/*
 * Checks live timing with BackendServer stopped and both mobile and Wi-Fi reported as
 * disconnected, while DataManager says a race weekend is active. The timing screen must show the
 * no-connection message and submessage, and the fan feed tab must show its inactive layout. The
 * @After clears the active-races flag, which is held by the DataManager singleton and would
 * otherwise stay set for later tests.
 */
package com.torvatec.motorsport.ui.news.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The offline branch: with no network during a race weekend, live timing says so and the fan feed is unavailable. */
@RunWith(RobolectricTestRunner.class)
public class LiveOfflineTest {

    @After
    public void tearDown() {
        DataManager.getInstance().setActiveRaces(false);
    }

    @Test
    public void offlineLiveTimingTellsTheUserAndFanFeedIsUnavailable() throws Exception {
        BackendServer.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Each type gets a disconnected NetworkInfo, so the app's connectivity check finds
            // neither mobile nor Wi-Fi available.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
        // the home screen has seen a race weekend before the network went away
        DataManager.getInstance().setActiveRaces(true);

        final ContentActivity activity = LiveJobsTest.openLive();
        final View message = activity.findViewById(R.id.messageShortlyBegin);
        // waitFor also runs any queued services while it waits for the message to be shown.
        LiveJobsTest.waitFor(message::isShown);
        // The expected text is the message and submessage strings joined with nothing between
        // them.
        assertEquals(activity.getString(R.string.live_timing_no_internet_connection_message)
                + activity.getString(R.string.live_timing_no_internet_connection_submessage), LiveJobsTest.text(activity, R.id.messageShortlyBegin));

        activity.findViewById(R.id.buttonFanFeed).performClick();
        // One looper pass lets the tab switch apply before the inactive layout is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.layoutFanFeedInactive).isShown());
    }
}
