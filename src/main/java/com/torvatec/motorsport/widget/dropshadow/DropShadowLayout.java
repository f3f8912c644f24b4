/*
 * A LinearLayout whose drop shadow padding is set up by DropShadowUtils, using the same
 * constructor pattern as the other drop shadow views. Its shadow color can be changed later by
 * passing a string id to setDropShadowColor.
 */
package com.torvatec.motorsport.widget.dropshadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torvatec.motorsport.utils.dropshadow.DropShadowUtils;

public class DropShadowLayout extends LinearLayout {

  private final DropShadowUtils utils;

  /**
   * Unlike the other drop shadow views, this array also requests the background attribute, which
   * lands at index 4 of the TypedArray.
   */
  private final int[] paddingAttributes = {android.R.attr.paddingBottom, android.R.attr.paddingLeft, android.R.attr.paddingRight, android.R.attr.paddingTop, android.R.attr.background };

  public DropShadowLayout(final Context context) {
    super(context);
    utils = new DropShadowUtils(context, this);
    utils.setupPadding();
  }

  public DropShadowLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    utils = new DropShadowUtils(context, this);
    utils.setupPadding();
  }

  public DropShadowLayout(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    utils = new DropShadowUtils(context, this);
    final TypedArray a = context.obtainStyledAttributes(attrs, paddingAttributes);
    utils.getValues(a);
    a.recycle();
  }

  public void setDropShadowColor(String id) {
    utils.setDropShadow(id);
  }

}
