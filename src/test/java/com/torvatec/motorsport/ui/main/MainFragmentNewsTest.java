/*
 * Seeds the default shared preferences with two serialized news articles under "cachedNews", stops
 * the back end and starts MainActivity, so the home teaser pager can only be filled from that
 * cache. The test polls, idling the main looper, until the pager has an adapter. It then checks
 * that there is one page per article and that the pager slides on its own. The @After method
 * restarts the back end so tests that run later find it up.
 */
package com.torvatec.motorsport.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.content.NewsArticle;
import com.torvatec.motorsport.utils.serialize.ObjectSerializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentNewsTest {

    @After
    public void backEndUpAgain() {
        BackendServer.start();
    }

    @Test
    public void homeShowsOneTeaserPerArticleWhenThereAreFewerThanThreeAndSlidesThroughThem() throws Exception {
        ArrayList<NewsArticle> cached = new ArrayList<NewsArticle>();
        for (String title : new String[] {"First", "Second"}) {
            NewsArticle article = new NewsArticle();
            article.setTitle(title);
            article.setPubDate("Sun, 08 May 2016 17:30:00 +0200");
            article.setCategory("DTM");
            article.setDescription("<p>Lead.</p>");
            cached.add(article);
        }
        // commit writes synchronously, so the cache is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("cachedNews", ObjectSerializer.serialize(cached)).commit();
        BackendServer.stop();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Uses a real-time deadline of 20 s. Each round sleeps 50 ms and then runs all looper work
        // that is due.
        long deadline = System.currentTimeMillis() + 20000;
        while (pager.getAdapter() == null) {
            if (System.currentTimeMillis() > deadline) {
                fail("No news teasers in 20 s");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Two cached articles give two pages, not three.
        assertEquals(2, pager.getAdapter().getCount());

        // every six seconds the next teaser, and the first again after the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, pager.getCurrentItem());
    }
}
