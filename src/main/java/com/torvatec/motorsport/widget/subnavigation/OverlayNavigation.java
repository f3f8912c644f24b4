/*
 * A full-screen overlay that slides down from above the screen and shows sub-navigation items in a
 * two-row horizontal grid. A separate icon view, given through setIcon, is dragged down or tapped
 * to open it; dragging the panel up far enough closes it. onInterceptTouchEvent takes over an
 * upward drag from the grid, onTouchEvent follows the finger, and a release snaps the panel open
 * or closed. updateItems fills the grid from the NavigationManager's items for a path, and
 * updateActiveItemOnSwipe moves the highlight as pages are swiped. setIcon must be called before
 * updateItems, which changes the icon's visibility.
 */
package com.torvatec.motorsport.widget.subnavigation;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.content.NavigationObject;
import com.torvatec.motorsport.data.navigation.SubNavItem;
import com.torvatec.motorsport.interfaces.SubNavItemClickedListener;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OverlayNavigation extends LinearLayout{
    /**
     * Static, so one adapter is shared by every OverlayNavigation and outlives a single view.
     * recreateItems and resetAdapter clear it so the next updateItems builds a fresh one.
     */
    private static OverlayNavigationAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private TextView mTitle;
    private int mScreenHeight;
    /**
     * Raw screen Y of the current gesture's down event; set to -1 after up or cancel, so a move
     * with no recorded down is never intercepted.
     */
    private float mDownY;
    private LinearLayout mOverlayNavigation;
    private float mIconStartY;
    private ImageView mIcon;
    private float mIconDownY;
    private String mPreviousPathName;
    /**
     * CLICK_THRESHOLD is a vertical pixel distance below which an icon release counts as a tap.
     * SCROLL_OFFSET is the pixel offset used when scrolling an item into view.
     */
    private static final int CLICK_THRESHOLD = 20;
    private static final int SCROLL_OFFSET = 25;
    private boolean mIsScrolling;
    private int mTouchSlop;

    public OverlayNavigation(Context context) {
        super(context);
        init();
    }

    public OverlayNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverlayNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                mDownY = ev.getRawY();
                return false;

            case MotionEvent.ACTION_MOVE:

                if (!mIsScrolling) {

                    final int yDiff = (int)ev.getRawY()-(int)mDownY;
                    // Intercept an upward drag once it passes the touch slop.

                    if (mDownY != -1 && ev.getRawY() < mDownY) {

                        if (Math.abs(yDiff) > mTouchSlop) {
                            mIsScrolling = true;
                            return true;
                        }
                    }

                    mIsScrolling = false;
                    return false;
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsScrolling = false;
                mDownY = -1;
                return false;
        }


        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:

                float translateY = event.getRawY() - mDownY;
                float iconY = (event.getRawY() - mDownY) + mScreenHeight;

                // Only upward movement (translateY <= 0) moves the panel, so it cannot be pulled
                // below its open position.
                if(translateY <= 0) mOverlayNavigation.setTranslationY(translateY);

                // The icon sits at screen height while the panel is open, so dragging up by d
                // places it at mScreenHeight - d, and it is never pushed lower than that.
                if(iconY <= mScreenHeight) mIcon.setTranslationY(iconY);

                break;

            case MotionEvent.ACTION_UP:
                // Closes only if the finger rose more than a third of the screen. With a height of
                // 1800, a 700-pixel lift closes the panel and a 400-pixel lift snaps it back open.
                if(mDownY-event.getRawY() > mScreenHeight/3f) {
                    animateToClose();
                } else {
                    animateToOpen();
                }

                mIsScrolling = false;
                break;

        }

        return true;
    }

    private void init(){
        inflate(getContext(), R.layout.overlay_navigation_layout, this);

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();

        this.mTitle = (TextView)findViewById(R.id.first_level_section_title);
        this.mScreenHeight = ViewUtils.screenHeight();
        this.mOverlayNavigation = (LinearLayout)findViewById(R.id.overlay_navigation);
        // The panel starts one screen height above its resting place, which is the closed position
        // that animateToClose also uses.
        this.mOverlayNavigation.setTranslationY(-mScreenHeight);

        this.mRecyclerView = (RecyclerView) this.findViewById(R.id.overlay_recyclerview);
        this.mRecyclerView.setHasFixedSize(true);

        // A span count of 2 with horizontal orientation gives two rows that scroll sideways.
        this.mGridLayoutManager = new GridLayoutManager(this.getContext(), 2, OrientationHelper.HORIZONTAL, false);
        this.mRecyclerView.setLayoutManager(mGridLayoutManager);
    }

    public void updateItems(final String pathName){
        final NavigationObject navigationObject = NavigationManager.getInstance().getNavigationObject();
        final List<SubNavItem> navItems = navigationObject.getSubNavItems(pathName);

        // With no sub-items for the path, both the overlay and its icon are hidden, but the title,
        // scroll and adapter steps below still run.
        if(navItems.size() == 0){
            setVisibility(View.GONE);
            mIcon.setVisibility(View.GONE);

        } else{
            setVisibility(View.VISIBLE);
            mIcon.setVisibility(View.VISIBLE);
        }

        this.mTitle.setText(navigationObject.getOverlayTitle());

        // getPositionForPathkey falls back to 0, so an unmatched path scrolls to the first item.
        mGridLayoutManager.scrollToPositionWithOffset(getPositionForPathkey(navItems, pathName), SCROLL_OFFSET);

        // The first call builds the adapter and its click listener. Later calls reuse the shared
        // adapter, close the overlay and swap in the new items and active position.
        if(this.mAdapter == null){
            mPreviousPathName = pathName;
            this.mAdapter = new OverlayNavigationAdapter(this.getContext(), navItems);
            this.mAdapter.setActiveItem(getPositionForPathkey(navItems, pathName));
            this.mAdapter.setOnSubNavItemClickListener(new SubNavItemClickedListener() {
                @Override
                public void onSubNavItemClicked(int previousItem, String currentPathKey) {

                    View previousItemView = mGridLayoutManager.findViewByPosition(previousItem);

                    // If the old item's view is off-screen or unknown (-1), the item is found
                    // again through mPreviousPathName's position. findViewByPosition can still
                    // return null there when that view is not laid out.
                    if(previousItem != -1 && previousItemView != null) {
                        ViewUtils.deactivateItem(previousItemView);
                    } else {
                        ViewUtils.deactivateItem(mGridLayoutManager.findViewByPosition(getPositionForPathkey(navigationObject.getSubNavItems(mPreviousPathName), mPreviousPathName)));

                    }
                }
            });
            this.mRecyclerView.setAdapter(this.mAdapter);
        }else{
            animateToClose();
            this.mAdapter.setActiveItem(getPositionForPathkey(navItems, pathName));
            mPreviousPathName = pathName;
            this.mAdapter.updateData(navItems);
        }
    }

    /**
     * Dropping the static adapter forces updateItems down its first-time branch, which makes a new
     * adapter and click listener.
     */
    public void recreateItems(String pathName) {
        this.mAdapter = null;
        updateItems(pathName);
    }

    /**
     * Finds the item whose path key equals pathKey exactly, highlights it and un-highlights its
     * neighbor at position + swipe. For an item at position 3 with swipe 1, item 4 is deactivated
     * and its key becomes mPreviousPathName. That index must lie inside subNavItems, and each
     * item's getPosition is used as its list index.
     */
    public void updateActiveItemOnSwipe(final String pathKey, final int swipe){
        List<SubNavItem> subNavItems = NavigationManager.getInstance().getNavigationObject().getSubNavItems(pathKey);

        for(SubNavItem subNavItem : subNavItems){


            if(subNavItem.getPathKey().equals(pathKey)){

                View currentItemView = mGridLayoutManager.findViewByPosition(subNavItem.getPosition());

                // currentItemView was looked up before this point, so after a rebuild it can refer
                // to a view from before the new adapter was set.
                if (this.mAdapter == null) recreateItems(pathKey);

                // When activateItem returns false, the whole adapter is rebound and the grid
                // scrolls to the item, letting the binding draw the highlight instead.
                if(!ViewUtils.activateItem(currentItemView)){
                    this.mAdapter.notifyDataSetChanged();
                    mGridLayoutManager.scrollToPositionWithOffset(subNavItem.getPosition(), SCROLL_OFFSET);
                }

                this.mAdapter.setActiveItem(subNavItem.getPosition());


                View previousItemView = mGridLayoutManager.findViewByPosition(subNavItem.getPosition() + swipe);

                ViewUtils.deactivateItem(previousItemView);

                mPreviousPathName = subNavItems.get(subNavItem.getPosition() + swipe).getPathKey();
                this.mAdapter.setPreviousActiveItem(subNavItem.getPosition());
                break;
            }
        }
    }

    /**
     * Matches by substring, not equality, and returns the first item whose key contains pathkey.
     * An empty list or no match gives 0.
     */
    private int getPositionForPathkey(List<SubNavItem> navItems, String pathkey) {
        for(SubNavItem subNavItem : navItems){
            if(subNavItem.getPathKey().contains(pathkey)) return subNavItem.getPosition();
        }
        return 0;
    }

    private boolean scrollingDown(MotionEvent event) {
        return event.getRawY() - mIconDownY > 0;
    }


    /**
     * mIconStartY is the icon's closed position, read from a dimension and truncated to whole
     * pixels.
     */
    public void setIcon(View icon) {
        this.mIcon = (ImageView) icon;
        this.mIconStartY = (int) getResources().getDimension(R.dimen.overlay_icon_margin_top);

        this.mIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mIconDownY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if(scrollingDown(event)){
                            // Panel and icon move together by the downward drag distance, with the
                            // panel counted from -mScreenHeight, so a full-screen drag brings the
                            // panel to 0.
                            mOverlayNavigation.setTranslationY((event.getRawY() - mIconDownY) - mScreenHeight);
                            mIcon.setTranslationY(event.getRawY() - mIconDownY);
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                        // Opens on a near-tap (under 20 pixels of movement) or on a downward
                        // release below a third of the screen. With a height of 1800, a downward
                        // release at raw Y 700 opens and one at 500 closes.
                        if((Math.abs(mIconDownY-event.getRawY()) < CLICK_THRESHOLD) || (scrollingDown(event) && event.getRawY() > mScreenHeight/3f)) {
                            animateToOpen();

                        } else {
                            animateToClose();
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Open means the panel at y 0 and the icon moved down to screen height, matching the
     * coordinates used by the drag handlers.
     */
    private void animateToOpen() {

        this.mOverlayNavigation.animate().y(0f);
        this.mIcon.animate().y(mScreenHeight);
    }

    public void animateToClose() {
        this.mOverlayNavigation.animate().y(-mScreenHeight);
        this.mIcon.animate().y(mIconStartY);
    }

    /**
     * Depends on the shared adapter existing, which is set by updateItems and cleared by
     * recreateItems or resetAdapter.
     */
    public ArrayList<SubNavItem> getItems() {
        return this.mAdapter.getItems();
    }

    public void resetAdapter(){
        this.mAdapter = null;
    }
}
