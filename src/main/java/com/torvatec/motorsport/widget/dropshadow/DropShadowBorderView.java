/*
 * A RelativeLayout that inflates drop_shadow_border_view into itself and hands out its
 * article_image child, while a DropShadowUtils bound to this view handles the shadow padding. Each
 * constructor creates utils first. The one- and two-argument forms then set up default padding,
 * and the three-argument form passes the styled padding attributes to utils. Every constructor
 * ends by inflating the layout, so getDropShadowImage returns null only if that layout has no
 * article_image view.
 */
package com.torvatec.motorsport.widget.dropshadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.utils.dropshadow.DropShadowUtils;

public class DropShadowBorderView extends RelativeLayout
{

	private final DropShadowUtils		utils;

	/**
	 * Indices in the TypedArray returned by obtainStyledAttributes follow this array's order:
	 * bottom, left, right, top.
	 */
	private final int[]					paddingAttributes	=
																	{ android.R.attr.paddingBottom,
			android.R.attr.paddingLeft, android.R.attr.paddingRight,
			android.R.attr.paddingTop };

	private Context						context;
	private ImageView					articleImage;

	public DropShadowBorderView(Context context)
	{

		super(context);
		this.context = context;
		utils = new DropShadowUtils(context, this);
		utils.setupPadding();
		init();

	}

	public DropShadowBorderView(final Context context, final AttributeSet attrs)
	{

		super(context, attrs);
		this.context = context;
		utils = new DropShadowUtils(context, this);
		utils.setupPadding();
		init();
	}

	public DropShadowBorderView(final Context context, final AttributeSet attrs,
			final int defStyle)
	{

		super(context, attrs, defStyle);
		this.context = context;
		utils = new DropShadowUtils(context, this);
		final TypedArray a = context.obtainStyledAttributes(attrs, paddingAttributes);
		utils.getValues(a);
		a.recycle();
		init();

	}

	/**
	 * @return the articleImage
	 */
	public ImageView getDropShadowImage()
	{

		return articleImage;
	}

	private void init()
	{
		inflate(context, R.layout.drop_shadow_border_view, this);
		articleImage = (ImageView) findViewById(R.id.article_image);
	}

}
