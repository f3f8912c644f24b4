/*
 * Starts NewsArticleActivity either from the intent the news list starts for a chosen item, or
 * from a hand-built NewsArticle put in the extras under the key from R.string.news_article. After
 * idling the activity's looper, the tests read the trimmed texts of the title, category, date,
 * headline and description views. The list path uses NewsTestScreens.openNews and waitUntil. The
 * two hand-built descriptions show how the HTML description is split: a single paragraph becomes
 * the headline and leaves the description empty, while text without paragraphs goes into the
 * description. The back end is started once for the class.
 */
package com.torvatec.motorsport.ui.news;

import static com.torvatec.motorsport.ui.news.NewsTestScreens.openNews;
import static com.torvatec.motorsport.ui.news.NewsTestScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.content.NewsArticle;
import com.torvatec.motorsport.ui.content.ContentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsArticleFragmentTest {

    @BeforeClass
    public static void backEnd() {
        BackendServer.start();
    }

    /**
     * Trims the text, so whitespace or line breaks left around the parsed HTML are ignored.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /**
     * Idles the activity's main looper so work posted during setup has run before views are read.
     */
    private static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(NewsArticleActivity.class, intent).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sets only the title, date and description, leaving the category unset.
     */
    private static Activity open(String description) {
        NewsArticle article = new NewsArticle();
        article.setTitle("Title");
        article.setPubDate("Sun, 08 May 2016 17:30:00 +0200");
        article.setDescription(description);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsArticleActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.news_article), article);
        return open(intent);
    }

    @Test
    public void articleChosenInTheListShowsTitleDateImageAndText() {
        ContentActivity list = openNews();
        GridView grid = (GridView) list.findViewById(R.id.grid_view);
        // Clicks the second list item, at position 1.
        grid.performItemClick(grid.getChildAt(1), 1, 0);

        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        final Activity article = open(started);

        assertEquals("Endurance squad ready for the night race", text(article, R.id.articleTitleTextView));
        assertEquals("GT Racing, 24h Races", text(article, R.id.articleCategoryTextView));
        // The list article's date is shown as day.month.year with dots.
        assertEquals("05.06.2016", text(article, R.id.articleDateTextView));
        assertEquals("Four cars and twelve drivers take on twenty-four hours of racing.",
                text(article, R.id.articleHeadlineTextView));
        assertEquals("The crews finished their last test with more than 500 laps.",
                text(article, R.id.articleDescriptionTextView));
        // The image arrives asynchronously, so the test waits for a drawable before asserting it.
        waitUntil(() -> ((ImageView) article.findViewById(R.id.articleImageView)).getDrawable() != null);
        assertNotNull(((ImageView) article.findViewById(R.id.articleImageView)).getDrawable());
    }

    @Test
    public void articleOfOneParagraphShowsItAsHeadlineAndNoTagText() {
        // The leading img tag gives no text, so the only paragraph becomes the headline.
        Activity article = open("<img src=\"http://www.apexracing.example/img/news1.jpg\"><p>Only lead.</p>");

        assertEquals("Only lead.", text(article, R.id.articleHeadlineTextView));
        assertEquals("", text(article, R.id.articleDescriptionTextView));
    }

    @Test
    public void articleWithoutParagraphsShowsItsText() {
        Activity article = open("Plain text, no paragraphs.");

        assertEquals("Title", text(article, R.id.articleTitleTextView));
        assertEquals("Plain text, no paragraphs.", text(article, R.id.articleDescriptionTextView));
    }
}
