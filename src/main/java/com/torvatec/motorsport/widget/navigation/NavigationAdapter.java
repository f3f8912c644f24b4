/*
 * Binds a list of NavItem entries to navigation menu rows, each a TextView with an icon drawn
 * above its title. onBindViewHolder picks a German or English title, an active or normal colour,
 * and an icon resource looked up by name, with special handling at two fixed positions. Taps are
 * forwarded to a MenuListener set through setMenuListener. The list is held by reference, so
 * getItems and setItems share it with the caller.
 */
package com.torvatec.motorsport.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.data.navigation.NavItem;
import com.torvatec.motorsport.utils.location.LocationUtils;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NavigationAdapter";
    /**
     * Row index whose title is always blanked, leaving only its icon.
     */
    private static final int DTM_POSITION = 3;
    /**
     * Row index that uses "_tablet" icon variants when running on a tablet.
     */
    private static final int MULTIMEDIA_POSITION = 7;
    private List<NavItem> mNavObjects;
    private MenuListener menuListener;
    private LocationUtils locationUtils;

    private Context mContext;

    /**
     * Initializes RecyclerView adapter
     *
     * @param data List of NavItem objects with data to populate the RecyclerView
     */
    public NavigationAdapter(List<NavItem> data) {
        mNavObjects = data;
        mContext = BMWMotorsportApplication.getContext();
        locationUtils = new LocationUtils();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.navigation_row_item, parent, false);
        return new NavigationAdapter.NavigationItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final NavigationItemViewHolder holder = (NavigationItemViewHolder) viewHolder;

        boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);

        NavItem navItem = mNavObjects.get(position);

        if(!isTablet) {
            // On phones, keeps the title at least as tall as its last measured height so rebound
            // rows do not shrink. A view that has never been measured reports 0, which sets no
            // minimum.
            holder.title.setMinimumHeight(holder.getTitle().getMeasuredHeight());
        }

        if(position != DTM_POSITION) {
            if(locationUtils.isDELocale(mContext)) {
                holder.title.setText(navItem.getTitleDE());
            } else {
                holder.title.setText(navItem.getTitleEN());
            }
        } else {
            holder.title.setText("");
        }

        // Icon names get suffixes by state. For a base name "news", an active phone row loads
        // "news_active". At MULTIMEDIA_POSITION on a tablet, an active row loads
        // "news_active_tablet" and an inactive one loads "news_tablet".
        final String navItemIconName = navItem.getIconName();

        if (navItem.isActive()) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.gradient_blue_start));
            if(position==MULTIMEDIA_POSITION && isTablet) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, getImage(mContext, navItemIconName + "_active_tablet"), 0, 0);
            } else {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, getImage(mContext, navItemIconName + "_active"), 0, 0);
            }
        } else {
            if(position==MULTIMEDIA_POSITION && isTablet) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, getImage(mContext, navItemIconName + "_tablet"), 0, 0);
            } else {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, getImage(mContext, navItemIconName), 0, 0);
            }
            holder.title.setTextColor(Color.WHITE);
        }

        holder.title.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.main_nav_item_drawable_padding));

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    // The position is read at click time rather than captured at bind, so it
                    // follows later moves. It can be RecyclerView.NO_POSITION (-1) if the row was
                    // removed, which getItemAtPosition maps to the first item.
                    menuListener.OnMenuSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNavObjects.size();
    }

    public List<NavItem> getItems() {
        return mNavObjects;
    }

    public void setItems(List<NavItem> items) {
        mNavObjects = items;
    }

    public NavItem getItemAtPosition(int position) {
        // A negative position such as NO_POSITION falls back to item 0. A position at or past the
        // list size still throws from List.get.
        return position < 0 ? mNavObjects.get(0) : mNavObjects.get(position);
    }

    public class NavigationItemViewHolder extends RecyclerView.ViewHolder {

        final TextView title;

        public NavigationItemViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.menu_item);
        }

        public TextView getTitle() {
            return title;
        }
    }

    public interface MenuListener {
        void OnMenuSelected(int item);
    }

    /**
     * Returns 0 for a null name. getIdentifier also returns 0 when no drawable of that name
     * exists, and setCompoundDrawablesWithIntrinsicBounds treats 0 as no icon, so a missing
     * resource leaves the row without an icon instead of failing.
     */
    private int getImage(Context context, String imageName) {
        int drawableResourceId;
        if(imageName == null) {
            Log.e(TAG, "No image name to retrieve resource ID");
            drawableResourceId = 0;
        } else {
            drawableResourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        }
        return drawableResourceId;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

}
