package com.torvatec.motorsport.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

/**
 * Loads each font once and keeps it for the life of the process. A font is named by the name of
 * its raw resource, for example "bmw_global_pro_bold".
 */
public class FontCache {
    private static final String TAG = "FontCache";

    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    /**
     * Returns the cached typeface, loading it from the raw resource of that name on first use.
     * Returns null when there is no such resource or it can't be read, which leaves the default
     * font in place.
     */
    public static Typeface get(String name, Context context) {
        Typeface tf = fontCache.get(name);
        if (tf == null) {
            int resource = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            if (resource == 0) {
                Log.e(TAG, "No font named " + name);
                return null;
            }
            // FontUtilsBackup copies the raw resource to a cache file, as Typeface.createFromFile needs.
            tf = new FontUtilsBackup().getFontFromResource(context, resource);
            if (tf == null) {
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }
}
