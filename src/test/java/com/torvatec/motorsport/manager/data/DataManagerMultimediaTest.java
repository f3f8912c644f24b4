/*
 * Exercises DataManager's multimedia handling against the stub back end: loading the list, filling
 * in one video's details, the validity window measured from the last load, and a null result when
 * the back end is down. All three tests share the DataManager singleton, so each one sets the back
 * end state it needs before using it.
 */
package com.torvatec.motorsport.manager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvatec.motorsport.BackendServer;
import com.torvatec.motorsport.data.objects.multimedia.MultimediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Multimedia from the back end: the list, the video details, how long the list counts as valid. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerMultimediaTest {

    /**
     * One hour in milliseconds, the unit of System.currentTimeMillis() and of
     * multimediaLastUpdated.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void loadsTheListAndFillsInVideoDetails() {
        BackendServer.start();
        DataManager dataManager = DataManager.getInstance();
        assertEquals(3, dataManager.getMultimediaFromBackend().getVideos().size());

        // Details are fetched for the second video and then read back at the same index from
        // getVideos(). The filled-in fields therefore show through the list that DataManager
        // holds.
        dataManager.updateVideoDetails(dataManager.getVideos().get(1), 1);
        MultimediaItem video = dataManager.getVideos().get(1);
        assertEquals("http://www.apex-tv.example/thumbs/1002.jpg", video.getThumbnailUrl());
        assertEquals("http://www.apex-tv.example/v/1002_ipad.mp4", video.getVideoUrl());
        assertEquals("1002", video.getVideoid());
        assertEquals("Season review", video.getTitle_EN());
        assertEquals("Saisonrückblick", video.getTitle_DE());
    }

    @Test
    public void listCountsAsValidForTheFirstTwoHoursOnly() {
        BackendServer.start();
        DataManager dataManager = DataManager.getInstance();
        dataManager.getMultimediaFromBackend();
        assertTrue(dataManager.isMultimediaValid());

        // Backdating the load time by 3 * HOUR = 10,800,000 ms puts it outside the two-hour
        // window.
        ReflectionHelpers.setField(dataManager, "multimediaLastUpdated", System.currentTimeMillis() - 3 * HOUR);
        assertFalse(dataManager.isMultimediaValid());
        // Backdating it by 24 * HOUR + HOUR / 2 = 88,200,000 ms, more than a day, is also invalid.
        ReflectionHelpers.setField(dataManager, "multimediaLastUpdated", System.currentTimeMillis() - 24 * HOUR - HOUR / 2);
        assertFalse(dataManager.isMultimediaValid());
    }

    @Test
    public void noBackendGivesNoList() {
        BackendServer.stop();
        assertNull(DataManager.getInstance().getMultimediaFromBackend());
        // Restarting leaves the back end up for the tests that run after this one.
        BackendServer.start();
    }
}
