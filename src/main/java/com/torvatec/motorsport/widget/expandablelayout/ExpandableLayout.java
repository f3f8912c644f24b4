/*
 * A single tile that shows a content tile's image and title, with an active state that swaps in an
 * active image variant and a highlight text color. Only the ContentTile constructor inflates
 * expandable_layout and fills it through ModuleUtils. The parent calls setActive and reads
 * isActive to decide whether to expand or collapse its detail panel.
 */
package com.torvatec.motorsport.widget.expandablelayout;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.jsonobjects.ContentTile;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.widget.dropshadow.DropShadowImageView;

public class ExpandableLayout extends LinearLayout {

  // FIELDS

  private DropShadowImageView mDropShadowImageView;

  private TextView mTitle;

  private ModuleUtils mModuleUtils;

  private final ContentTile mContentTile;

  private boolean mActive;

  // METHODS

  public ExpandableLayout(Context context, ContentTile contentTile) {
    super(context);

    mContentTile = contentTile;

    init();
  }

  public ExpandableLayout(Context context) {
    super(context);

    // This constructor inflates nothing and leaves mContentTile null, so tiles made this way must
    // not have setActive called on them.
    mContentTile = null;
  }

  private void init() {
    inflate(getContext(), R.layout.expandable_layout, this);

    mDropShadowImageView = (DropShadowImageView) findViewById(R.id.image);
    mTitle = (TextView) findViewById(R.id.title);

    mModuleUtils = new ModuleUtils();

    initLayout();
  }

  private void initLayout() {
    mModuleUtils.setupImageView(getContext(), mDropShadowImageView, mContentTile.getImageName());
    mModuleUtils.setupTextView(getContext(), mTitle, mContentTile.getTitle());
  }

  public void setActive(final Context context, boolean active) {
    mActive = active;
    String imageName = mContentTile.getImageName();
    if (active) {
      // The extension is cut at the last dot: "car.png" becomes "car", and the lookup is for
      // "car_active". A name without a dot makes substring(0, -1) throw.
      int indexOfDot = imageName.lastIndexOf('.');
      imageName = imageName.substring(0, indexOfDot);
      int image = mModuleUtils.getBMWImage(context, imageName + "_active");
      // 0 is never a valid resource id, so the image is swapped only when an active variant
      // exists; otherwise the current image stays.
      if (image != 0) {
        mDropShadowImageView.setImageResource(image);
      }
      mTitle.setTextColor(getContext().getResources().getColor(R.color.gradient_blue_start));
    } else {
      // The inactive lookup passes the image name unchanged.
      mDropShadowImageView.setImageResource(mModuleUtils.getBMWImage(context, imageName));
      mTitle.setTextColor(Color.BLACK);
    }
  }

  public boolean isActive() {
    return mActive;
  }
}
