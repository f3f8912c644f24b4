/*
 * Turns server timestamps into display strings and epoch values. The inputs come in a few shapes:
 * the "yyyy-MM-dd'T'HH:mm:ss'Z'" calendar format, RFC 822-style news dates, "yyyy-MM-dd HH:mm:ss"
 * social-feed times, and epoch seconds. Whether a date prints day-first or month-first is mostly
 * decided by the default locale's country code, through isAmerican, isGerman or plain country
 * checks; a few methods ask LocationUtils instead. Relative "ago" labels for social posts come
 * from string resources, picked by convertSocialStreamDate through three private helpers. Some
 * parsers pin the input to UTC and others read it in the device zone, so equal inputs can give
 * different instants depending on the method.
 */
package com.torvatec.motorsport.utils.date;

import android.content.Context;
import android.util.Log;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.racecalendar.SessionItem;
import com.torvatec.motorsport.utils.location.LocationUtils;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Only static methods. Every formatter is created inside the call that uses it, so no
 * SimpleDateFormat instance is shared between calls or threads. The only static state is the
 * ordinal suffix table.
 */
public final class DateAndTimeUtils {

    private static final String TAG = "DateAndTimeUtils";
    // Indexed by day of month; index 0 is unused.
    private static String[] sOrdinalSuffixes = new String[] {
        "th",
        "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", // 1-10
        "th", "th", "th", "th", "th", "th", "th", "th", "th", "th", // 11-20
        "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", // 21-30
        "st" }; // 31

    /**
     * Method to take the date in JSON format and convert it to the layout date format.
     * @param date date in JSON format
     * @return the date in the expected format
     */
    public static String convertDate(String date) {
        String dateString = "";
        try {
            // The trailing 'Z' is matched as a literal, so the zone setting makes the value count
            // as UTC; the date is then shown in the device's default zone.
            SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            jsonDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The device locale's digits are used here. If the string does not match the pattern,
            // ParseException is caught and the method returns the initial empty string.
            Date d = jsonDateFormat.parse(date);
            SimpleDateFormat layoutFormat = new SimpleDateFormat("dd'.' MMMM yyyy", Locale.getDefault()) ;
            // The regex strips leading zeros unless that would leave the string empty. For
            // example, "05. March 2021" becomes "5. March 2021".
            dateString = layoutFormat.format(d).replaceFirst("^0+(?!$)", "");
        } catch (ParseException e) {
            Log.e(TAG, "Parsing Exception: " + e.getMessage());
        }
        return dateString;
    }

