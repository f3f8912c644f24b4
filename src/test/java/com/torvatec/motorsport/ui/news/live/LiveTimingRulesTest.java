/*
 * Tests the parsing and display rules of live timing and the fan feed. live builds a LiveTiming
 * through JSONManager from a JSON shell with a fixed race, Spielberg with 40 laps, plus the given
 * session and data. broadcast sends it with BroadcastService's action, so an open live screen
 * updates as it does from real timing data. The screen tests take real time in seconds so session
 * starts lie in the future. The last tests cover an empty chat adapter and the chat feed
 * DataManager returns.
 */
package com.torvatec.motorsport.ui.news.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.jsonobjects.livetiming.LiveTiming;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Race;
import com.torvatec.motorsport.data.objects.socialmedia.fanfeed.FanFeed;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.json.JSONManager;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The rules live timing and the fan feed rest on: parsing, the session state on screen, the chat feed. */
@RunWith(RobolectricTestRunner.class)
public class LiveTimingRulesTest {

    /**
     * A driver cell, whose content is an object rather than a string; it sits second in each table
     * row.
     */
    private static final String DRIVER = "{\"content\": {\"name\": \"Max Calder\", \"shortname\": \"CAL\", \"number\": 11,"
            + " \"team\": \"Team Redmount\", \"constructor\": \"Torvatec\", \"car\": \"TX4 Touring\", \"country\": \"DE\"}}";

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    private static LiveTiming live(long now, String session, String data) throws Exception {
        // now_str is left empty, and session and data are spliced in as raw JSON, so passing
        // "null" yields a LiveTiming without data.
        return JSONManager.getInstance().getLiveTiming(new JSONObject("{\"now\": " + now + ", \"now_str\": \"\","
                + " \"race\": {\"event\": \"Spielberg\", \"laps\": 40}, \"session\": " + session + ", \"data\": " + data + "}"));
    }

