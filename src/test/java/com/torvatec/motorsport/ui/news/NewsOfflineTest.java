/*
 * Checks the news screen with BackendServer stopped. After one successful fetch, the offline open
 * must list the same four articles again. With nothing fetched, the screen adds a no-results text
 * and the grid stays empty. The @After starts the server again so later tests find it running.
 */
package com.torvatec.motorsport.ui.news;

import static com.torvatec.motorsport.ui.news.NewsTestScreens.openNews;
import static com.torvatec.motorsport.ui.news.NewsTestScreens.texts;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The news host can't be reached: the list falls back to the news cached by the last fetch. */
@RunWith(RobolectricTestRunner.class)
public class NewsOfflineTest {

    @After
    public void backEndUpAgain() {
        BackendServer.start();
    }

    @Test
    public void hostDownShowsTheNewsCachedByTheLastFetch() {
        // One online open fills the cache that the offline open below reads back.
        BackendServer.start();
        openNews();
        BackendServer.stop();

        ContentActivity offline = openNews();

        assertEquals(Arrays.asList("Double podium at the season opener", "Endurance squad ready for the night race",
                "Gallery: test day in the sun", "Video: one lap on board"), texts(offline, R.id.article_title));
    }

    @Test
    public void hostDownWithNothingCachedShowsNoResults() {
        // This test relies on no news having been cached before the server goes down.
        BackendServer.stop();

        ContentActivity offline = openNews();

        ViewGroup parent = (ViewGroup) offline.findViewById(R.id.news_parent);
        // The no-results text is expected as the last child added to news_parent, not inside the
        // grid.
        TextView added = (TextView) parent.getChildAt(parent.getChildCount() - 1);
        assertEquals(offline.getString(R.string.no_results), added.getText().toString());
        assertEquals(0, texts(offline, R.id.article_title).size());
    }
}
