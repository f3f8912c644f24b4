package com.torvatec.motorsport.interfaces;

/**
 * Listener for when an item in the sub nav is clicked
 */
public interface SubNavItemClickedListener {
    /**
     * Passes the clicked position and the header title that goes with it.
     */
    void onSubNavItemClicked(int position, String newHeaderTitle);
}
