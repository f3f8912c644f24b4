/*
 * Binds a list of NavItem entries to navigation menu rows, one inflated row per item, each with a
 * text label and an icon drawn above it. getView picks the label language through LocationUtils.
 * It sets the colour and icon variant from each item's active flag and looks icons up by drawable
 * name through getImage. One fixed position gets no text, and another uses tablet icon variants.
 * The backing list is held by reference, so getItems and setItems share it with callers.
 */
package com.torvatec.motorsport.ui.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.navigation.NavItem;
import com.torvatec.motorsport.utils.location.LocationUtils;

import java.util.List;

public class MenuArrayAdapter extends BaseAdapter {

    private static final String TAG = "MenuArrayAdapter";

    /**
     * Row index whose label is always blanked in getView, whatever its NavItem titles hold.
     */
    private static final int DTM_POSITION = 3;
    /**
     * Row index whose icons use the "_tablet" name variants when the isTablet resource is true.
     */
    private static final int MULTIMEDIA_POSITION = 7;
    private static final int DIVIDER_HEIGHT = 1;
    private static final int IWSC_POSITION = 4;
    private final LocationUtils locationUtils;

    private List<NavItem> navItems;

    public MenuArrayAdapter(Context context, List<NavItem> items) {
        this.navItems = items;
        locationUtils = new LocationUtils();
    }

    @Override
    public int getCount() {
        return navItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();
        NavItem row = navItems.get(position);

        // Reuses a recycled row when the list offers one; otherwise inflates a new row with the
        // parent's layout params but without attaching it, since the list attaches rows itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.navigation_row_item, parent, false);
        }


        boolean isTabletLandscape =
                context.getResources().getBoolean(R.bool.isTablet);

        TextView title = (TextView) convertView.findViewById(R.id.menu_item);

        if (!isTabletLandscape) {
            // The title's measured height is 0 until it has been laid out, so this minimum only
            // has an effect once the title has been measured, for example on a recycled row.
            convertView.setMinimumHeight(title.getMeasuredHeight());
        }

        if (position != DTM_POSITION) {
            if (locationUtils.isDELocale(context)) {
                title.setText(row.getTitleDE());
            } else {
                title.setText(row.getTitleEN());
            }
        } else {
            title.setText("");
        }

        // Icon names are built from this base: inactive rows use it as is, active rows add
        // "_active", and at the multimedia row on tablets "_tablet" is added last, so an active
        // "news" becomes "news_active_tablet".
        String iconName = row.getIconName();

        if (row.isActive()) {
            title.setTextColor(context.getResources().getColor(R.color.gradient_blue_start));

            if (position == MULTIMEDIA_POSITION && isTabletLandscape) {
                title.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        getImage(context, iconName + "_active_tablet"),
                        0,
                        0);
            } else {
                title.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        getImage(context, iconName + "_active"),
                        0,
                        0);
            }
        } else {
            if (position == MULTIMEDIA_POSITION && isTabletLandscape) {
                title.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        getImage(context, iconName + "_tablet"),
                        0,
                        0);
            } else {
                title.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        getImage(context, iconName),
                        0,
                        0);
            }

            title.setTextColor(Color.WHITE);
        }

        title.setCompoundDrawablePadding(context.getResources()
                .getDimensionPixelSize(R.dimen.main_nav_item_drawable_padding));

        return convertView;
    }

    /**
     * Looks up a drawable id by resource name in the app package and returns 0 for a null name or
     * a name with no matching drawable; 0 makes setCompoundDrawablesWithIntrinsicBounds draw no
     * icon in that slot.
     */
    private int getImage(Context context, String imageName) {

        int drawableResourceId = 0;

        if (imageName == null) {
            Log.e(TAG, "No image name to retrieve resource ID");
        } else {
            drawableResourceId = context.getResources().getIdentifier(imageName,
                    "drawable", context.getPackageName());
        }

        return drawableResourceId;
    }

    public List<NavItem> getItems() {
        return navItems;
    }

    public void setItems(List<NavItem> items) {
        navItems = items;
    }
}
