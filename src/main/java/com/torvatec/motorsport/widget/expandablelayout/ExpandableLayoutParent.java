/*
 * Hosts a list of ExpandableLayout tiles in mParent and one shared DropShadowLayout panel that
 * shows the details of the active tile. Each tile's click listener registers this parent with
 * TemplateManager and switches the active tile. It then refills the panel through
 * setupHiddenLayout, expands or collapses it through AnimationManager, and reports a page view for
 * the tile's position. mCurrentLayout is the shared state: it holds the active tile and is cleared
 * whenever the panel is hidden. On tablets, an indicator image is also moved under the clicked
 * tile.
 */
package com.torvatec.motorsport.widget.expandablelayout;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.WebtrendsConstants;
import com.torvatec.motorsport.constants.enums.FontType;
import com.torvatec.motorsport.data.jsonobjects.ContentTile;
import com.torvatec.motorsport.data.objects.webtrends.WebtrendsObject;
import com.torvatec.motorsport.helper.WebtrendsHelper;
import com.torvatec.motorsport.manager.animation.AnimationManager;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.widget.dropshadow.DropShadowLayout;

public class ExpandableLayoutParent extends LinearLayout
{

	private static final String		sTAG	= "ExpandableLayoutParent";
	private LinearLayout mParent;
	private DropShadowLayout		mHiddenContent;
	private ModuleUtils				mModuleUtils;
	private ExpandableLayout		mCurrentLayout;
	private WebtrendsHelper	mWebtrendsHelper;
	private AnimationManager		mAnimationManager;
	private TemplateManager			mTemplateManager;
	private String WHITE = "white";
	private String WHITE_GRADIENT = "white_gradient";
	private ImageView mIndicator;
	private Rect visibleRect = new Rect();
	/**
	 * Read once from resources, this flag decides whether mIndicator is looked up and whether
	 * clicks move it, so mIndicator stays null on phones.
	 */
	private boolean isTablet;
	

	public ExpandableLayoutParent(Context context)
	{

		super(context);
		isTablet = context.getResources().getBoolean(R.bool.isTablet);
		init();
	}


	private void init()
	{
		Context context = getContext();
		inflate(context, R.layout.expandable_layout_parent, this);
		mTemplateManager = TemplateManager.getInstance(context);
		mAnimationManager = AnimationManager.getInstance();
		mHiddenContent = (DropShadowLayout) findViewById(R.id.hidden_content);
		if(isTablet){
			mIndicator = (ImageView) findViewById(R.id.indicatorImageView);
			mHiddenContent.setDropShadowColor(WHITE_GRADIENT);
		} else {
			mHiddenContent.setDropShadowColor(WHITE);
		}
		mParent = (LinearLayout) findViewById(R.id.parent);
		mModuleUtils = new ModuleUtils();
		mWebtrendsHelper = new WebtrendsHelper();
	}
	
