/*
 * Text styling helpers for Android views. They set a typeface on one TextView or on every TextView
 * under a ViewGroup, uppercase text, and imitate letter spacing with narrowed no-break spaces.
 * They also load typefaces from raw resources. Apart from the log tag, the methods share no state,
 * and each font getter hands one raw resource id to getFontFromResource.
 */
package com.torvatec.motorsport.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.motorsport.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FontUtilsBackup {
    private static final String TAG = "FontUtils";

    public void setTypeface(Typeface typeface, TextView view) {
        view.setTypeface(typeface);

        // ORing keeps the view's existing paint flags and adds subpixel positioning.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * ViewGroups are checked first and recursed into. Any other TextView, including its
     * subclasses, gets the typeface, and all other views are left alone.
     */
    public void setTypeface(Typeface typeface, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof ViewGroup) {
                setTypeface(typeface, (ViewGroup) v);
            } else if (v instanceof TextView) {
                TextView tv = (TextView) v;
                setTypeface(typeface, tv);
            }
        }
    }


    /**
     * These values are meant as the letterSpacing argument. For example, LARGE gives each spacer a
     * horizontal scale of (1 + 6) / 10 = 0.7.
     */
    private class LetterSpacing {

        public static final float LARGE = 6f;
        public static final float MEDIUM = 5f;
        public static final float SMALL = 4f;
        public static final float NORMAL = 0f;
        public static final float XLARGE = 7f;

    }

    public void setLetterSpacing(TextView textView, float letterSpacing) {
        applyLetterSpacing(textView, letterSpacing);
    }

    public void setFontUpperCase(TextView view, String text) {
        String upperCase = text.toUpperCase(Locale.getDefault());
        view.setText(upperCase);
    }

    /**
     * "ABC" becomes "A␣B␣C" with no-break spaces at odd indexes, and each space is shrunk by
     * ScaleXSpan to (1 + letterSpacing) / 10. A value of 0 gives a tenth of a space and 9 gives a
     * full one. Text with zero or one character gets no spacers. Any spans on the original text
     * are lost, because only its characters are copied.
     */
    private void applyLetterSpacing(TextView textView, float letterSpacing) {
        String original = textView.getText().toString();

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < original.length(); i++) {
            String c = original.charAt(i) + "";
            builder.append(c);
            if (i + 1 < original.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // The loop starts at 1 and steps by 2 because spacers sit only at odd indexes.
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((1 + letterSpacing) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(finalText, TextView.BufferType.SPANNABLE);
    }


    /**
     * Typeface.createFromFile needs a path, so the raw resource is written to a temporary file in
     * the cache directory, loaded, and then the file is deleted. On an IOException it logs and
     * returns null. The resource stream is closed in every case.
     */
    Typeface getFontFromResource(Context context, int resource) {
        Typeface tf = null;
        InputStream is = context.getResources().openRawResource(resource);

        // The millisecond timestamp gives calls made at different times different file names.
        String outPath = context.getCacheDir() + "/tmp" + System.currentTimeMillis() + ".raw";
        try {
            byte[] buffer = new byte[is.available()];
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPath));

            int bytesRead;
            while ((bytesRead = is.read(buffer)) > 0)
                bos.write(buffer, 0, bytesRead);

            bos.close();

            tf = Typeface.createFromFile(outPath);

            // clean up
            new File(outPath).delete();
        } catch (IOException e) {
            Log.e(TAG, "Error reading in font");
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing font stream");
            }
        }

        return tf;
    }

    /**
     * Each call reads the resource again and builds a new Typeface. Nothing is cached.
     */
    public Typeface getBMWGlobalProBoldFont(Context context) {
        return getFontFromResource(context, R.raw.bmw_global_pro_bold);
    }

    public Typeface getBMWGlobalProLightFont(Context context) {
        return getFontFromResource(context, R.raw.bmw_global_pro_light);
    }

    public Typeface getBMWGroupBoldFont(Context context) {
        return getFontFromResource(context, R.raw.bmwgroup_bold);
    }

    public Typeface getBMWGroupBoldCondensedFont(Context context) {
        return getFontFromResource(context, R.raw.bmwgroup_cond_bold);
    }

    public Typeface getBMWGroupCondensedRegularFont(Context context) {
        return getFontFromResource(context, R.raw.bmwgroup_cond_regular);
    }

    public Typeface getBMWGroupLightRegularFont(Context context) {
        return getFontFromResource(context, R.raw.bmwgroup_light_regular);
    }

    public Typeface getBMWGroupRegularFont(Context context) {
        return getFontFromResource(context, R.raw.bmwgroup_regular);
    }

    public Typeface getBMWGroupSerifBoldFont(Context context) {
        return getFontFromResource(context, R.raw.bmwgroup_serif_bold);
    }

    public Typeface getBMWGroupSerifRegularFont(Context context) {
        return getFontFromResource(context, R.raw.bmwgroup_serif_regular);
    }
}
