/*
 * An ImageView that asks its DropShadowUtils to apply the drop shadow before each image change
 * handled by the three setters. Its constructors set up utils the same way as the other drop
 * shadow views: default padding for the one- and two-argument forms, and styled padding attributes
 * for the three-argument form.
 */
package com.torvatec.motorsport.widget.dropshadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torvatec.motorsport.utils.dropshadow.DropShadowUtils;

public class DropShadowImageView extends ImageView
{

	private final DropShadowUtils		utils;

	private final int[]					paddingAttributes	=
																	{ android.R.attr.paddingBottom,
			android.R.attr.paddingLeft, android.R.attr.paddingRight,
			android.R.attr.paddingTop };

	public DropShadowImageView(Context context)
	{

		super(context);
		utils = new DropShadowUtils(context, this);
		utils.setupPadding();

	}

	public DropShadowImageView(final Context context, final AttributeSet attrs)
	{

		super(context, attrs);
		utils = new DropShadowUtils(context, this);
		utils.setupPadding();
	}

	public DropShadowImageView(final Context context, final AttributeSet attrs,
			final int defStyle)
	{

		super(context, attrs, defStyle);
		utils = new DropShadowUtils(context, this);
		final TypedArray a = context.obtainStyledAttributes(attrs, paddingAttributes);
		utils.getValues(a);
		a.recycle();

	}

	@Override
	public void setImageBitmap(final Bitmap b)
	{

		// The shadow is applied before ImageView receives the new bitmap, so the image is shown
		// with the shadow already set up.
		utils.setDropShadow();
		super.setImageBitmap(b);

	}

	@Override
	public void setImageResource(final int resId)
	{

		utils.setDropShadow();
		super.setImageResource(resId);
	}

	@Override
	public void setImageDrawable(final Drawable d)
	{

		// ImageView's own constructor can call setImageDrawable, for example for a src attribute,
		// before the utils field is assigned, so utils may still be null here.
		if (utils != null)
		{
			utils.setDropShadow();
		}
		super.setImageDrawable(d);
	}

}
