/*
 * Forwards each change of scroll offset to a single listener, after ScrollView has handled the
 * change itself; setting a listener replaces any earlier one.
 */
package com.torvatec.motorsport.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.torvatec.motorsport.interfaces.ScrollViewListener;

/**
 * ScrollView that reports every scroll change to a {@link ScrollViewListener}.
 */
public class ExtendedScrollView extends ScrollView {

    /**
     * Null until set, and while it is null scrolling reports nothing.
     */
    private ScrollViewListener mScrollViewListener;

    public ExtendedScrollView(Context context) {
        super(context);
    }

    public ExtendedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            // Passes itself so one listener can serve several scroll views; x and y are the new
            // scroll offsets, and oldx and oldy are the ones before.
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
