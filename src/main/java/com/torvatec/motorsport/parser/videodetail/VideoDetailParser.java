/*
 * Reads an XML video description from a stream with a pull parser and fills a MultimediaItem with
 * a thumbnail URL and a video URL. One pass keeps the most recent text node and a current
 * VideoFormat. The end tags of format, protocol and url copy that text into the current format,
 * and the end of each videoFormat element checks it against the preferred format and protocol. The
 * first match returns the item at once. Otherwise the item is returned when the document ends,
 * without a video URL. Parse and stream errors are logged and the item filled so far is returned.
 */
package com.torvatec.motorsport.parser.videodetail;

import android.util.Log;

import com.torvatec.motorsport.data.objects.multimedia.MultimediaItem;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VideoDetailParser {

    private static final String URL = "url";

    private static final String ITEM_FORMAT = "format";
    private static final String ITEM_VIDEO_FORMAT = "videoFormat";
    private static final String ITEM_PROTOCOL = "protocol";
    private static final String ITEM_THUMBNAILS = "thumbnails";
    private static final String ITEM_THUMBNAIL = "thumbnail";

    /**
     * Both preferred values must match, compared ignoring case, so a format "IPad" with protocol
     * "http" is accepted.
     */
    private static final String PREFERRED_FORMAT = "ipad";
    private static final String PREFERRED_PROTOCOL = "HTTP";

    private static final String TAG = "VideoDetailParser";

    /**
     * Holds the values read from one videoFormat element; a fresh instance is made at each
     * videoFormat start tag so that values from an earlier element do not carry over.
     */
    private class VideoFormat {

        String format;
        String protocol;
        String url;
    }

    /**
     * Never returns null; a null stream gives an empty item.
     */
    public MultimediaItem parse(InputStream inputStream) {

        MultimediaItem videoItem = new MultimediaItem();

        if (inputStream != null) {

            try {

                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser parser = pullParserFactory.newPullParser();
                parser.setInput(inputStream, null);

                int eventType = parser.getEventType();
                // Each end-tag handler stores whatever text came last, so a field's value depends
                // on its text node coming right before its end tag.
                String text = "";
                VideoFormat format = new VideoFormat();

                while (eventType != XmlPullParser.END_DOCUMENT) {

                    switch (eventType) {

                        case XmlPullParser.TEXT:

                            text = parser.getText();

                            break;

                        case XmlPullParser.START_TAG:

                            // take the url of the first thumbnail inside the thumbnails tag
                            if (parser.getName().equalsIgnoreCase(ITEM_THUMBNAILS)) {

                                // Steps forward by hand so that only the first thumbnail's url is
                                // read; nextTag() passes over the whitespace between the tags.
                                parser.nextTag();

                                // If the first tag inside thumbnails is not thumbnail, no
                                // thumbnail URL is set.
                                if (parser.getName().equalsIgnoreCase(ITEM_THUMBNAIL)) {

                                    parser.nextTag();
                                    String tagName = parser.getName();

                                    // find URL Tag
                                    while (!tagName.equalsIgnoreCase(URL)) {

                                        // Walks event by event; text events have a null name, so
                                        // tagName keeps the last element name seen. The loop stops
                                        // at a url tag or at a thumbnail tag, which includes the
                                        // closing tag of a first thumbnail that has no url.
                                        parser.next();

                                        if (parser.getName() != null) {

                                            tagName = parser.getName();
                                        }

                                        // we are on the next thumbnail tag
                                        if (tagName.equalsIgnoreCase(ITEM_THUMBNAIL)) {

                                            break;
                                        }
                                    }

                                    // Check if we are on the URL tag
                                    if (parser.getName().equalsIgnoreCase(URL)) {

                                        // get Thumbnail URL
                                        parser.next();
                                        // The next() above moves onto the url element's text
                                        // event.
                                        videoItem.setThumbnailUrl(parser.getText());
                                    }
                                }
                            }

                            // The null check is needed because the thumbnail handling may leave
                            // the parser on a text event, which has no name.
                            if (parser.getName() != null && parser.getName().equalsIgnoreCase(ITEM_VIDEO_FORMAT)) {

                                format = new VideoFormat();
                            }

                            break;

                        case XmlPullParser.END_TAG:

                            if (parser.getName().equalsIgnoreCase(ITEM_VIDEO_FORMAT)) {

                                boolean isTheRightFormat = PREFERRED_FORMAT.equalsIgnoreCase(format.format);
                                boolean isTheRightProtocol = isTheRightFormat
                                        && PREFERRED_PROTOCOL.equalsIgnoreCase(format.protocol);

                                if (isTheRightFormat && isTheRightProtocol) {

                                    videoItem.setVideoUrl(format.url);
                                    // Returning here skips the rest of the document, so a
                                    // thumbnails block placed after the matching videoFormat is
                                    // never read.
                                    return videoItem;
                                }
                            }

                            if (parser.getName().equalsIgnoreCase(ITEM_FORMAT)) {

                                format.format = text;
                            }

                            if (parser.getName().equalsIgnoreCase(ITEM_PROTOCOL)) {

                                format.protocol = text;
                            }

                            if (parser.getName().equalsIgnoreCase(URL)) {

                                if (format != null) {

                                    format.url = text;
                                }
                            }

                            break;

                        default:
                            break;
                    }

                    // The event type is read again after advancing, because the thumbnail handling
                    // may already have moved the parser.
                    parser.next();
                    eventType = parser.getEventType();
                }

            } catch (XmlPullParserException e) {

                // No rethrow; the caller receives the partly filled item.
                Log.e(TAG, "Error while parsing XML: " + e.getMessage());

            } catch (IOException e) {

                Log.e(TAG, "Error with InputStream: " + e.getMessage());
            }
        }

        return videoItem;

    }

}
