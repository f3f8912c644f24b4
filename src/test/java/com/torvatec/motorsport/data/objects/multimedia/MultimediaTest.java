/*
 * Parses multimedia JSON with Gson into Multimedia and checks what its getters derive: the video
 * list taken from one section, and wallpaper URLs made by joining BASE with each item's image
 * name. getWallpaperUrls(true) gives thumbnail names and false gives full-size ones. The screen
 * qualifier decides between the phone and the tablet names. Each test parses its own copy, so no
 * state passes between tests.
 */
package com.torvatec.motorsport.data.objects.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

/** multimedia.json read with Gson: the videos section and the wallpaper URLs built from the items. */
@RunWith(RobolectricTestRunner.class)
public class MultimediaTest {

    /**
     * Every expected wallpaper URL in the assertions is this prefix followed by an image name.
     */
    private static final String BASE = "http://www.racing-media.example/content/dam/app/v6/ios/wallpaper/";

    private static Multimedia served() throws Exception {
        // The stub path is relative to the working directory of the test run. UTF-8 decoding keeps
        // the German titles intact, and try-with-resources closes the stream once parsing is done.
        try (Reader reader = new InputStreamReader(new FileInputStream("stubs/data/www.apexracing.example/"
                + "content/dam/apex/sportsmarketing/Apex_Racing/APP Content/v6/multimedia.json"), "UTF-8")) {
            return new Gson().fromJson(reader, Multimedia.class);
        }
    }

    @Test
    public void phoneGetsVideosAndIphoneWallpaperNames() throws Exception {
        Multimedia multimedia = served();
        List<MultimediaItem> videos = multimedia.getVideos();
        assertEquals(3, videos.size());
        assertEquals("1001", videos.get(0).getVideoid());
        assertEquals("Eine Runde onboard", videos.get(0).getTitle_DE());
        assertEquals(Arrays.asList(BASE + "wp1_thumb.jpg", BASE + "wp2_thumb.jpg", BASE + "wp3_thumb.jpg"),
                multimedia.getWallpaperUrls(true));
        // Index 1 is the second item, so its full-size phone name ends in _1136, where the
        // thumbnail list gave wp2_thumb.
        assertEquals(BASE + "wp2_1136.jpg", multimedia.getWallpaperUrls(false).get(1));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGetsIpadWallpaperNames() throws Exception {
        Multimedia multimedia = served();
        assertEquals(BASE + "wp1_ipad_thumb.jpg", multimedia.getWallpaperUrls(true).get(0));
        assertEquals(BASE + "wp3_2048.jpg", multimedia.getWallpaperUrls(false).get(2));
    }

    @Test
    public void sectionsAreFoundByTheirTitles() {
        Multimedia multimedia = new Gson().fromJson("{\"sections\": ["
                + "{\"title\": \"Images\", \"items\": [{\"iPhoneImageName\": \"a.jpg\"}]},"
                + "{\"title\": \"NEW VIDEOS.\", \"items\": [{\"videoid\": \"7\"}]},"
                + "{\"title\": \"VIDEOS.\", \"items\": []}]}", Multimedia.class);
        // Two sections have video-like titles. The expected id 7 shows that getVideos takes the
        // items of NEW VIDEOS. and not those of the empty VIDEOS. section.
        assertEquals("7", multimedia.getVideos().get(0).getVideoid());
        // For this input the test expects null, not an empty list, even though an Images section
        // with an iPhone image name is present.
        assertNull(multimedia.getWallpaperUrls(true));
    }
}
