/*
 * Robolectric tests that start ContentActivity on a FragmentType and then read the page's modules
 * under R.id.content. A page is opened either directly with hand-built extras or through
 * NavigationUtils, the way the side menu does. The texts helper flattens the contents of visible
 * TextViews in depth-first order. The tiles helper collects ExpandableLayout views, which the
 * tests click or check for being active. Each open ends by idling the main looper, so posted work
 * has run before the view tree is read, and click steps idle it again before reading.
 */
package com.torvatec.motorsport.ui.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.utils.navigation.NavigationUtils;
import com.torvatec.motorsport.widget.expandablelayout.ExpandableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fascination, competition, partners and More pages built from content modules. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePagesTest {

    /**
     * Puts the type under the "Fragment" key into the given bundle, so the caller's bundle is
     * changed. It then runs the activity through create, start, resume and visible, and idles the
     * main looper so work posted during setup has finished before callers read views.
     */
    public static ContentActivity open(FragmentType type, Bundle extras) {
        extras.putSerializable("Fragment", type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtras(extras);
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens the page as the side menu does for the path key. */
    private static ContentActivity openFromSideMenu(String pathKey) {
        // The arguments are read from the same NavigationUtils instance after getFragment has
        // resolved the key, and are then passed to open as its extras.
        NavigationUtils navigationUtils = new NavigationUtils(RuntimeEnvironment.getApplication());
        FragmentType type = navigationUtils.getFragment(pathKey);
        return open(type, navigationUtils.getFragmentArguments());
    }

    /**
     * Gathers the text of every visible TextView in the subtree, depth-first in child order, with
     * a parent before its children. A view that is not VISIBLE cuts off its whole subtree, so
     * hidden or collapsed content adds nothing. Because order is kept, a value can be found at the
     * index right after its label.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Finds ExpandableLayout views depth-first and does not look inside one, so a layout nested in
     * a tile is not counted. Visibility is not checked, so hidden tiles count too.
     */
    private static List<ExpandableLayout> tiles(View view) {
        List<ExpandableLayout> tiles = new ArrayList<ExpandableLayout>();
        if (view instanceof ExpandableLayout) {
            tiles.add((ExpandableLayout) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tiles.addAll(tiles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return tiles;
    }

    private static View modules(ContentActivity activity) {
        return activity.findViewById(R.id.content);
    }

    @Test
    public void fascinationFromTheHomeTileAndTheSideMenu() {
        Bundle homeTile = new Bundle();
        homeTile.putString("fascination_type", "sportstrophy");
        // The home tile passes the fascination type in the extras, and the page must show the
        // sports trophy texts.
        List<String> sportsTrophy = texts(modules(open(FragmentType.SPORTSTROPHY_FASCINATION, homeTile)));
        assertTrue(sportsTrophy.contains("The best customer teams of the year."));
        assertTrue(sportsTrophy.contains("Sports Trophy cars on the grid"));

        // The same kind of page reached by a side-menu key must show the texts of its own series.
        List<String> gtSport = texts(modules(openFromSideMenu("gtsport_fascination")));
        assertTrue(gtSport.contains("Customer racing is where it all starts."));
        assertTrue(gtSport.contains("In the garage"));
    }

    @Test
    public void sportsTrophyCompetition() {
        List<String> texts = texts(modules(openFromSideMenu("sportstrophy_competition")));
        assertTrue(texts.contains("How it works"));
        // The value follows its label in collection order, so the text right after "Win" must be
        // 25.
        assertEquals("25", texts.get(texts.indexOf("Win") + 1));
    }

    @Test
    public void aPartnerTileOpensItsWebsiteAfterConfirmation() {
        // Each series' partners page must have exactly two tiles, and the series name is the
        // assertion message.
        for (String series : new String[] {"dtm", "iwsc", "gtsport", "sportstrophy"}) {
            assertEquals(series, 2, tiles(modules(openFromSideMenu(series + "_partners"))).size());
        }
        ContentActivity activity = openFromSideMenu("gtsport_partners");
        View page = modules(activity);
        // Clicking the first tile expands it. Once the looper has run, its content is visible, so
        // the collected texts now include "Energy".
        tiles(page).get(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(page).contains("Energy"));

        page.findViewById(R.id.buttonLink).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Before the dialog is confirmed, no activity has been started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Confirming starts a VIEW intent whose data is the partner address with a tracking query
        // parameter appended.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.fuel-partner.example/?WT.mc_id=BMW_Motorsport_App_Android", web.getDataString());
    }

    @Test
    public void morePageAndTheJumpToTickets() {
        List<String> more = texts(modules(openFromSideMenu("more")));
        assertTrue(more.contains("Fan club"));
        assertTrue(more.contains("fans@motorsport.example"));
        // Content of collapsed tiles is not visible, so "Paddock" is missing from a plain open.
        assertTrue(!more.contains("Paddock"));

        // The home and live-timing Tickets buttons open More with the tickets tile expanded.
        Bundle tickets = new Bundle();
        tickets.putBoolean("live_timing_expand_tickets_tile", true);
        View page = modules(open(FragmentType.MORE, tickets));
        // The flag must leave the second tile (index 1) active, which makes its "Paddock" text
        // visible.
        assertTrue(tiles(page).get(1).isActive());
        assertTrue(texts(page).contains("Paddock"));
    }
}
