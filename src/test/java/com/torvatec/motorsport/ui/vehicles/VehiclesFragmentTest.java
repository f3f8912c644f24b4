/*
 * Robolectric tests that open each vehicle page as the side menu does. NavigationUtils maps a
 * vehicle key to a FragmentType and its arguments, TemplatePagesTest.open builds the activity, and
 * the headline and the text behind the scroll view are compared with the vehicle's name. A second
 * test opens a vehicles type with an empty Bundle and expects the touring car page.
 */
package com.torvatec.motorsport.ui.vehicles;

import android.os.Bundle;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.ui.base.TemplatePagesTest;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.utils.navigation.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The vehicles, each VEHICLES_* key with its modules. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesFragmentTest {

    /** The text behind the scroll view, taken from the vehicle's static-image (full-size text box) module. */
    private static String backgroundText(ContentActivity activity) {
        return ((TextView) activity.findViewById(R.id.text_behind_scrollview)).getText().toString();
    }

    private static String headline(ContentActivity activity) {
        return ((TextView) activity.findViewById(R.id.module_main_headline)).getText().toString();
    }

    @Test
    public void eachVehicleFromTheSideMenuShowsItsModules() {
        String[][] vehicles = {
                {"vehicles_m4_dtm", "TX4 Touring car"}, {"vehicles_m6_gtlm", "TX6 Endurance"},
                {"vehicles_m6_gt3", "TX6 GT3"}, {"vehicles_m235i", "TX2 Cup car"},
                {"vehicles_m_safetycars", "Safety cars"}, {"vehicles_i_safetycars", "Electric safety cars"}};
        for (String[] vehicle : vehicles) {
            // getFragmentArguments takes no key, so it is read after getFragment on the same
            // instance. A new instance is made for each vehicle.
            NavigationUtils navigationUtils = new NavigationUtils(RuntimeEnvironment.getApplication());
            FragmentType type = navigationUtils.getFragment(vehicle[0]);
            ContentActivity activity = TemplatePagesTest.open(type, navigationUtils.getFragmentArguments());
            // The key is the assertion message, so a failure names the vehicle.
            assertEquals(vehicle[0], vehicle[1], headline(activity));
            // Module 2 gives the background; for the M safety cars, whose module 2 is a text, module 4.
            assertEquals(vehicle[0], vehicle[1].toUpperCase(), backgroundText(activity).toUpperCase());
        }
    }

    @Test
    public void withoutAVehicleArgumentTheTouringCarIsShown() {
        // The type names a different vehicle, yet with no vehicle argument the touring car is the
        // page shown.
        assertEquals("TX4 Touring car", headline(TemplatePagesTest.open(FragmentType.VEHICLES_M6_GTLM, new Bundle())));
    }
}
