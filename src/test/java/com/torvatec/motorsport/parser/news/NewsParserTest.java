/*
 * Checks NewsParser against a feed file read from disk and against small RSS strings built in
 * memory. It covers the per-item fields, the image taken from each description, empty elements and
 * a feed cut off mid-item. The helpers parse and item turn a string into UTF-8 bytes and wrap one
 * category and one description in an otherwise fixed item, so each test varies only what it
 * checks. The date test also reads a parsed date through DateAndTimeUtils under two default
 * locales.
 */
package com.torvatec.motorsport.parser.news;

import static org.junit.Assert.assertEquals;

import com.torvatec.motorsport.data.content.NewsArticle;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NewsParserTest {

    /**
     * The string is encoded as UTF-8 explicitly, so the bytes do not depend on the platform's
     * default charset.
     */
    private static List<NewsArticle> parse(String xml) {
        return new NewsParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The description sits inside CDATA, so any markup in it reaches the parser as text rather
     * than as child elements. Title, date and type are the same for every item built here.
     */
    private static String item(String category, String description) {
        return "<item><title>T</title><pubDate>Sun, 08 May 2016 17:30:00 +0200</pubDate><category>" + category
                + "</category><type>article</type><description><![CDATA[" + description + "]]></description></item>";
    }

    @Test
    public void servedFeedGivesEachItemWithItsFieldsDateAndImage() throws Exception {
        List<NewsArticle> articles;
        try (InputStream in = new FileInputStream("stubs/data/www.apexracing.example/en/news/current-news.xml")) {
            articles = new NewsParser().parse(in);
        }

        // The channel title before the first item is no article.
        assertEquals(4, articles.size());
        NewsArticle second = articles.get(1);
        assertEquals("Endurance squad ready for the night race", second.getTitle());
        assertEquals("GT Racing, 24h Races", second.getCategory());
        assertEquals("article", second.getBMWType());
        assertEquals("http://www.apexracing.example/img/news2.jpg", second.getImageUrl());
        assertEquals("gallery", articles.get(2).getBMWType());
        assertEquals("videos", articles.get(3).getBMWType());

        // The same stored date reads month first under the default locale and day first under
        // Locale.GERMANY, so the field order follows Locale.getDefault().
        assertEquals("05.06.2016", DateAndTimeUtils.convertNewsDate(second.getPubDate()));
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            assertEquals("06.05.2016", DateAndTimeUtils.convertNewsDate(second.getPubDate()));
        } finally {
            // The default locale is global to the JVM. Restoring it in finally keeps later tests
            // from running under German, even when the assertion above fails.
            Locale.setDefault(device);
        }
    }

    @Test
    public void imageIsTheSourceOfTheFirstImgWhateverItsAttributeOrder() {
        // The second item has no CDATA: its escaped img tag becomes real markup once the XML
        // entities are decoded, and it still yields an image. The third item has no img at all and
        // gives an empty string, not null.
        List<NewsArticle> articles = parse("<rss><channel>"
                + item("DTM", "<img alt=\"Start\" src=\"http://h.example/a.jpg\"><p>A</p><img src=\"http://h.example/b.jpg\">")
                + "<item><description>&lt;img src=\"http://h.example/c.jpg\"&gt;</description></item>"
                + item("General", "<p>No picture.</p>")
                + "</channel></rss>");

        assertEquals("http://h.example/a.jpg", articles.get(0).getImageUrl());
        assertEquals("http://h.example/c.jpg", articles.get(1).getImageUrl());
        assertEquals("", articles.get(2).getImageUrl());
    }

    @Test
    public void anEmptyElementGivesAnEmptyField() {
        List<NewsArticle> articles = parse("<rss><channel>" + item("", "<p>A</p>") + "</channel></rss>");

        assertEquals("", articles.get(0).getCategory());
    }

    @Test
    public void brokenFeedKeepsTheItemsCompletedBeforeTheError() {
        // The input stops inside the second item's title. The first, fully closed item is still
        // returned, and the unfinished one is not.
        List<NewsArticle> articles = parse("<rss><channel>" + item("DTM", "<p>A</p>") + "<item><title>cut");

        assertEquals(1, articles.size());
        assertEquals("DTM", articles.get(0).getCategory());
    }
}