    private static void broadcast(LiveTiming liveTiming) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BroadcastService.BROADCAST_ACTION).putExtra("liveTiming", liveTiming));
        // The broadcast is handled on the main looper, so it must be idled before any view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveAndRacesJsonParse() throws Exception {
        // now 1000 falls between start 900 and end 2100, so this qualifying session is running.
        LiveTiming liveTiming = live(1000, "{\"id\": \"dtm qualifying 1\", \"name\": \"Qualifying 1\", \"start\": 900, \"end\": 2100,"
                + " \"timer\": true, \"countdown\": false, \"laps\": false}",
                "{\"table\": {\"time\": \"12:30\", \"values\": [[{\"content\": \"1\"}, " + DRIVER + ", {\"content\": \"1:33.101\"},"
                + " {\"content\": \"\"}, {\"content\": \"1:33.500\"}, {\"content\": \"30.1\", \"color\": \"#FFFFFF\"},"
                + " {\"content\": \"35.2\", \"color\": \"#00FF00\"}, {\"content\": \"27.5\", \"color\": \"#FFFFFF\"}]]},"
                + " \"message\": {\"content\": \"Yellow flag at {{TIME}}\", \"timestamp\": \"1100\"}}");
        assertEquals(1000L, (long) liveTiming.getNow());
        assertEquals("Spielberg", liveTiming.getRace().getEvent());
        assertEquals(40, liveTiming.getRace().getLaps());
        assertEquals("dtm qualifying 1", liveTiming.getSession().getId());
        assertEquals("12:30", liveTiming.getData().getTable().getTime());
        assertEquals(1, liveTiming.getData().getTable().getValuesRowList().size());
        assertEquals(1100L, (long) liveTiming.getData().getMessage().getTimestamp());
        // Data without a countdown key parses to a null countdown, not an empty one.
        assertNull(liveTiming.getData().getCountdown());
        assertFalse(liveTiming.isInEmergencyShutdown());

        String flags = "\"countdown\": true, \"laps\": true, \"timer\": false, \"stops\": true, \"live_layer\": true";
        // Sessions are matched by id to fill the per-session getters: qualifying 2 starts at 500,
        // race 1 runs from 900 to 2100, race 2 ends at 6000.
        ArrayList<Race> races = JSONManager.getInstance().getActiveRaces(new JSONArray("[{\"event\": \"Spielberg\", \"now\": 1000, \"sessions\": ["
                + "{\"id\": \"dtm qualifying 2\", \"name\": \"Qualifying 2\", \"start\": 500, \"end\": 600, " + flags + "},"
                + "{\"id\": \"dtm race 1\", \"name\": \"Race 1\", \"start\": 900, \"end\": 2100, " + flags + "},"
                + "{\"id\": \"dtm race 2\", \"name\": \"Race 2\", \"start\": 5000, \"end\": 6000, " + flags + "}]}]"));
        Race race = races.get(0);
        assertEquals("Spielberg", race.getEvent());
        assertEquals(3, race.getSessions().size());
        assertEquals(500, race.getQualifying2Start());
        assertEquals(900, race.getRace1Start());
        assertEquals(2100, race.getRace1End());
        assertEquals(6000, race.getRace2End());
    }

    /** Before a session a countdown with Schedule and Tickets, during it the table, after it the message or "no event". */
    @Test
    public void sessionStateDecidesWhatIsShown() throws Exception {
        ContentActivity activity = LiveJobsTest.openLive();
        // Seconds since the epoch, the unit the JSON times use; race 1 starts one hour ahead and
        // ends two hours ahead.
        long now = System.currentTimeMillis() / 1000;
        String race1 = "{\"id\": \"dtm race 1\", \"name\": \"Race 1\", \"start\": " + (now + 3600) + ", \"end\": " + (now + 7200)
                + ", \"timer\": false, \"countdown\": true, \"laps\": true}";

        // Data with only a countdown shows the countdown with Schedule and Tickets, and keeps the
        // pro button hidden.
        broadcast(live(now, race1, "{\"countdown\": {\"id\": \"dtm race 1\", \"name\": \"Race 1\", \"start\": " + (now + 3600) + "}}"));
        assertTrue(activity.findViewById(R.id.layoutCountdownTimer).isShown());
        assertTrue(((ViewGroup) activity.findViewById(R.id.layoutCountdown)).getChildCount() > 0);
        assertTrue(activity.findViewById(R.id.buttonSchedule).isShown() && activity.findViewById(R.id.buttonTickets).isShown());
        assertFalse(activity.findViewById(R.id.proButton).isShown());
        assertEquals("Live. SPIELBERG.", LiveJobsTest.text(activity, R.id.topLeftHeader));

        // A table replaces the countdown; its lap "3" against the race's 40 laps gives the header
        // "3/40 / ".
        broadcast(live(now, race1, "{\"table\": {\"lap\": \"3\", \"values\": [[{\"content\": \"1\"}, " + DRIVER + ", {\"content\": \"1:33.101\"},"
                + " {\"content\": \"\"}, {\"content\": \"1:33.500\"}, {\"content\": \"30.1\"}, {\"content\": \"35.2\"}, {\"content\": \"0\"}, {\"content\": \"3\"}]]}}"));
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertFalse(activity.findViewById(R.id.layoutCountdownTimer).isShown());
        assertTrue(list.isShown() && activity.findViewById(R.id.textStops).isShown());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("3/40 / ", LiveJobsTest.text(activity, R.id.topRightHeaderValue));

        // A message alone hides the table and is shown as served in messageShortlyBegin.
        broadcast(live(now, race1, "{\"message\": {\"content\": \"Race 1 is over. Race 2 starts tomorrow.\"}}"));
        assertFalse(list.isShown());
        assertEquals("Race 1 is over. Race 2 starts tomorrow.", LiveJobsTest.text(activity, R.id.messageShortlyBegin));

        // Null data falls back to the no-event text.
        broadcast(live(now, race1, "null"));
        assertEquals(activity.getString(R.string.live_timing_text_no_event), LiveJobsTest.text(activity, R.id.messageShortlyBegin));

        // This exact message text is replaced by the emergency shutdown string instead of being
        // shown.
        broadcast(live(now, race1, "{\"message\": {\"content\": \"No live data is currently available.\"}}"));
        assertEquals(activity.getString(R.string.emergency_shutdown), LiveJobsTest.text(activity, R.id.messageShortlyBegin));
    }

    /** Back on the live timing tab, a session that is still ahead shows its countdown again. */
    @Test
    public void countdownComesBackAfterTheFanFeedTab() throws Exception {
        ContentActivity activity = LiveJobsTest.openLive();
        long now = System.currentTimeMillis() / 1000;
        LiveTiming before = live(now, "{\"id\": \"dtm race 1\", \"name\": \"Race 1\", \"start\": " + (now + 3600) + ", \"end\": " + (now + 7200)
                + "}", "{\"countdown\": {\"id\": \"dtm race 1\", \"name\": \"Race 1\", \"start\": " + (now + 3600) + "}}");
        // The same countdown is broadcast before and after the tab switch; the second broadcast
        // must rebuild the countdown views, whose first child has to be shown.
        broadcast(before);
        // Opening the fan feed waits for its rows, which also runs any services queued meanwhile.
        LiveJobsTest.openFanFeed(activity);
        activity.findViewById(R.id.buttonLiveTiming).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        broadcast(before);

        assertTrue(activity.findViewById(R.id.layoutCountdownTimer).isShown());
        View countdown = activity.findViewById(R.id.layoutCountdown);
        assertTrue(((ViewGroup) countdown).getChildCount() > 0 && ((ViewGroup) countdown).getChildAt(0).isShown());
    }

    /** A chat that has no messages yet is an empty list. */
    @Test
    public void emptyChatListsNothing() {
        // The adapter is built straight from an empty list; no activity or server is involved.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new com.torvatec.motorsport.adapter.FanFeedAdapter(new ArrayList<>()));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void chatFeedParses() {
        // Expects two hashtags and four messages; the second message carries the link LiveJobsTest
        // opens from the fan feed.
        FanFeed fanFeed = DataManager.getInstance().getFanFeed();
        assertEquals(2, fanFeed.getChat().getHashtags().size());
        assertEquals("#racing", fanFeed.getChat().getHashtags().get(0));
        assertEquals("Post with #racing to appear here.", fanFeed.getChat().getChatDescriptionEn());
        assertEquals(4, fanFeed.getChat().getMessages().size());
        assertEquals("Ben", fanFeed.getChat().getMessages().get(1).getName());
        assertEquals("Go number 11!", fanFeed.getChat().getMessages().get(1).getText());
        assertEquals("http://www.apexracing.example/social/chat2", fanFeed.getChat().getMessages().get(1).getOriginalUrls().get(0));
    }
}
