package com.torvatec.motorsport.interfaces;

import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

/**
 * Listens for scroll changes for {@link ExtendedScrollView}
 */
public interface ScrollViewListener {
    /**
     * New and previous offsets arrive in one call, so deltas need no stored state.
     */
    void onScrollChanged(ExtendedScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
