package com.torvatec.motorsport.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
            tf = getFontFromResource(context, resource);
            if (tf == null) {
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }

    /**
     * Typeface.createFromFile needs a path, so the raw resource is copied to a cache file first,
     * as FontUtilsBackup does. The file is deleted once the font is loaded.
     */
    private static Typeface getFontFromResource(Context context, int resource) {
        Typeface tf = null;
        InputStream is = context.getResources().openRawResource(resource);

        String outPath = context.getCacheDir() + "/tmp" + System.currentTimeMillis() + ".raw";
        try {
            byte[] buffer = new byte[8192];
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPath));

            int l;
            while ((l = is.read(buffer)) > 0)
                bos.write(buffer, 0, l);

            bos.close();
            is.close();

            tf = Typeface.createFromFile(outPath);

            // clean up
            new File(outPath).delete();
        } catch (IOException e) {
            Log.e(TAG, "Error reading in font");
        }

        return tf;
    }
}
