/*
 * Runs VideoDetailParser over inline XML strings and checks the thumbnail URL and video URL it
 * puts on the MultimediaItem. One test traces the format choice through several candidates. The
 * other shows that line breaks and indentation between elements change nothing.
 */
package com.torvatec.motorsport.parser.videodetail;

import static org.junit.Assert.assertEquals;

import com.torvatec.motorsport.data.objects.multimedia.MultimediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** The video detail XML: the first thumbnail's url and the url of the first ipad/HTTP format. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailParserTest {

    /**
     * UTF-8 matches the encoding named in the XML declaration of every document passed in here.
     */
    private static MultimediaItem parse(String xml) {
        return new VideoDetailParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void takesFirstThumbnailAndFirstIpadHttpFormat() {
        // Trace of the format choice: iphone/HTTP fails on the format, and ipad/RTMP fails on the
        // protocol. IPAD/http matches, since both values are compared ignoring case, so the later
        // ipad/HTTP entry is never reached. The second thumbnail is ignored in the same way.
        MultimediaItem item = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?><video>"
                + "<thumbnails><thumbnail><size>small</size><url>http://t/1.jpg</url></thumbnail>"
                + "<thumbnail><url>http://t/2.jpg</url></thumbnail></thumbnails><videoFormats>"
                + "<videoFormat><format>iphone</format><protocol>HTTP</protocol><url>http://v/iphone.mp4</url></videoFormat>"
                + "<videoFormat><format>ipad</format><protocol>RTMP</protocol><url>rtmp://v/ipad</url></videoFormat>"
                + "<videoFormat><format>IPAD</format><protocol>http</protocol><url>http://v/ipad.mp4</url></videoFormat>"
                + "<videoFormat><format>ipad</format><protocol>HTTP</protocol><url>http://v/late.mp4</url></videoFormat>"
                + "</videoFormats></video>");
        assertEquals("http://t/1.jpg", item.getThumbnailUrl());
        assertEquals("http://v/ipad.mp4", item.getVideoUrl());
    }

    @Test
    public void readsIndentedXmlLikeCompactXml() {
        // This has the same single thumbnail and format as the compact case, but with newline and
        // indentation text between every element.
        MultimediaItem item = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<video>\n"
                + "  <thumbnails>\n    <thumbnail>\n      <size>small</size>\n"
                + "      <url>http://t/1.jpg</url>\n    </thumbnail>\n  </thumbnails>\n"
                + "  <videoFormats>\n    <videoFormat>\n      <format>ipad</format>\n"
                + "      <protocol>HTTP</protocol>\n      <url>http://v/ipad.mp4</url>\n"
                + "    </videoFormat>\n  </videoFormats>\n</video>\n");
        assertEquals("http://t/1.jpg", item.getThumbnailUrl());
        assertEquals("http://v/ipad.mp4", item.getVideoUrl());
    }
}
