/*
 * With BackendServer stopped for the whole class, opens the race calendar through
 * RaceCalendarFragmentTest's helpers and counts what the fallback data produces. It expects four
 * quick links and ten row buttons, with Spielberg as the place of the second row. The server is
 * not started again afterwards.
 */
package com.torvatec.motorsport.ui.news.racecalendar;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** With the content host out of reach, the race calendar comes from the bundled raceseries.json. */
@RunWith(RobolectricTestRunner.class)
public class RaceCalendarFallbackTest {

    @BeforeClass
    public static void hostDown() {
        BackendServer.stop();
    }

    @Test
    public void calendarListsTheBundledRaces() {
        ContentActivity activity = RaceCalendarFragmentTest.openCalendar();
        ViewGroup links = (ViewGroup) activity.findViewById(R.id.module_main_quicklinks);
        // The quick-link module must still be filled from the fallback data, with four entries.
        assertEquals(4, links.getChildCount());
        List<TextView> buttons = RaceCalendarFragmentTest.buttons(activity.findViewById(R.id.content), new ArrayList<TextView>());
        assertEquals(10, buttons.size());
        assertEquals("Spielberg", RaceCalendarFragmentTest.rowText(buttons.get(1), R.id.race_calendar_row_place));
    }
}
