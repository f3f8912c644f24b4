package com.torvatec.motorsport.utils.date;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.util.TimeZone;

/** The race feed's times ("...Z", UTC) as the calendar screen and the calendar buttons use them. */
@RunWith(RobolectricTestRunner.class)
public class DateAndTimeUtilsTest {

    private final TimeZone mZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void calendarEventStartsAtTheUtcInstantInAnyZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        assertEquals(Instant.parse("2027-03-06T11:00:00Z").toEpochMilli(),
                DateAndTimeUtils.getDateInMilliseconds("2027-03-06T11:00:00Z"));
        // shown as the date in the device's zone: still the 5th in Los Angeles
        assertEquals("5. March 2027", DateAndTimeUtils.convertDate("2027-03-06T01:00:00Z"));
    }

    @Test
    public void unparsableDateGivesNoTextAndTimeZero() {
        assertEquals("", DateAndTimeUtils.convertDate("2027-03-06T11:00:00.000Z"));
        assertEquals(0L, DateAndTimeUtils.getDateInMilliseconds("2027-03-06 11:00"));
    }
}
