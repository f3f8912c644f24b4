/*
 * Slides a view into its laid-out position from one screen height below or above, over 200 ms.
 * Each public method skips a null view and builds a new TranslateAnimation on each call, with the
 * offset taken from getScreenHeight.
 */
package com.torvatec.motorsport.utils.vehicles;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class VehicleModuleUtils
{
    private VehicleModuleUtils()
    {
    }

    public static void startAnimationBottomToTop(Context context, View layout)
    {
        if(layout != null)
            layout.startAnimation(getBottomToTopAnimation(context));
    }

    public static void startAnimationTopToBottom(Context context, View layout)
    {
        if(layout != null)
            layout.startAnimation(getTopToBottomAnimation(context));
    }

    private static Animation getBottomToTopAnimation(Context context)
    {
        float height = getScreenHeight(context);

        // Y runs from height to 0, so the view starts one screen below its place and ends where it
        // is laid out.
        Animation animate = new TranslateAnimation(0, 0, height, 0);
        animate.setDuration(200);
        return animate;
    }

    private static Animation getTopToBottomAnimation(Context context)
    {
        float height = getScreenHeight(context);
        // The negated start offset makes the view come in from above instead.
        Animation animate = new TranslateAnimation(0, 0, -height, 0);
        animate.setDuration(200);
        return animate;
    }

    private static float getScreenHeight(Context context)
    {
        float height = 0;
        // A context that is not an Activity leaves height at 0, so the animation moves nothing.
        if (context instanceof Activity)
        {
            DisplayMetrics displaymetrics= new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
        }
        return height;
    }
}