    /**
     * Method to take the date in JSON format and convert it to the layout format selected by {@code position}.
     * @param date   date in JSON format
     * @param position position in a List as required.
     * @return the date in the expected format
     */
    public static String convertScheduleDate(String date, int position, boolean isDtm) {
        String dateString = "";
        try {
            SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            jsonDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = jsonDateFormat.parse(date);

            // Position picks the output: 0 is a numeric date, 1 is a clock time, 2 is epoch
            // milliseconds. Any other value leaves dateString empty.
            switch (position) {
                case 0:
                    SimpleDateFormat layoutFormat;
                    if (isAmerican()) {
                        // Formatting with Locale.US keeps ASCII digits whatever the device locale.
                        // Only the field order depends on isAmerican.
                        layoutFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);
                    } else {
                        layoutFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
                    }
                    dateString = layoutFormat.format(d);
                    break;
                case 1:

                    // A UTC time of 10:00:42 marks a placeholder schedule time, which is not shown.
                    SimpleDateFormat dummyScheduleTimeLayoutFormat = new SimpleDateFormat("HH':'mm':'ss", Locale.getDefault());
                    dummyScheduleTimeLayoutFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // The placeholder test is done in UTC, but the time that is shown is formatted
                    // in the device's default zone.
                    String dummyScheduleTimeString = dummyScheduleTimeLayoutFormat.format(d);
                    if ("10:00:42".equals(dummyScheduleTimeString)) {
                        dateString = "";
                    } else {
                        SimpleDateFormat timeLayoutFormat = new SimpleDateFormat("HH':'mm", Locale.getDefault());
                        dateString = timeLayoutFormat.format(d);
                    }
                    break;
                case 2:
                    // This case returns early and so skips the trailing replaceFirst. A UTC input
                    // of 12:00:00 on the first day of 1970 would give "43200000".
                    return "" + d.getTime();
                default:
                    break;
            }
            dateString = dateString.replaceFirst("^+(?!$)", "");
        } catch (ParseException e) {
            Log.e(TAG, "Parsing Exception: " + e.getMessage());
        }
        return dateString;
    }

    public static String convertDtmRaceDate(String date, boolean isMonthNeeded, boolean isYearNeeded, boolean isUsLocale) {
        try {
            SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            // No zone is set on this parser, so the literal 'Z' is ignored and the input is read
            // as device-local time. The Calendar below uses the same default zone, so day matches
            // the formatted day.
            Date d = jsonDateFormat.parse(date);
            SimpleDateFormat layoutFormat;
            if (isMonthNeeded) {
                if (isYearNeeded) {
                    layoutFormat = new SimpleDateFormat("dd'.' MMMM' 'yyyy", Locale.getDefault());
                } else {
                    layoutFormat = new SimpleDateFormat("dd'.' MMMM", Locale.getDefault());
                }
            } else {
                layoutFormat = new SimpleDateFormat("dd'.'", Locale.getDefault());
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // After leading zeros are stripped, "03." becomes "3.". The day number is taken
            // separately from the Calendar so it can index the suffix table.
            String dateString = layoutFormat.format(d).replaceFirst("^0+(?!$)", "");
            if (isUsLocale) {
                // Every "." is replaced by the day's ordinal suffix. For example, day 22 turns
                // "22. March" into "22nd March", and day 3 turns "3." into "3rd". sOrdinalSuffixes
                // has 32 entries, so any day from 1 to 31 is in range.
                dateString = dateString.replace(".", sOrdinalSuffixes[day]);
            }
            return dateString;
        } catch (ParseException e) {
            Log.e(TAG, "ParsingException: " + e.getMessage());
            return "";
        }
    }

    public static boolean isSameMonth(SessionItem startItem, SessionItem endItem) {
        boolean isSameMonth = false;
        // If either item is null, or either date fails to parse, the result is false.
        if (startItem != null && endItem != null) {
            SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            try {
                Date startDate = jsonDateFormat.parse(startItem.getDate());
                Date endDate = jsonDateFormat.parse(endItem.getDate());
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal1.setTime(startDate);
                cal2.setTime(endDate);
                // Only the Calendar.MONTH fields are compared, both in the device zone. Two dates
                // in the same month of different years also give true.
                isSameMonth = cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
            } catch (ParseException e) {
                Log.e(TAG, "ParsingException: " + e.getMessage());
            }
        }
        return isSameMonth;
    }

    public static String convertNewsDate(String date) {
        try {
            // The pattern includes day and month names, and Locale.US lets English names like
            // "Mon" and "Jan" parse on any device. The numeric zone offset in the input sets the
            // instant, which is then shown in the device zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
            Date d = dateFormat.parse(date);
            SimpleDateFormat layoutFormat;
            // Same US country check as isAmerican. For any other country the order is day-first.
            if (Locale.getDefault().getCountry().equals("US")) {
                layoutFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.getDefault());
            } else {
                layoutFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            }
            return layoutFormat.format(d);
        } catch (ParseException e) {
            Log.e(TAG, "Parsing Exception : " + e.getMessage());
            return "";
        }
    }

    public static String convertRaceSeriesDate(String date) {
        try {
            // Unlike convertDate, no UTC zone is set here, so the time of day is read as
            // device-local. The formatted date then shows the calendar date written in the string.
            SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            Date d = jsonDateFormat.parse(date);
            SimpleDateFormat layoutFormat;
            if (Locale.getDefault().getCountry().equals("US")) {
                layoutFormat = new SimpleDateFormat("MM'.'dd'.'yyyy", Locale.getDefault());
            } else {
                layoutFormat = new SimpleDateFormat("dd'.'MM'.'yyyy", Locale.getDefault());
            }
            return layoutFormat.format(d);
        } catch (ParseException e) {
            Log.e(TAG, "Parsing Exception: " + e.getMessage());
            return "";
        }
    }

    /**
     * Method to convert received date in JSON format to a value representing the date in milliseconds.
     * @param date the value as retrieved from JSON
     * @return a value representing the date in milliseconds, or 0 if it cannot be parsed
     */
    public static long getDateInMilliseconds(String date) {
        // Any parse failure returns 0. Callers such as isCurrDateBefore therefore see an instant
        // at the epoch start.
        long timeInMilliseconds = 0;
        try {
            SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            jsonDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = jsonDateFormat.parse(date);
            timeInMilliseconds = d.getTime();
        } catch (ParseException e) {
            Log.e(TAG, "Parsing Exception: " + e.getMessage());
        }
        return timeInMilliseconds;
    }

    public static String getTime(String time) {
        String timeString = "";
        try {
            SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            // Parser and formatter both use the default zone, so the wall-clock digits pass
            // through unchanged. For example, "2020-01-01T14:30:00Z" gives "14:30". On failure the
            // result is "".
            Date d = jsonDateFormat.parse(time);
            SimpleDateFormat layoutFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            timeString = layoutFormat.format(d);
        } catch (ParseException e) {
            Log.e(TAG, "Parsing Exception: " + e.getMessage());
        }
        return timeString;
    }

    public static Date convertToDate(String raceDate) {
        Date date;
        try {
            SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            jsonDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = jsonDateFormat.parse(raceDate);
        } catch (ParseException e) {
            Log.e(TAG, "Parsing Exception: " + e.getMessage());
            // When parsing fails, the current time is returned instead of null, so callers always
            // get a usable Date.
            date = Calendar.getInstance(Locale.getDefault()).getTime();
        }
        return date;
    }

    /**
     * Checks if the supplied date is at or before the current date/time.
     * @return true if the date is at or before the current date/time, else false.
     */
    public static boolean isCurrDateBefore(String raceDate) {
        Date date = new Date();
        // Equality counts as "before". An unparseable raceDate gives 0 from getDateInMilliseconds,
        // so the result is true.
        return getDateInMilliseconds(raceDate) <= date.getTime();
    }

    /**
     * Method to take an input time in epoch seconds and calculate the difference from the current time.
     * @param seconds the time supplied by the user in epoch seconds.
     * @return the difference in time from the current epoch second in milliseconds.
     */
    public static long getTimeDifferenceInMillis(long seconds) {
        long currentMillis = System.currentTimeMillis();
        // Integer division drops the sub-second part of now before subtracting. With seconds =
        // 1000 and now = 999,500 ms, current becomes 999 and the result is (1000 - 999) * 1000 =
        // 1000 ms. A past time gives a negative value.
        currentMillis = currentMillis / 1000;
        return (seconds - currentMillis) * 1000;
    }

    public static int getDateDifferenceInDays(String incomingDate) {
        int dateDifference = 0;
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = dateFormat.parse(incomingDate);
            Date today = new Date();
            // Formatting today and parsing it back gives local midnight. Both dates are then
            // midnight values in the same zone.
            Date todayWithZeroTime = dateFormat.parse(dateFormat.format(today));
            // The division by 86,400,000 ms is truncated toward zero by the cast. A date three
            // days ahead gives 259,200,000 / 86,400,000 = 3, and a past date gives a negative
            // count. On a parse failure the result is 0.
            dateDifference = (int) ((date.getTime() - todayWithZeroTime.getTime()) / (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
            Log.e(TAG, "Parsing Exception: " + e.getMessage());
        }
        return dateDifference;
    }

    public static String getCurrentDate(Context context, LocationUtils locationUtils) {
        //Current Time Zone Locale Specific Time value
        long now = System.currentTimeMillis();
        //Current Time Zone of Device
        Calendar calendar = Calendar.getInstance();
        TimeZone currentLocalTimeZone = calendar.getTimeZone();
        SimpleDateFormat dateFormat;
        // When isDELocale returns true, the day comes before the month; otherwise the month comes
        // first. In both patterns "KK" is the 0–11 hour, so noon prints as "00:00 PM".
        if (locationUtils.isDELocale(context)) {
            dateFormat = new SimpleDateFormat("KK:mm a 'on' EEEE dd/MM/yy", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("KK:mm a 'on' EEEE MM/dd/yy", Locale.getDefault());
        }
        // The zone is taken from a fresh default Calendar, so it is the device zone at the time of
        // the call.
        dateFormat.setTimeZone(currentLocalTimeZone);
        Date currentDate = new Date(now);
        return dateFormat.format(currentDate);
    }

    public static Date getCurrentDate() {
        return new Date(System.currentTimeMillis());
    }

    public static String convertSocialStreamDate(String commentDate, Context applicationContext) {
        SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date now = new Date();
        // Builds the current time as a string in the same pattern and delegates to the
        // three-argument overload.
        String nowString = jsonDateFormat.format(now);
        return convertSocialStreamDate(commentDate, nowString, applicationContext);
    }

    public static String convertSocialStreamDate(String commentDate, String postedDate, Context applicationContext) {
        String dateString = null;

        try {
            SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The comment time is parsed in the device zone. Its epoch value is then shifted by
            // the current zone offset before being compared with the real current time.
            Date oldTime = jsonDateFormat.parse(commentDate);
             Date now = new Date();

            long newtime = oldTime.getTime() + getTimeZoneOffset();
            long timeDiff = now.getTime() - newtime;

            // TimeUnit.convert truncates, and Math.abs makes a time after now count the same as
            // one before. For example, a 90-minute gap gives 0 days, 1 hour and 90 minutes.
            long daysBetween = Math.abs(TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS));
            long hoursBetween = Math.abs(TimeUnit.HOURS.convert(timeDiff, TimeUnit.MILLISECONDS));
            long minutesBetween = Math.abs(TimeUnit.MINUTES.convert(timeDiff, TimeUnit.MILLISECONDS));

            // Checks run from the largest unit to the smallest, so the first non-zero unit wins.
            // The 90-minute example yields getHoursBetween(1), which gives the one_hour_ago
            // string. If parsing fails, the method returns null.
            if (daysBetween >= 1) {
                dateString = getDaysBetween(daysBetween, applicationContext);
            } else if (hoursBetween >= 1) {
                dateString = getHoursBetween(hoursBetween, applicationContext);
            } else {
                dateString = getMinutesBetween(minutesBetween, applicationContext);
            }
        } catch (ParseException e) {
            Log.e(TAG, "Parsing Exception: " + e.getMessage());
        }
        return dateString;
    }

    public static int getTimeZoneOffset() {
        Calendar current = Calendar.getInstance();
        TimeZone timeZone = current.getTimeZone();
        // The offset is the raw offset plus the DST saving if the current moment is in daylight
        // time. For example, 3,600,000 + 3,600,000 = 7,200,000 ms. The current date decides this,
        // not the date being adjusted.
        int offset = timeZone.getRawOffset();
        if (timeZone.inDaylightTime(new Date())) {
            offset = offset + timeZone.getDSTSavings();
        }
        return offset;
    }

    public static String getFanFeedDate(String timestamp) {
        try {
            SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date d = jsonDateFormat.parse(timestamp);

            SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.getDefault());

            String day = dayFormat.format(d);
            String month = monthFormat.format(d);
            // The two-digit month string parses to 1–12, which is the range getMonth expects.
            int monthNumber = Integer.parseInt(month);

            String monthName = DateAndTimeUtils.getMonth(monthNumber);

            if (DateAndTimeUtils.isAmerican()) {
                // The first three letters of the locale's full month name are used. In an English
                // locale, month 3 on day 05 gives "Mar 05." for US and "05. Mar" otherwise. Any
                // exception, including a month name shorter than three letters, returns the input
                // unchanged.
                timestamp = monthName.substring(0, 3) + " " + day + ".";
            } else {
                timestamp = day + ". " + monthName.substring(0, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public static String getGermanDate(Long timestamp) {
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        // The input is epoch seconds, multiplied by 1000 for Date. Output uses the fixed "CET"
        // zone rather than the device zone.
        df.setTimeZone(TimeZone.getTimeZone("CET"));
        Date dt = new Date(timestamp * 1000);
        return df.format(dt);
    }

    public static String getFormattedGermanDate(Long timestamp) {
        DateFormat df = new SimpleDateFormat("KK:mm a 'on' EEEE dd/MM/yy", Locale.getDefault());
        df.setTimeZone(TimeZone.getTimeZone("CET"));
        Date dt = new Date(timestamp * 1000);
        return df.format(dt);
    }

    public static String getUsDate(Long timestamp) {
        // Same seconds-to-milliseconds step as getGermanDate, but formatted in the device's
        // default zone.
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        Date dt = new Date(timestamp * 1000);
        return df.format(dt);
    }

    public static String getFormattedUsDate(Long timestamp) {
        DateFormat df = new SimpleDateFormat("KK:mm a 'on' EEEE MM/dd/yy", Locale.getDefault());
        Date dt = new Date(timestamp * 1000);
        return df.format(dt);
    }

    public static String getTime(Long timestamp) {
        // "KK" is the 0–11 hour within AM/PM, so 12:30 in the afternoon prints as "00:30 PM".
        DateFormat df = new SimpleDateFormat("KK:mm a", Locale.getDefault());
        Date dt = new Date(timestamp * 1000);
        return df.format(dt);
    }

    public static String getGermanTime(Long timestamp) {
        DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date dt = new Date(timestamp * 1000);
        return df.format(dt);
    }

    public static String getDate(Long timestamp) {
        // Single-letter M and d drop leading zeros, and yy keeps two year digits, as in "3/7/21".
        DateFormat df = new SimpleDateFormat("M/d/yy", Locale.getDefault());
        Date dt = new Date(timestamp * 1000);
        return df.format(dt);
    }

    public static String getDateGerman(Long timestamp) {
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        Date dt = new Date(timestamp * 1000);
        return df.format(dt);
    }

    public static String getCountdownTimerDate(Long timestamp, boolean isUSLocale) {
        SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        Date dt = new Date(timestamp * 1000);
        // Writes the instant in the calendar format using the device zone. convertDtmRaceDate also
        // parses in the device zone, so the round trip keeps the same wall-clock date.
        String timeS = jsonDateFormat.format(dt);
        return convertDtmRaceDate(timeS, true, true, isUSLocale);
    }

    public static String getMonth(int month) {
        // Month is 1-based; the index is shifted to the 0-based array of default-locale month
        // names. Passing 0 throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getMonths()[month-1];
    }

    private static String getDaysBetween(long daysBetween, Context applicationContext) {
        String dateString;
        // Exactly one day uses its own resource string. Larger counts join the number with the
        // days_ago string, and get a "Vor " prefix when isGerman is true.
        if (daysBetween == 1) {
            dateString = applicationContext.getResources().getString(R.string.one_day_ago);
        } else {
            String vor = "";
            if (isGerman()) {
                vor = "Vor ";
            }
            dateString = vor + daysBetween  + " " + applicationContext.getResources().getString(R.string.days_ago);
        }
        return dateString;
    }

    private static String getHoursBetween(long hoursBetween, Context applicationContext) {
        String dateString;
        // Same pattern as getDaysBetween: one hour has its own string, and larger counts are
        // number plus hours_ago, with "Vor " in German.
        if (hoursBetween == 1) {
            dateString = applicationContext.getResources().getString(R.string.one_hour_ago);
        } else {
            String vor = "";
            if (isGerman()) {
                vor = "Vor ";
            }
            dateString = vor + hoursBetween + " " + applicationContext.getResources().getString(R.string.hours_ago);
        }
        return dateString;
    }

    private static String getMinutesBetween(long minutesBetween, Context applicationContext) {
        String dateString;
        // Both 0 and 1 minute fall through to the single-minute string. Only the multi-minute
        // branch gets the "Vor " prefix.
        if (minutesBetween > 1) {
            String vor = "";
            if (isGerman()) {
                vor = "Vor ";
            }
            dateString = vor + minutesBetween + " " + applicationContext.getResources().getString(R.string.minutes_ago);
        } else {
            dateString = applicationContext.getResources().getString(R.string.one_minute_ago);
        }
        return dateString;
    }

    public static SimpleDateFormat getSimpleDateFormatForDeviceLocale(Context context) {
        SimpleDateFormat dateFormat;
        // A new LocationUtils is created on each call, and only its isDELocale answer picks
        // between the two patterns.
        LocationUtils locUtils = new LocationUtils();

        if (locUtils.isDELocale(context)) {
            dateFormat = new SimpleDateFormat("dd. MMMM yyyy.", Locale.getDefault());
        } else {
            // The comma, space and final period are quoted literals. A typical result looks like
            // "March 05,  2021." with two spaces after the comma.
            dateFormat = new SimpleDateFormat("MMMM dd', ' yyyy'.'", Locale.getDefault());
        }
        return dateFormat;
    }

    public static boolean isGerman() {
        // Tests the default locale's country code, not its language. A German-language locale set
        // to another country gives false.
        return Locale.getDefault().getCountry().equals("DE");
    }

    public static boolean isAmerican() {
        // Same country-code test as isGerman, for "US". The schedule, fan-feed and US-style
        // numeric formats rely on it.
        return Locale.getDefault().getCountry().equals("US");
    }
}
