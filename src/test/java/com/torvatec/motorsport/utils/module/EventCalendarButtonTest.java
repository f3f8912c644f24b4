/*
 * Drives the app in Robolectric from the race calendar to the 24h Spa race page and taps its
 * add-to-calendar button twice. It checks the dialog each tap shows and that one event was written
 * through CalendarContract to CalendarProviderStandIn. BackendServer is started once for the
 * class. The schedule appears only after the page's downloads, so the test polls the main looper
 * until the button shows on the page in view. Two recursive walkers find a shown view by id and
 * join the texts of a dialog.
 */
package com.torvatec.motorsport.utils.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.CalendarProviderStandIn;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.ui.news.racecalendar.RaceCalendarFragmentTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.util.ArrayList;

/** A race page's calendar button adds the race session to the device calendar, once. */
@RunWith(RobolectricTestRunner.class)
public class EventCalendarButtonTest {

    /**
     * Runs once, before the tests of this class.
     */
    @BeforeClass
    public static void hostUp() {
        BackendServer.start();
    }

    /**
     * A depth-first search returning the first view that has the id and is shown. A match that is
     * not shown is passed over, and its children and later siblings are still searched.
     */
    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // Only TextViews with text add to the result, each followed by '|', in tree order. A
        // Button is a TextView, which is how OK ends up in the dialog text.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String clickAndReadDialog(View button) {
        button.performClick();
        // Runs the work the click posted, so the dialog exists before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        // Dismissed before returning, so no dialog stays open for the next tap.
        dialog.dismiss();
        return shown;
    }

    @Test
    public void raceSessionIsAddedOnceToTheDeviceCalendar() throws Exception {
        // Registers CalendarProviderStandIn for the calendar authority, so the app's inserts and
        // the query below go to it.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        ContentActivity activity = RaceCalendarFragmentTest.openCalendar();
        // The sixth calendar button is 24h Spa, in the order RaceCalendarFragmentTest.buttons
        // collects them.
        TextView spa = RaceCalendarFragmentTest.buttons(activity.findViewById(R.id.content), new ArrayList<TextView>()).get(5);
        spa.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the page of 24h Spa (no results yet) shows its schedule once the result downloads are in
        ViewPager pager = (ViewPager) activity.findViewById(R.id.sensible_view_pager);
        // The Spa page is the pager's third page.
        assertEquals(2, pager.getCurrentItem());
        View add = null;
        // Polls up to 200 times at 50 ms each, about 10 s, and idles the looper each round until
        // the button is shown.
        for (int i = 0; i < 200 && add == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount() && add == null; c++) {
                View page = pager.getChildAt(c);
                // A child whose left edge equals the scroll offset is the page on screen, so
                // buttons on other pages the pager holds are not taken.
                if (page.getLeft() == pager.getScrollX()) {
                    add = find(page, R.id.race_schedule_add_event);
                }
            }
        }
        assertNotNull(add);

        // The first tap adds the event. The second finds it already there and says so.
        assertEquals("Added to calendar|The race has been added to your calendar.|OK|", clickAndReadDialog(add));
        assertEquals("Already in calendar|This race is already in your calendar.|OK|", clickAndReadDialog(add));

        Cursor events = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART,
                        CalendarContract.Events.CALENDAR_ID}, null, null, null);
        // A single row shows the second tap added nothing.
        assertEquals(1, events.getCount());
        events.moveToFirst();
        // The title is the race name, " - ", then the session name.
        assertEquals("Spa - Race", events.getString(0));
        // DTSTART is the session's UTC date in epoch milliseconds.
        assertEquals(Instant.parse("2027-03-13T14:30:00Z").toEpochMilli(), events.getLong(1));
        // in the device's own calendar
        assertEquals(CalendarProviderStandIn.CALENDAR_ID, events.getLong(2));
        events.close();
    }
}
