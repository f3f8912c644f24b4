/*
 * Answers calls through the provider API from stored ContentValues: a query picks its route by the
 * first URI path segment, and instance windows are read from the path, not from the selection,
 * which is ignored along with its arguments and the sort order.
 */
package com.torvatec.motorsport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the device's Calendar provider (CalendarContract, part of the host, not of the
 * app): holds one calendar that takes events (CALENDAR_ID), keeps inserted events in memory and
 * answers calendar, event and instance queries (instances/when/BEGIN/END gives the events
 * overlapping that window). Register it with
 * Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY).
 */
public class CalendarProviderStandIn extends ContentProvider {

    public static final long CALENDAR_ID = 1;

    /**
     * An event's id is its index plus one, as insert returns it and queries report it; each entry
     * is a copy made on insert.
     */
    private final List<ContentValues> mEvents = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Without a projection the cursor carries id, start, end and title.
        String[] columns = projection != null ? projection : new String[]{CalendarContract.Events._ID,
                CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.TITLE};
        List<String> segments = uri.getPathSegments();
        if ("calendars".equals(segments.get(0))) {
            MatrixCursor calendars = new MatrixCursor(columns);
            calendars.addRow(new Object[]{CALENDAR_ID});
            return calendars;
        }
        long begin = Long.MIN_VALUE;
        long end = Long.MAX_VALUE;
        // An instances URI such as instances/when/1000/2000 has begin and end at segments 2 and 3,
        // in milliseconds; any other URI keeps the full range, so an events query gets every
        // event.
        if (segments.size() >= 4 && "instances".equals(segments.get(0))) {
            begin = Long.parseLong(segments.get(2));
            end = Long.parseLong(segments.get(3));
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < mEvents.size(); i++) {
            ContentValues event = mEvents.get(i);
            // Each stored event must carry DTSTART and DTEND, since both are read as primitive
            // longs.
            long start = event.getAsLong(CalendarContract.Events.DTSTART);
            long stop = event.getAsLong(CalendarContract.Events.DTEND);
            // Keeps events that overlap the window, with the ends excluded: with begin 1000, an
            // event from 900 to 1000 is skipped and one from 900 to 1001 is kept.
            if (start >= end || stop <= begin) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                String column = columns[c];
                if (CalendarContract.Instances._ID.equals(column)) {
                    row[c] = i + 1;
                } else if (CalendarContract.Instances.BEGIN.equals(column)) {
                    row[c] = start;
                } else if (CalendarContract.Instances.END.equals(column)) {
                    row[c] = stop;
                } else {
                    // Other columns are read from the event by name, and are null where the event
                    // has none.
                    row[c] = event.get(column);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        mEvents.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, mEvents.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed or changed here; both delete and update report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
