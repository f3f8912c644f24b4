/*
 * Runs the social stream with the back end stopped for this class and restarts it afterwards,
 * reusing the helpers of SocialStreamJobsTest. The failed fetch must show the no-internet view and
 * no posts. After the back end is started again, a pull-down must load posts and hide the message.
 */
package com.torvatec.motorsport.ui.news.social;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without the back end the stream says so instead of showing posts. */
@RunWith(RobolectricTestRunner.class)
public class SocialStreamOfflineTest {

    @BeforeClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @AfterClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aFailedFetchShowsNoInternetConnection() throws Exception {
        // This class has no @After that resets the shared offset, so it is reset here before the
        // stream opens.
        DataManager.getInstance().resetSocialMediaOffset();
        final ContentActivity activity = new SocialStreamJobsTest().openStreamWithoutWaiting();
        SocialStreamJobsTest.waitFor(() -> activity.findViewById(R.id.no_internet_connection).isShown());
        assertTrue(SocialStreamJobsTest.posts(activity).isEmpty());

        // Back online, pulling the stream down loads posts and the message goes.
        BackendServer.start();
        // The back end is already running when the pull starts, so the fetch the pull triggers can
        // succeed.
        SocialStreamJobsTest.pullDown(activity);
        SocialStreamJobsTest.waitFor(() -> !SocialStreamJobsTest.posts(activity).isEmpty());
        assertFalse(activity.findViewById(R.id.no_internet_connection).isShown());
    }
}
