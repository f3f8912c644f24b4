/*
 * Sets a shadow drawable as the background of one wrapped view and pads that view so its content
 * sits inside the shadow. Each constructor stores just one of the three view fields and loads the
 * default shadow drawable. setDropShadow() then applies the current drawable and padding to
 * whichever field is non-null. setupPadding and getValues work out the padding before applying it,
 * and setDropShadow(String) swaps the drawable and applies it again.
 */
package com.torvatec.motorsport.utils.dropshadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.utils.ViewUtils;

public class DropShadowUtils {
    private final Context context;
    /**
     * These hold dp until setupPadding converts them in place; right and bottom start at twice
     * left and top.
     */
    private int paddingLeft = 2;
    private int paddingRight = 4;
    private int paddingTop = 2;
    private int paddingBottom = 4;
    private ImageView imageView;
    private LinearLayout linearLayout;
    private RelativeLayout relativeLayout;
    private Drawable background;

    private static final String WHITE = "white";
    private static final String WHITE_GRADIENT = "white_gradient";

    public DropShadowUtils(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
        background = ContextCompat.getDrawable(context, R.drawable.drop_shadow);
    }
    public DropShadowUtils(Context context, LinearLayout linearLayout) {
        this.context = context;
        this.linearLayout = linearLayout;
        background = ContextCompat.getDrawable(context, R.drawable.drop_shadow);
    }
    public DropShadowUtils(Context context, RelativeLayout relativeLayout) {
        this.context = context;
        this.relativeLayout = relativeLayout;
        background = ContextCompat.getDrawable(context, R.drawable.drop_shadow);
    }

    public void setupPadding(){
        ViewUtils viewUtils = new ViewUtils(context);
        // Each call converts the stored values in place and truncates them to int, so the values
        // must still be dp when it runs; a second call would convert pixel values again.
        paddingBottom = (int) viewUtils.convertDpToPixel(paddingBottom);
        paddingLeft = (int) viewUtils.convertDpToPixel(paddingLeft);
        paddingRight = (int) viewUtils.convertDpToPixel(paddingRight);
        paddingTop = (int) viewUtils.convertDpToPixel(paddingTop);

        setDropShadow();
    }

    /**
     * Indices 0 to 3 map to bottom, left, right and top, in that order. A null array or a missing
     * attribute keeps the current value, turned into pixels first; the attributes are pixels already.
     */
    public void getValues(TypedArray a) {
        // This already applies the converted defaults to the view once; the view is padded again
        // below with any attribute overrides.
        setupPadding();
        if (a != null) {
            paddingBottom = a.getDimensionPixelSize(0, paddingBottom);
            paddingLeft = a.getDimensionPixelSize(1, paddingLeft);
            paddingRight = a.getDimensionPixelSize(2, paddingRight);
            paddingTop = a.getDimensionPixelSize(3, paddingTop);
        }
        setDropShadow();
    }

    public void setDropShadow(String color) {
        // Matching ignores case. Any other string leaves the drawable and the view untouched, and
        // a null string throws NullPointerException.
        if (color.equalsIgnoreCase(WHITE)) {
            background = ContextCompat.getDrawable(context, R.drawable.drop_shadow_white);
            setDropShadow();
        }
        else if (color.equalsIgnoreCase(WHITE_GRADIENT)) {
            background = context.getResources().getDrawable(R.drawable.more_expandable_bg);
            setDropShadow();
        }
    }

    public void setDropShadow() {
        // Only the first non-null field is used, which is the one the constructor set; if that
        // view was null, nothing is applied.
        if (imageView != null) {
            imageView.setBackground(background);
            imageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        else if (linearLayout != null) {
            linearLayout.setBackground(background);
            linearLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        else if (relativeLayout != null) {
            relativeLayout.setBackground(background);
            relativeLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}
