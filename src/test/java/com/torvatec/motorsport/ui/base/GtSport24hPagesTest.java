/*
 * Opens ContentActivity as the side menu would for each GT Sport 24h path key. Each key gives a
 * three-page pager with its own page selected: race on 0, drivers on 1 and teams on 2.
 */
package com.torvatec.motorsport.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.utils.navigation.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The GT Sport 24h pages (race, drivers, teams) chosen in the side menu. */
@RunWith(RobolectricTestRunner.class)
public class GtSport24hPagesTest {

    /**
     * A new NavigationUtils resolves the key to a FragmentType and then supplies its fragment
     * arguments. The type is added to those extras under "Fragment", the same key the intents in
     * the other tests use.
     */
    private static ViewPager openFromSideMenu(String pathKey) {
        NavigationUtils navigationUtils = new NavigationUtils(RuntimeEnvironment.getApplication());
        FragmentType type = navigationUtils.getFragment(pathKey);
        Bundle extras = navigationUtils.getFragmentArguments();
        extras.putSerializable("Fragment", type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtras(extras);
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        // Idling the main looper runs the work posted during setup before the pager is read.
        ShadowLooper.idleMainLooper();
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    @Test
    public void eachMenuItemOpensItsPage() {
        ViewPager pager = openFromSideMenu("gtsport_24hnbr_race");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        assertEquals(1, openFromSideMenu("gtsport_24hnbr_drivers").getCurrentItem());
        assertEquals(2, openFromSideMenu("gtsport_24hnbr_teams").getCurrentItem());
    }
}
