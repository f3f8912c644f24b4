package com.torvatec.motorsport.helper;

import android.view.View;
import android.widget.ImageView;

/**
 * Puts a drawable resource on a view, either as its background or as its image. The drawable is
 * set at once, so callers can read it back right after the call (for example to scale an
 * ImageView to its bitmap).
 */
public class ImageLoaderHelper {

    private static final int MODE_BACKGROUND = 0;
    private static final int MODE_IMAGE = 1;

    /**
     * @param resId drawable resource id; 0 clears the background or image
     * @param view  target view; null does nothing
     * @param mode  0 sets the background, 1 sets the image of an ImageView. A view that is no
     *              ImageView gets the drawable as background in either mode.
     */
    public static void setImage(int resId, View view, int mode) {
        if (view == null) {
            return;
        }
        if (mode == MODE_IMAGE && view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
