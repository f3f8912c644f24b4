/*
 * Sets the app's own typeface on every instance as the last constructor step, choosing between two
 * font resources by whether the typeface the TextView already holds is bold; FontCache loads each
 * font file once and returns the same Typeface after that.
 */
package com.torvatec.motorsport.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.utils.FontCache;

/**
 * TextView in the app font: the bold face when the text style is bold, the light face otherwise.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
        setCustomFont(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    private void setCustomFont(Context context) {
        Typeface typeface = getTypeface();
        // A null typeface, as when no textStyle is set, counts as not bold.
        int font = typeface != null && typeface.isBold()
                ? R.string.bmw_global_pro_bold : R.string.bmw_global_pro_light;
        setTypeface(FontCache.get(context.getString(font), context));
    }
}
