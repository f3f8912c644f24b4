/*
 * Checks the news grid of ContentActivity under Robolectric against the articles BackendServer
 * serves. Each test opens the screen with openNews, which waits until the fetch has filled the
 * grid. It then reads the visible texts row by row with texts and drives the filter views with
 * click, which also runs the main looper so the grid is rebuilt before the next assertion. The
 * expected lists fix both the four served articles and their order, so a change to either fails
 * most of these assertions.
 */
package com.torvatec.motorsport.ui.news;

import static com.torvatec.motorsport.ui.news.NewsTestScreens.click;
import static com.torvatec.motorsport.ui.news.NewsTestScreens.openNews;
import static com.torvatec.motorsport.ui.news.NewsTestScreens.texts;
import static com.torvatec.motorsport.ui.news.NewsTestScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * Titles of the four served articles in the order the grid shows them; the assertions compare
     * whole lists, so order matters as much as content.
     */
    private static final String PODIUM = "Double podium at the season opener";
    private static final String ENDURANCE = "Endurance squad ready for the night race";
    private static final String GALLERY = "Gallery: test day in the sun";
    private static final String VIDEO = "Video: one lap on board";

    @BeforeClass
    public static void backEnd() {
        // Runs once before every test of the class; all expected titles, sections and dates below
        // come from what this server returns.
        BackendServer.start();
    }

    @Test
    public void newsListShowsEachServedArticleWithSectionDateAndImage() {
        ContentActivity activity = openNews();

        assertEquals(Arrays.asList(PODIUM, ENDURANCE, GALLERY, VIDEO), texts(activity, R.id.article_title));
        // A row's category is the article's sections joined with ", "; the fourth article belongs
        // to both General and IWSC, which is why it appears under either section filter later.
        assertEquals(Arrays.asList("DTM, General", "GT Racing, 24h Races", "IWSC", "General, IWSC"),
                texts(activity, R.id.article_category));
        // Only the first row's date is checked; the German test expects 08.05.2016 for its first
        // row instead.
        assertEquals("05.08.2016", texts(activity, R.id.article_pub_date).get(0));
        // The first row on screen gets the article's picture from the image host.
        final View row = ((GridView) activity.findViewById(R.id.grid_view)).getChildAt(0);
        // Ends only once the first row's loading indicator is no longer visible, meaning its image
        // request has finished; waitUntil fails the test if that takes more than 20 s.
        waitUntil(() -> row.findViewById(R.id.loading_indicator).getVisibility() != View.VISIBLE);
    }

    @Test
    public void filterNarrowsBySectionThenByType() {
        ContentActivity activity = openNews();

        click(activity, R.id.filterIwscTextView);
        // Picking a section keeps only articles listing it among their categories, here the
        // gallery and the video.
        assertEquals(Arrays.asList(GALLERY, VIDEO), texts(activity, R.id.article_title));
        // Each remaining row then shows only the picked section, so the video's "General, IWSC"
        // reads just "IWSC".
        assertEquals(Arrays.asList("IWSC", "IWSC"), texts(activity, R.id.article_category));

        // Type filters toggle and combine: gallery alone leaves one article, and adding videos
        // brings back both IWSC articles.
        click(activity, R.id.filterGalleryTextView);
        assertEquals(Collections.singletonList(GALLERY), texts(activity, R.id.article_title));
        click(activity, R.id.filterVideosTextView);
        assertEquals(Arrays.asList(GALLERY, VIDEO), texts(activity, R.id.article_title));

        // The types stay on when the section changes.
        click(activity, R.id.filterGtRacingTextView);
        // Gallery and video are still on and GT Racing has no article of either type, so the grid
        // is empty.
        assertEquals(Collections.emptyList(), texts(activity, R.id.article_title));
        click(activity, R.id.filterGalleryTextView);
        // Clicking both types again turns them off, which leaves the whole GT Racing section: the
        // single endurance article.
        click(activity, R.id.filterVideosTextView);
        assertEquals(Collections.singletonList(ENDURANCE), texts(activity, R.id.article_title));
        assertEquals(Collections.singletonList("GT Racing"), texts(activity, R.id.article_category));

        click(activity, R.id.filterRaceTextView);
        // The race filter narrows the shown category to "24h Races", one of that article's two
        // sections.
        assertEquals(Collections.singletonList("24h Races"), texts(activity, R.id.article_category));
        click(activity, R.id.filterAllTextView);
        // All clears every section and type filter, restoring the four articles.
        assertEquals(4, texts(activity, R.id.article_title).size());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void germanDeviceReadsTheGermanFeedAndItsGeneralSection() {
        ContentActivity activity = openNews();

        // With the German qualifier a different feed is read: both the first title and the date
        // order change.
        assertEquals("Doppelpodium zum Saisonauftakt", texts(activity, R.id.article_title).get(0));
        assertEquals("08.05.2016", texts(activity, R.id.article_pub_date).get(0));
        // In this feed the General section holds two articles, the first and the video.
        click(activity, R.id.filterGeneralTextView);
        assertEquals(Arrays.asList("Doppelpodium zum Saisonauftakt", "Video: eine Runde onboard"),
                texts(activity, R.id.article_title));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletHeaderPicksTheSectionAndFooterTheTypes() {
        ContentActivity activity = openNews();

        click(activity, R.id.filterGeneralTextView);
        assertEquals(Arrays.asList(PODIUM, VIDEO), texts(activity, R.id.article_title));
        click(activity, R.id.videos_button);
        assertEquals(Collections.singletonList(VIDEO), texts(activity, R.id.article_title));
        click(activity, R.id.filterSportsTrophyTextView);
        // When no article of type video is in the sports trophy section, empty_view is shown in
        // place of rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