	public void addContentTile(final Context context, final ContentTile contentTile, final int position, boolean expandTickets)
	{
		final ExpandableLayout expandableLayout = new ExpandableLayout(getContext(), contentTile);
		expandableLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mTemplateManager.setCurrentExpandableLayoutParent(context, ExpandableLayoutParent.this);
				if(isTablet){
					// visibleRect is reused across clicks. Only the width of the clicked tile's visible
					// part is used.
					v.getLocalVisibleRect(visibleRect);
					setIndicatorPositionAlongX(position, visibleRect.width());
				}
				// A different tile, or the first one clicked, becomes the only active tile. The
				// old tile is deactivated first, then the panel is refilled with the new tile's
				// content. The panel is expanded only if it was collapsed, so switching tiles
				// keeps it open.
				if (mCurrentLayout != expandableLayout)
				{
					if (mCurrentLayout != null)
					{
						mCurrentLayout.setActive(context, false);
					}
					mCurrentLayout = expandableLayout;
					mCurrentLayout.setActive(context, true);
					setupHiddenLayout(context, contentTile);
					if (mHiddenContent.getVisibility() == View.GONE)
					{
						showHiddenView();
					}
				}
				else
				{
					// Clicking the current tile again toggles it. Because hideHiddenView clears
					// mCurrentLayout, the next click on the same tile goes through the first
					// branch and reopens the panel.
					mTemplateManager.setDelay(false);
					if (mCurrentLayout != null)
					{
						if (mCurrentLayout.getVisibility() == View.GONE)
						{
							mCurrentLayout.setActive(context, true);
							showHiddenView();
						}
						else
						{
							mCurrentLayout.setActive(context, false);
							hideHiddenView(context);
						}
					}
				}
				//reports webtrends tracking event
				mWebtrendsHelper.trackPageView(new WebtrendsObject
						("page_view", 
								WebtrendsConstants.getMoreSectionEventPath(position), 
								WebtrendsConstants.getMoreSectionContentGroup(position)));
			
			}
		});
		
		//expand tickets
		if(position == 1 && expandTickets){
			// callOnClick runs the listener above synchronously, so the tile at position 1 is
			// already active and its panel is expanding before the tile is added to mParent.
			expandableLayout.callOnClick();
		}
		
		mParent.addView(expandableLayout);
	}

	private void setupHiddenLayout(final Context context, final ContentTile contentTile)
	{
		// The panel views are looked up on every call because all tiles share one panel.
		final TextView subTitle = (TextView) findViewById(R.id.subtitle);
		final TextView text = (TextView) findViewById(R.id.text);
		final ImageView close = (ImageView) findViewById(R.id.close);
        final Button buttonOpenLink = (Button) findViewById(R.id.buttonLink);

        // check if it shows a button for opening external links or not
        if (contentTile.getLink() == null || contentTile.getLink().equals("")) {
            // if it is not necessary, hide button
            buttonOpenLink.setVisibility(View.GONE);
        } else {
            // if it needs a link, show the button and add the target link and OnClickListener
            buttonOpenLink.setVisibility(View.VISIBLE);
            mModuleUtils.setupButtonLink(buttonOpenLink, contentTile.getLink(), FontType.BMWPROBOLD, context);
        }

		mModuleUtils.setupTextView(context, subTitle, contentTile.getSubTitle());
		mModuleUtils.setupTextView(context, text, contentTile.getText());

		// This replaces the text set just above. Line breaks become <br /> tags, with CRLF matched
		// as one unit before a bare LF, and the result is rendered as HTML.
		text.setText(Html.fromHtml(contentTile.getText().replaceAll("(\r\n|\n)", "<br />")));
		// Each call installs a new close listener in place of the previous one, bound to the
		// context from the latest click.
		close.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				hideHiddenView(context);
			}
		});
	}

	public void hide(final Context context)
	{
		hideHiddenView(context);

	}

	public void show()
	{
		showHiddenView();
	}

	public ExpandableLayout getCurrentLayout()
	{
		return mCurrentLayout;
	}

	private void showHiddenView()
	{
		Context context = getContext();
		mAnimationManager.expand(context, mHiddenContent);
		mHiddenContent.setVisibility(View.VISIBLE);
	}

	private void hideHiddenView(final Context context)
	{
		// The delay flag ends up true only when an active tile was being closed. Closing with no
		// current tile, or with an inactive one, leaves it false.
		mTemplateManager.setDelay(false);
		if (mCurrentLayout != null)
		{
			if (mCurrentLayout.isActive())
			{
				mTemplateManager.setDelay(true);
			}
			mCurrentLayout.setActive(context, false);
			mCurrentLayout = null;
		}
		mAnimationManager.collapse(mHiddenContent);
	}
	
	void setIndicatorPositionAlongX(int position, int itemWidth){
		// Positions wrap every four, so the indicator goes to the middle of the tile's column.
		// With a margin of 16 and an itemWidth of 200 at position 5, 5 % 4 = 1, so x = 8 + 100 +
		// 200 = 308. Integer division drops odd halves.
		int positionMod = position % 4;
		int margin = (int) getResources().getDimension(R.dimen.expandablelayout_margin_left);
		mIndicator.animate().x(margin/2 + itemWidth/2 + (itemWidth * positionMod));
	}
}
