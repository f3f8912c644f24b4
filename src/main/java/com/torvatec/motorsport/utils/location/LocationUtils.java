/*
 * Picks German or English content from the country of the device locale, and reformats date and
 * number strings. Instance methods read the country from a passed Context and fall back to "US"
 * when any part of that chain is null. The static helpers read the application context instead.
 * The two NumberFormat fields convert German-formatted numbers into the default locale's format.
 */
package com.torvatec.motorsport.utils.location;

import android.content.Context;
import android.util.Log;

import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.data.navigation.NavItem;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocationUtils {

    private static final String TAG = "LocationUtils";
    private static final String LOCALE_US = "US";
    private static final String LOCALE_GERMANY = "DE";
    private NumberFormat mNumberFormat;
    private NumberFormat germanNumberFormat;

    public LocationUtils() {
        mNumberFormat = NumberFormat.getNumberInstance();
        germanNumberFormat = NumberFormat.getNumberInstance(Locale.GERMANY);
    }

    private String getCountryCode(Context context) {
        // Because of this fallback, isUSLocale returns true and isDELocale false whenever the
        // context or its locale is missing.
        String countryCode = LOCALE_US;
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null &&
                context.getResources().getConfiguration().locale != null && context.getResources().getConfiguration().locale.getCountry() != null) {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        return countryCode;
    }

    public boolean isUSLocale(Context context) {
        return LOCALE_US.equalsIgnoreCase(getCountryCode(context));
    }

    public static String getNavItemText(NavItem navItem) {
        Context context = BMWMotorsportApplication.getContext();
        // Unlike getCountryCode, this has no null checks; any country other than DE, in any case,
        // gives the English title.
        String countryCode = context.getResources().getConfiguration().locale.getCountry();
        return LOCALE_GERMANY.equalsIgnoreCase(countryCode) ? navItem.getTitleDE() : navItem.getTitleEN();
    }

    public boolean isDELocale(Context context) {
        return LOCALE_GERMANY.equalsIgnoreCase(getCountryCode(context));
    }

    public static String getLocalizedString(String english, String german) {
        String str = english;
        Context context = BMWMotorsportApplication.getContext();
        if (context.getResources().getConfiguration().locale != null && context.getResources().getConfiguration().locale.getCountry() != null) {
            String country = context.getResources().getConfiguration().locale.getCountry();
            // The comparison is case-sensitive, so only an exact "DE" selects the German string.
            if (LOCALE_GERMANY.equals(country)) {
                str = german;
            }
        }
        return str;
    }

    public String convertDate(String inputDate) {
        String date = "";
        try {
            // The quoted 'Z' is matched as a literal letter, so the time is read in the default
            // time zone rather than UTC. The output is the day, a dot, the full month name and the
            // year, in the default locale. If parsing fails, the empty string is returned.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            Date parsedDate = sdf.parse(inputDate);
            SimpleDateFormat newFormat = new SimpleDateFormat("dd'.' MMMM yyyy", Locale.getDefault());
            date = newFormat.format(parsedDate);
        } catch (ParseException e) {
            Log.e(TAG, "Parsing Exception: " + e.getMessage());
        }
        return date;
    }

    public String convertNum(String num) {
        try {
            // Reads German grouping and decimal marks, then formats in the default locale:
            // "1.234,5" becomes 1234.5 and is shown as "1,234.5" under an English default. Parsing
            // stops at the first unreadable character; if nothing parses, the input is returned
            // unchanged.
            Double parsedNum = germanNumberFormat.parse(num).doubleValue();
            num = mNumberFormat.format(parsedNum);
        } catch (ParseException e) {
            Log.e(TAG, "Parsing Exception: " + e.getMessage());
        }
        return num;
    }


}
