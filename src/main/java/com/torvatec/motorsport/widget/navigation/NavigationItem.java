/*
 * Compound navigation tile that inflates its own layout and fills an image view and a text view
 * from the standard src and text XML attributes. The attribute-reading constructors call
 * getAttributes before init, because init applies mBackground and mNavItemName. The one-argument
 * constructor skips reading, so both stay null and the inflated views keep their layout defaults.
 */
package com.torvatec.motorsport.widget.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;

public class NavigationItem extends RelativeLayout {

    /**
     * Order matters: getAttributes reads index 0 as src and index 1 as text.
     */
    private final int[] mAttributes = new int[] {
            android.R.attr.src,
            android.R.attr.text
    };
    private Drawable mBackground;
    private String mNavItemName;

    public NavigationItem(Context context) {
        super(context);
        init(context);
    }

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributes(context, attrs);
        init(context);
    }

    public NavigationItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttributes(context, attrs);
        init(context);
    }

    private void getAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, mAttributes);
        if (attributes == null) return;
        // A resource id of 0 means src was absent, so no drawable is loaded and the image view
        // keeps its layout background.
        final int backgroundResourceId = attributes.getResourceId(0, 0);
        mNavItemName = attributes.getString(1);
        if (backgroundResourceId != 0) {
            mBackground = ContextCompat.getDrawable(context, backgroundResourceId);
        }
        attributes.recycle();
    }

    private void init(Context context) {
        inflate(context, R.layout.navigation_item, this);

        ImageView navigationItemImageView = (ImageView) findViewById(R.id.navigation_item_image_view);
        TextView navigationItemTextView = (TextView) findViewById(R.id.navigation_item_text_view);

        if (mBackground != null) {
            navigationItemImageView.setBackground(mBackground);
        }

        // The case-insensitive match against the racing names only decides whether all-caps is
        // switched off; the text shown always ends up as mNavItemName, set after the branch. The
        // longer "CUP" name is tested first because any name containing it also contains the
        // shorter one.
        if (mNavItemName != null) {
            if (mNavItemName.toLowerCase().contains("BMW M235i RACING CUP".toLowerCase())) {
                navigationItemTextView.setText("BMW M235i RACING CUP");
                navigationItemTextView.setAllCaps(false);

            } else {
                if (mNavItemName.toLowerCase().contains("BMW M235i RACING".toLowerCase())) {
                    navigationItemTextView.setText("BMW M235i RACING");
                    navigationItemTextView.setAllCaps(false);
                }
            }
            navigationItemTextView.setText(mNavItemName);

            navigationItemTextView.isInEditMode();
        }
    }
}
