/*
 * Feeds a list of sub-navigation items into a RecyclerView shown in an overlay, and turns a tap on
 * an item's image into page navigation. getItemViewType picks an empty or normal holder for each
 * item. onBindViewHolder fills normal rows and marks the active one. The click handler updates the
 * navigation manager, swaps the visible fragment of the hosting ContentActivity and closes the
 * overlay. mActiveItem and mPreviousActiveItem are shared by binding, clicks and the public
 * setters, and setOnSubNavItemClickListener must be called before any image is tapped because the
 * click handler calls the listener directly.
 */
package com.torvatec.motorsport.widget.subnavigation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.data.navigation.SubNavItem;
import com.torvatec.motorsport.helper.ImageLoaderHelper;
import com.torvatec.motorsport.interfaces.SubNavItemClickedListener;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class OverlayNavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_EMPTY = 0;

    private List<SubNavItem> mSubNavItems;
    private NavigationUtils mNavigationUtils;

    /**
     * These hold item positions taken from SubNavItem.getPosition, not adapter positions. The
     * value -1 means no item is active, or none was active before.
     */
    private int mActiveItem = -1;
    private int mPreviousActiveItem = -1;

    /**
     * mContext is the application-wide context, used for resource lookups and NavigationUtils.
     * mActivity is the host passed to the constructor and is cast to ContentActivity and Activity
     * when an item is clicked.
     */
    private Context mContext;
    private Context mActivity;

    private SubNavItemClickedListener mSubNavItemClickedListener;

    public OverlayNavigationAdapter(Context activity, List<SubNavItem> subNavItems) {
        this.mSubNavItems = subNavItems;
        this.mContext = BMWMotorsportApplication.getContext();
        this.mActivity = activity;
        this.mNavigationUtils = new NavigationUtils(mContext);
    }

    @Override
    public int getItemCount() {
        return mSubNavItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Empty items get TYPE_EMPTY, so onCreateViewHolder builds an EmptyViewHolder for them,
        // which onBindViewHolder then leaves untouched.
        return mSubNavItems.get(position).isEmpty() ? TYPE_EMPTY : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_NORMAL) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.overlay_navigation_item, parent, false);

            viewHolder = new OverlayItemViewHolder(v);
        } else {
            // Empty rows inflate the same layout as normal rows; EmptyViewHolder then hides the
            // text view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.overlay_navigation_item, parent, false);

            viewHolder = new EmptyViewHolder(v);
        }
        return viewHolder;
    }

    public void updateData(List<SubNavItem> subNavItems) {
        // Only the previous active item is reset. mActiveItem keeps its value, so an item in the
        // new list with the same position is still drawn as active.
        mPreviousActiveItem = -1;
        mSubNavItems = subNavItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OverlayItemViewHolder) {
            final SubNavItem subNavItem = mSubNavItems.get(position);

            OverlayItemViewHolder itemViewHolder = ((OverlayItemViewHolder) holder);
            convertLowerCasei(itemViewHolder.title, subNavItem.getTitle());
            convertLowerCasei(itemViewHolder.text, subNavItem.getText());
            // Items at an odd position hide their title, so positions 0 and 2 show it and 1 and 3
            // do not. Both GONE and VISIBLE are set explicitly because a recycled holder keeps the
            // visibility it had last.
            if ((subNavItem.getPosition() % 2) != 0) {
                itemViewHolder.title.setVisibility(View.GONE);
            } else {
                itemViewHolder.title.setVisibility(View.VISIBLE);
            }

            if (subNavItem.getImage() != null && !subNavItem.getImage().equals("")) {
                String image = subNavItem.getImage();
                // The image field holds a drawable resource name. getIdentifier looks it up in the
                // app package and returns 0 when no such drawable exists.
                int imageResourceId = mContext.getResources().getIdentifier(image, "drawable", mContext.getPackageName());

                ImageLoaderHelper.setImage(imageResourceId, itemViewHolder.image, 1);
                // The active or inactive look is set only in this branch, that is, for items that
                // have an image.
                if (subNavItem.getPosition() == mActiveItem) {
                    ViewUtils.activateItem(itemViewHolder);
                } else {
                    ViewUtils.deactivateItem(itemViewHolder);
                }
            } else {
                // Clears an image left in a recycled holder, so an item without an image shows
                // none.
                itemViewHolder.image.setImageBitmap(null);
            }

            itemViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the listener gets mPreviousActiveItem before it is
                    // overwritten below. For example, tapping position 3 after position 1 reports
                    // 1.
                    mActiveItem = subNavItem.getPosition();
                    mSubNavItemClickedListener.onSubNavItemClicked(mPreviousActiveItem, subNavItem.getPathKey());
                    ViewUtils.activateItem((OverlayItemViewHolder) holder);

                    // Records the page for the tapped path key first; setCurrentFragment then
                    // shows the fragment for the same key.
                    NavigationManager.getInstance().setCurrentPage(
                            mNavigationUtils.getCurrentPageForPathKey(subNavItem.getPathKey()));

                    setCurrentFragment(subNavItem.getPathKey());

                    // The tapped item becomes the previous item for the next tap.
                    mPreviousActiveItem = mActiveItem;

                    ((ContentActivity) mActivity).closeOverlay();
                }
            });
        }
    }

    /**
     * Shows the text in upper case, but keeps the lower case "i" in the model names.
     */
    private void convertLowerCasei(TextView txtView, String text) {
        // The whole text is upper-cased, then selected "i" characters are restored. Only the first
        // matching branch runs, and replace changes every match in the string, so any "5I" becomes
        // "5i", not only the one in the model name.
        String upperCaseText = text.toUpperCase();

        if (upperCaseText.contains("M235i".toUpperCase())) {
            txtView.setText(upperCaseText.replace("5I", "5i"));
        } else if (upperCaseText.contains("BMW i".toUpperCase())) {
            txtView.setText(upperCaseText.replace("BMW I", "BMW i"));
        } else {
            txtView.setText(upperCaseText);
        }
    }

    public ArrayList<SubNavItem> getItems() {
        // The cast needs the list given to the constructor or to updateData to be an ArrayList;
        // any other List type throws ClassCastException here.
        return (ArrayList<SubNavItem>) mSubNavItems;
    }

    /**
     * Takes an item position as returned by SubNavItem.getPosition. Nothing is notified here, so
     * the change shows on the next bind.
     */
    public void setActiveItem(int position) {
        mActiveItem = position;
    }

    public void setPreviousActiveItem(int previousActiveItem) {
        mPreviousActiveItem = previousActiveItem;
    }

    private void setCurrentFragment(String subNavItemPathName) {
        // Resolves the fragment type for the path key, then asks the navigation manager for that
        // fragment, passing the arguments NavigationUtils provides.
        FragmentType fragmentType = mNavigationUtils.getFragment(subNavItemPathName);

        // Only a ContentActivity host gets its visible fragment replaced; any other host is left
        // as it is.
        if (mActivity instanceof ContentActivity) {
            ContentActivity activity = ((ContentActivity) mActivity);

            Fragment fragment = NavigationManager.getInstance().getFragment(
                    (Activity) mActivity, fragmentType, mNavigationUtils.getFragmentArguments());
            activity.setVisibleFragment(fragment);
        }
    }

    /**
     * Holds the title, image and text views of a normal row; ViewUtils.activateItem and
     * deactivateItem receive this holder.
     */
    public class OverlayItemViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView text;
        final ImageView image;

        public OverlayItemViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.toptitle);
            image = (ImageView) view.findViewById(R.id.sub_menu_item_image);
            text = (TextView) view.findViewById(R.id.sub_menu_item_text);
        }

        public ImageView getImage() {
            return image;
        }

        public TextView getTextView() {
            return text;
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
            // hide the text view in empty items
            View textView = view.findViewById(R.id.sub_menu_item_text);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Must be set before any item image is tapped.
     */
    public void setOnSubNavItemClickListener(SubNavItemClickedListener subNavItemClickListener) {
        mSubNavItemClickedListener = subNavItemClickListener;
    }
}
