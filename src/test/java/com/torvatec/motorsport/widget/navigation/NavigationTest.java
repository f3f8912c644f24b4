/*
 * Runs the main and content activities in Robolectric and checks navigation across four cases.
 * These are the side menu's rows and sub-rows, back closing the menu before finishing, the overlay
 * grid jumping to a sibling page, and the fan-page button's confirmation and browser intent. It
 * also checks the sub-navigation lists NavigationManager builds for a path. Taps post work to the
 * main looper, so each tap is followed by idling it before the result is read. Two helpers collect
 * shown TextViews and pick one by its text.
 */
package com.torvatec.motorsport.widget.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.data.navigation.SubNavItem;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.ui.main.MainActivity;
import com.torvatec.motorsport.widget.subnavigation.OverlayNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The side menu (from main_menu_items.json), the overlay sub-navigation and the fan-page button. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * isShown also checks ancestors, so nothing under a hidden group is collected. The walk is
     * depth-first in tree order.
     */
    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Matches ignoring case. The first match in tree order wins, and no match fails the test with
     * the text asked for.
     */
    private static TextView shownText(View root, String text) {
        for (TextView view : texts(root, new ArrayList<TextView>())) {
            if (view.getText().toString().equalsIgnoreCase(text)) {
                return view;
            }
        }
        throw new AssertionError("\"" + text + "\" is not on screen");
    }

    @Test
    public void sideMenuOpensASubSectionAndBackClosesTheMenuFirst() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationLayout navigation = (NavigationLayout) home.findViewById(R.id.navigation_layout);
        navigation.getMenuButton().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(navigation.isMenuOpen());

        // Main rows as built from the navigation JSON; the DTM row shows its icon only.
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.menuView);
        // Counts every adapter row, whether it is on screen or not.
        assertEquals(9, menu.getAdapter().getItemCount());
        // Opens the Vehicles sub-list, whose entries are then searched across the whole navigation
        // layout.
        shownText(menu, "Vehicles").performClick();
        ShadowLooper.idleMainLooper();
        View row = (View) shownText(navigation, "TX6 GT3").getParent();
        // The tap goes to the sub-row's image, which starts ContentActivity.
        row.findViewById(R.id.sub_menu_image).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());
        // The section to show travels as the "Fragment" extra, a FragmentType.
        assertEquals(FragmentType.VEHICLES_M6_GT3, started.getSerializableExtra("Fragment"));

        // Advances the looper clock by 2000 ms, so delayed work from the tap runs before the menu
        // is opened again.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        navigation.getMenuButton().performClick();
        ShadowLooper.idleMainLooper();
        // The first back press only closes the open menu. The second one finishes the activity.
        home.onBackPressed();
        assertFalse(navigation.isMenuOpen());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void overlayJumpsToASiblingDriver() {
        // The overlay's adapter is static and outlives activities that other tests left open.
        ReflectionHelpers.setStaticField(OverlayNavigation.class, "mAdapter", null);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContentActivity.class);
        intent.putExtra("Fragment", FragmentType.DTM_DRIVER);
        // Opens ContentActivity on the DTM driver section, which starts on page 0.
        intent.putExtra("DriverType", "DTMDriver");
        Activity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.icon_overlay_navigation).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.overlay_recyclerview);
        // Measured and laid out by hand at 320×2000, so the grid binds and shows its items before
        // they are searched.
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 2000);
        View item = (View) shownText(grid, "TOM GREAVES").getParent();
        // Tapping the driver's image moves this activity's pager to his page, index 1.
        item.findViewById(R.id.sub_menu_item_image).performClick();
        ShadowLooper.idleMainLooper();

        pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void fanPageButtonOpensTheLinkAfterConfirmation() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.mfan_button).performClick();
        // The tap first shows a confirmation dialog, and only its positive button starts the
        // browser.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The view intent carries the fan page address as its data.
        assertEquals(Uri.parse("https://facebook.com/BMWMotorsport?w2m"), browser.getData());
    }

    @Test
    public void overlayGridOfAPathListsItsSectionWithFillers() {
        // The list for a driver path covers the whole DTM section, not only its drivers.
        List<SubNavItem> items = NavigationManager.getInstance().getNavigationObject().getSubNavItems("dtm_drivers_tglock");
        // DTM: fascination (+ filler), two drivers, two teams, the race calendar and its races.
        assertEquals("dtm_fascination", items.get(0).getPathKey());
        // Index 1 is the filler after the single fascination entry, marked by isEmpty.
        assertTrue(items.get(1).isEmpty());
        assertEquals("dtm_drivers_mwittmann", items.get(2).getPathKey());
        assertEquals("dtm_drivers_tglock", items.get(3).getPathKey());
        assertEquals("dtm_teams_rmg", items.get(4).getPathKey());

        List<SubNavItem> vehicles = NavigationManager.getInstance().getNavigationObject().getSubNavItems("vehicles_m6_gt3");
        // The vehicles section fills 12 slots, and the asked path sits at index 4.
        assertEquals(12, vehicles.size());
        assertEquals("vehicles_m6_gt3", vehicles.get(4).getPathKey());
        // A path with no section gives an empty list, not null.
        assertTrue(NavigationManager.getInstance().getNavigationObject().getSubNavItems("more").isEmpty());
    }
}
