/*
 * Layout helpers. They size a ListView to fit all its rows, read the real screen size, convert dp
 * to pixels, and switch sub-navigation items between an active look and an inactive look. Instance
 * methods use the constructor's context, and static methods use the application-wide context. The
 * activate and deactivate pairs set the same two properties in opposite directions.
 */
package com.torvatec.motorsport.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.widget.subnavigation.OverlayNavigationAdapter;

public class ViewUtils {
    private static final String TAG = ViewUtils.class.getSimpleName();
    /**
     * Used by getScreenHeight, getScreenWidth and convertDpToPixel.
     */
    private Context context;

    public ViewUtils(Context context) {
        this.context = context;
    }

    /**
     * The flag persists. After one call with true, later one-argument calls also add 25 percent
     * until a call passes false.
     */
    private boolean mAdditionalHeight = false;

    public void setListViewHeightBasedOnChildren(final ListView listView, boolean additionalHeight) {
        mAdditionalHeight = additionalHeight;
        setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Every row is built through the adapter and measured, and the sum plus the dividers is
     * written into the ListView's layout params. The ListView must already have layout params, or
     * params.height fails.
     */
    public void setListViewHeightBasedOnChildren(final ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            Log.v(TAG, "No list adapter found attached to listview");
            return;// pre-condition
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        // Adding up the height of all the items of the list items
        int totalHeight = 0;
        View view = null;
        // Passing the previous row as the convertView lets the adapter reuse one view. Its height
        // is read before the next reuse.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            if (i == 0) { // First Item needs to be measured before
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        // Adding the height of the dividers between the items of the list
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n−1 dividers: 3 rows of 100px with a 2px divider give 304. With no rows the
        // result is zero.
        int finalHeight = (totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)));

        if (mAdditionalHeight) {
            // Example: 304 becomes 380. The cast drops any fraction.
            finalHeight = (int) (finalHeight * 1.25);
        }

        params.height = finalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public int getScreenHeight() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics reports the full display size, without subtracting system bars.
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * This is the same as getScreenHeight but needs no instance, because it uses the
     * application-wide context.
     */
    public static int screenHeight() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) BMWMotorsportApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public float convertDpToPixel(float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // A density of 160 dpi is the baseline. For example, 10 dp at 480 dpi gives 30 px.
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * The item must contain both sub-menu child ids, or findViewById returns null and the call
     * fails. The return value tells whether the item was non-null.
     */
    public static boolean activateItem(View item) {
        if (item != null) {
            item.findViewById(R.id.sub_menu_item_image).setAlpha(1.0f);
            item.findViewById(R.id.sub_menu_item_text).setBackground(ContextCompat.getDrawable(BMWMotorsportApplication.getContext(), R.drawable.subnav_item_gradient));
            return true;
        } else {
            Log.e("overlaynavigation", "activateItem: item is null");
            return false;
        }
    }

    /**
     * This reverses activateItem: the image goes to half opacity and the text background is
     * cleared.
     */
    public static void deactivateItem(View item) {
        if (item != null) {
            item.findViewById(R.id.sub_menu_item_image).setAlpha(0.5f);
            item.findViewById(R.id.sub_menu_item_text).setBackground(null);
        } else {
            Log.e("overlaynavigation", "deactivateItem: item is null");
        }
    }

    /**
     * Same effect as the View overload, reached through the holder's getters, with no return
     * value.
     */
    public static void activateItem(OverlayNavigationAdapter.OverlayItemViewHolder holder) {
        if (holder != null) {
            holder.getImage().setAlpha(1.0f);
            holder.getTextView().setBackground(ContextCompat.getDrawable(BMWMotorsportApplication.getContext(), R.drawable.subnav_item_gradient));
        } else {
            Log.e("overlaynavigation", "activateItem(OverlayItemViewHolder): holder is null");
        }
    }

    public static void deactivateItem(OverlayNavigationAdapter.OverlayItemViewHolder holder) {
        if (holder != null) {
            holder.getImage().setAlpha(0.5f);
            holder.getTextView().setBackground(null);
        } else {
            Log.e("overlaynavigation", "deactivateItem(OverlayItemViewHolder): holder is null");
        }
    }
}
