// Stand-in for com.webtrends.mobile.analytics.WebtrendsDataCollector (Webtrends analytics SDK,
// not served; its service is not reached from here). It logs each event it is given.
package com.webtrends.mobile.analytics;

import android.util.Log;

import java.util.Map;

public class WebtrendsDataCollector {

    private static final String TAG = "WebtrendsDataCollector";
    private static WebtrendsDataCollector sInstance;

    public static synchronized WebtrendsDataCollector getInstance() {
        if (sInstance == null) {
            sInstance = new WebtrendsDataCollector();
        }
        return sInstance;
    }

    public void onScreenView(String eventPath, String eventDesc, String eventType,
            Map<String, String> customData, String contentGroup)
            throws IllegalWebtrendsParameterValueException {
        if (eventPath == null) {
            throw new IllegalWebtrendsParameterValueException("eventPath must not be null");
        }
        Log.i(TAG, "screen view: path=" + eventPath + ", description=" + eventDesc
                + ", type=" + eventType + ", content group=" + contentGroup
                + ", custom data=" + customData);
    }
}
