/*
 * Sends screen-view analytics through the WebtrendsDataCollector singleton fetched once at
 * construction. trackPageView builds a title, attaches a one-entry custom data map, and passes the
 * path, title, type, map and content group to onScreenView. A rejected parameter is logged as a
 * warning, not rethrown.
 */
package com.torvatec.motorsport.helper;

import android.util.Log;

import com.torvatec.motorsport.data.objects.webtrends.WebtrendsObject;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.util.HashMap;
import java.util.Map;

public class WebtrendsHelper {

    private static final String TAG = "WebtrendsHelper";
    private WebtrendsDataCollector mCollector;

    public WebtrendsHelper() {
        mCollector = WebtrendsDataCollector.getInstance();
    }

    public void trackPageView(WebtrendsObject webtrendsObject) {
        // Title joins type and path, e.g. type "Race" and path "home" give "Race - home".
        String pageTitle = webtrendsObject.getEventType() + " - " + webtrendsObject.getEventPath();
        try {
            Map<String, String> customData = new HashMap<>();
            customData.put("DCSCIP", "192.168.0.1");
            mCollector.onScreenView(webtrendsObject.getEventPath(), pageTitle, webtrendsObject.getEventType(), customData, webtrendsObject.getContentGroup());
        } catch (IllegalWebtrendsParameterValueException e) {
            Log.w(TAG, "IllegalWebTrendsParameterValueException: " + e.getMessage());
        }
    }

}
