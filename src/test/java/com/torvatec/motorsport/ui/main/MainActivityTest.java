/*
 * Starts MainActivity through full setup and checks that the home fragment was added under
 * MainFragment.TAG in the framework fragment manager.
 */
package com.torvatec.motorsport.ui.main;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTheHomeScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(MainFragment.TAG));
    }
}
