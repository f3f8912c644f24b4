/*
 * Reads an RSS-style XML stream into NewsArticle objects with a pull parser. parse walks the
 * events, keeping the most recent text seen since the last start tag, and begins a fresh article
 * at each item start tag. Every end tag goes to handleEndTag, which stores that text in the
 * matching field of the current article or, at an item end, adds the article to the result list.
 * Description text also yields an image URL through getImageUrl, which takes the src of the first
 * img tag.
 */
package com.torvatec.motorsport.parser.news;

import android.util.Log;

import com.torvatec.motorsport.data.content.NewsArticle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsParser {

    private static final String TAG = "NewsParser";

    private static final String RSS_TITLE = "title";
    private static final String RSS_LINK = "link";
    private static final String RSS_GUID = "guid";
    private static final String RSS_PUB_DATE = "pubDate";
    private static final String RSS_CATEGORY = "category";
    private static final String RSS_ITEM = "item";
    private static final String RSS_DESCRIPTION = "description";
    private static final String RSS_BMW_TYPE = "type";

    /**
     * Returns null only for a null stream. On a parse or read error the exception is logged and
     * the list returned holds the articles completed before the failure, possibly none.
     */
    public List<NewsArticle> parse(InputStream inputStream) {
        List<NewsArticle> newsArticles = null;

        if (inputStream == null) {
            Log.w(TAG, "No Input Stream, returning null");
        } else {
            newsArticles = new ArrayList<NewsArticle>();

            // A placeholder that receives any matching channel-level fields, such as the feed
            // title, before the first item; it is replaced at the first item start tag and never
            // added.
            NewsArticle newsArticle = new NewsArticle();
            String tempData = "";

            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // With namespaces on, getName gives the local name, so a prefixed element whose
                // local name is type still matches RSS_BMW_TYPE.
                factory.setNamespaceAware(true);
                XmlPullParser xmlParser = factory.newPullParser();

                // A null encoding lets the parser detect it from the stream.
                xmlParser.setInput(inputStream, null);
                int eventType = xmlParser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // Null for text events; it is only read for start and end tags.
                    String tagName = xmlParser.getName();

                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Clearing here stops text from an earlier element being stored for an
                            // empty one, e.g. an empty link element gives an empty link, not the
                            // previous title.
                            tempData = "";
                            if (tagName.equalsIgnoreCase(RSS_ITEM)) {
                                newsArticle = new NewsArticle();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            // Overwrites rather than appends, so only the last text event before
                            // the end tag is kept.
                            tempData = xmlParser.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            handleEndTag(tagName, tempData, newsArticles, newsArticle);
                            break;

                        default:
                            break;
                    }

                    eventType = xmlParser.next();
                }
            } catch (XmlPullParserException e) {
                Log.w(TAG, "Error parsing XML: " + e.getMessage());
            } catch (IOException e) {
                Log.w(TAG, "IOException error parsing XML: " + e.getMessage());
            }
        }

        return newsArticles;
    }

    /**
     * Matching ignores case, and tags with no matching name are ignored. The item end adds the
     * same object that later field tags would change until the next item start tag replaces it.
     */
    private void handleEndTag(String tagName, String tempData, List<NewsArticle> newsArticles, NewsArticle newsArticle) {
        if (tagName.equalsIgnoreCase(RSS_ITEM)) {
            newsArticles.add(newsArticle);
        } else if (tagName.equalsIgnoreCase(RSS_TITLE)) {
            newsArticle.setTitle(tempData);
        } else if (tagName.equalsIgnoreCase(RSS_LINK)) {
            newsArticle.setLink(tempData);
        } else if (tagName.equalsIgnoreCase(RSS_GUID)) {
            newsArticle.setGuId(tempData);
        } else if (tagName.equalsIgnoreCase(RSS_PUB_DATE)) {
            newsArticle.setPubDate(tempData);
        } else if (tagName.equalsIgnoreCase(RSS_CATEGORY)) {
            newsArticle.setCategory(tempData);
        } else if (tagName.equalsIgnoreCase(RSS_DESCRIPTION)) {
            newsArticle.setDescription(tempData);
            // The image URL is null when the description contains no matching img tag.
            newsArticle.setImageUrl(getImageUrl(tempData));
        } else if (tagName.equalsIgnoreCase(RSS_BMW_TYPE)) {
            newsArticle.setBMWType(tempData);
        }
    }

    /**
     * The src value, in double quotes, of the first img tag, wherever src stands among its
     * attributes: <img alt="x" src="a.jpg"> gives "a.jpg". Returns null when nothing matches.
     */
    private String getImageUrl(String str) {
        // Value of the src attribute of the first img tag
        Pattern p = Pattern.compile("<img\\s[^>]*?\\bsrc=\"([^\"]*)");
        Matcher m = p.matcher(str);
        if (m.find()) {
            // An empty src value gives an empty string rather than null.
            return m.group(1);
        }
        return null;
    }
}
