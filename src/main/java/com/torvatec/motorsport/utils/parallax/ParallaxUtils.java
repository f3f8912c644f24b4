/*
 * Drives scroll-linked effects for module layouts inside an ExtendedScrollView: each call reads a
 * view's current on-screen position and turns it into translationY offsets, image alpha or
 * visibility changes. Callers map a module's content type to a ParallaxType with getParallaxType
 * and to its root layout with getParallaxedView, then pass both to parallaxView, which hands off
 * to one private routine per type. Cut-off points come from the screen height captured once in the
 * constructor. anchorEffect writes the top layout's screen location into a caller-owned array that
 * scrollStaticViews reads, so scrollStaticViews only sees a fresh position if anchorEffect has
 * filled the same array first.
 */
package com.torvatec.motorsport.utils.parallax;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ContentType;
import com.torvatec.motorsport.constants.enums.ParallaxType;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

public class ParallaxUtils {

	private static final int ALPHA_VISIBLE = 255;
	private static final int ALPHA_INVISIBLE = 0;
	/**
	 * Index of the y value in the two-element [x, y] array filled by getLocationOnScreen.
	 */
	private static final int Y_COORDINATE = 1;
	/**
	 * Screen y, in pixels, at or above which the TEXT_LEFT/TEXT_RIGHT texts and image start
	 * drifting upward.
	 */
	private static final int TOP_LIMIT_Y = 300;

	/**
	 * Used for its hit rectangle and to look up the table layout anywhere in the scrolling
	 * content.
	 */
	private final ExtendedScrollView scrollView;
	private final int screenHeight;
	private final float threeQuarterScreenHeight;
	private final float halfScreenHeight;
	
	public ParallaxUtils(Context context, ExtendedScrollView scrollView) {
		this.scrollView = scrollView;
		
		final ViewUtils viewUtils = new ViewUtils(context);
		screenHeight = viewUtils.getScreenHeight();
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen y of the three-quarter line, with integer division on the quarter: screenHeight
		// 1920 and heightPixels 1920 give 1920 - 480 = 1440.
		threeQuarterScreenHeight = (float) (screenHeight - metrics.heightPixels / 4); 
		
		// Integer division happens before widening to float, so an odd height such as 1921 gives
		// 960, not 960.5.
		halfScreenHeight = screenHeight / 2;
	}
	
	/**
	 * Template parallaxes depending on @param ParallaxType
	 * 
	 * @param layout
	 *            topLayout of the allocated view template
	 */
	public void parallaxView(ViewGroup layout, ParallaxType parallaxType) {
		// A null parallaxType, which getParallaxType returns for unmapped content types, throws
		// NullPointerException here; a type not listed in these branches does nothing.
		if (parallaxType.equals(ParallaxType.HOME)) {
			parallaxHomeModule(layout);
		} else if (parallaxType.equals(ParallaxType.TRANSPARENT_BACKGROUND)) {
			parallaxTransparentBackground(layout);
		} else if (parallaxType.equals(ParallaxType.TEXT_LEFT) || parallaxType.equals(ParallaxType.TEXT_RIGHT)) {
			parallaxStandardTextLeftRight(layout, parallaxType);
		} else if (parallaxType.equals(ParallaxType.TEXTBOX_RIGHT)) {
			parallaxTextBoxRight(layout);
		}
	}

	/**
	 * Parallaxes the text views related to HomeModule
	 */
	private void parallaxHomeModule(ViewGroup layout) {
		int location[] = { 0, 0 };
		layout.getLocationOnScreen(location);

		TextView mainHeadline = (TextView) layout.findViewById(R.id.module_main_headline);
		TextView mainSubheadline = (TextView) layout.findViewById(R.id.module_main_subheadline);

		// The headline moves by the full screen y and the subheadline by half, so they separate
		// while scrolling: y = -200 gives -200 and -100. Neither lookup is null-checked, so the
		// layout must contain both views.
		mainHeadline.setTranslationY(location[Y_COORDINATE]);
		mainSubheadline.setTranslationY(location[Y_COORDINATE] / 2.0F);
	}

	/**
	 * Parallaxes the text views of the standard template - TRANSPARENT_BACKGROUND
	 */
	private void parallaxTransparentBackground(ViewGroup layout) {
		int location[] = { 0, 0 };
		layout.getLocationOnScreen(location);

		TextView headline = (TextView) layout.findViewById(R.id.module_main_headline);
		TextView subheadline = (TextView) layout.findViewById(R.id.module_main_subheadline);

		// Texts that are missing or equal to the empty string keep their current offset; unlike
		// the home module, both texts move by the same amount.
		if (headline != null && !"".equals(headline.getText())) {
			headline.setTranslationY(location[Y_COORDINATE]);
		}
		if (subheadline != null && !"".equals(subheadline.getText())) {
			subheadline.setTranslationY(location[Y_COORDINATE]);
		}
	}

	/**
	 * Parallaxes the views in the standard template - TEXT_LEFT and TEXT_RIGHT.
	 * Moves the image related to text along Y-axis
	 */
	private void parallaxStandardTextLeftRight(ViewGroup layout, ParallaxType type) {
		LinearLayout layoutImage = null;
		// The image sits on the side opposite the text, so TEXT_LEFT looks up the right image
		// layout.
		if (type.equals(ParallaxType.TEXT_LEFT)) {
			layoutImage = (LinearLayout) layout.findViewById(R.id.layout_image_right);
		} else if (type.equals(ParallaxType.TEXT_RIGHT)) {
			layoutImage = (LinearLayout) layout.findViewById(R.id.layout_image_left);
		}
		
		TextView headline = (TextView) layout.findViewById(R.id.headline);
		TextView subheadline = (TextView) layout.findViewById(R.id.subheadline);

		int layoutImageY = getScreenY(layout);

		// While the module is below the three-quarter line, the image is pushed down by the
		// excess: y 1600 against a line at 1440 gives a 160 px push. Between TOP_LIMIT_Y and that
		// line nothing is set, so earlier offsets stay.
		if (layoutImageY > threeQuarterScreenHeight && layoutImage != null) {
			layoutImage.setTranslationY((layoutImageY - threeQuarterScreenHeight));
		}
		// Checked after the first branch, so if both apply, this offset wins for the image.
		if (layoutImageY <= TOP_LIMIT_Y) {
			// Integer division truncates toward zero: y 140 gives -160/8 = -20, y -100 gives -50,
			// and y 295 gives 0.
			float top = (layoutImageY - TOP_LIMIT_Y)/8;
			if (headline != null) {
				headline.setTranslationY(top);
			}
			if (subheadline != null) {
				subheadline.setTranslationY(top);
			}
			if (layoutImage != null) {
				layoutImage.setTranslationY(top);
			}
		}
	}

	/**
	 * Get the screen y coordinate of the view
	 * 
	 * @return screen y coordinate of the view
	 */
	private int getScreenY(View view) {
		int[] location = { 0, 0 };
		view.getLocationOnScreen(location);
		return location[Y_COORDINATE];
	}

	/**
	 * Checks if the module in scrollView is visible.
	 * 
	 * @return true if module is visible in scrollView, else false  
	 */
	private boolean isInsideScreenBounds(ViewGroup layout) {
		// getLocalVisibleRect overwrites the hit rectangle with the layout's own visible part and
		// returns true when any part of the layout is on screen.
		Rect scrollBounds = new Rect();
		scrollView.getHitRect(scrollBounds);

		return layout.getLocalVisibleRect(scrollBounds);
	}
	
	/**
	 * Parallaxes the views in the text_box_right module
	 */
	private void parallaxTextBoxRight(ViewGroup parentLayout) {
		TextView headlineTable = null;
		Rect scrollBounds = new Rect();
		scrollView.getHitRect(scrollBounds);
		// The table is searched in the whole scroll content, not just this module, so it may
		// belong to another module.
		LinearLayout tableLayout = (LinearLayout) scrollView.findViewById(R.id.standard_table_layout);
		
		if (tableLayout != null) {
			headlineTable = (TextView) tableLayout.findViewById(R.id.headline);
		}
		if (isInsideScreenBounds(parentLayout)) {
			int parentTopY = getScreenY(parentLayout);
			TextView headline = (TextView) parentLayout.findViewById(R.id.textbox_headline);
			TextView text = (TextView) parentLayout.findViewById(R.id.text_body);
			LinearLayout layoutTexts = (LinearLayout) parentLayout.findViewById(R.id.layout_texts);
			int layoutTextsY = getScreenY(layoutTexts);
			boolean didEnter = false;
			// Once the text block is below mid-screen, headline and body are pushed down by how
			// far the module top is below mid-screen: top 1200 with half 960 gives 240. didEnter
			// records this so the reset below does not undo it.
			if (layoutTextsY > halfScreenHeight) {
				didEnter = true;
				headline.setTranslationY(parentTopY - halfScreenHeight);
				text.setTranslationY(parentTopY - halfScreenHeight);
			}
			TextView textScrollableBottom = (TextView) parentLayout.findViewById(R.id.text_scrollable_bottom);
			
			if (tableLayout != null) {
				// While the table is visible, all four text views are offset by the bottom frame's
				// screen y, tracking that frame as it moves.
				if (isInsideScreenBounds(tableLayout)) {
					FrameLayout imageBottom = (FrameLayout)parentLayout.findViewById(R.id.frame_layout_scrollable_bottom);
					int imageBottomY = getScreenY(imageBottom);
					layoutTexts.setTranslationY(imageBottomY);
					headline.setTranslationY(imageBottomY);
					text.setTranslationY(imageBottomY);
					textScrollableBottom.setTranslationY(imageBottomY);
				} else if(!didEnter) {
					layoutTexts.setTranslationY(0);
					headline.setTranslationY(0);
					text.setTranslationY(0);
					textScrollableBottom.setTranslationY(0);
				}
				// The table headline is cleared of its slow-scroll offset whenever this module is
				// visible and a table exists.
				headlineTable.setTranslationY(0);
			} else {
				// Without a table, only the text container and the bottom text are reset; headline
				// and body keep whatever offset was set above.
				layoutTexts.setTranslationY(0);
				textScrollableBottom.setTranslationY(0);
			}

		} else if (tableLayout != null) {
			// With the module off screen, the table headline scrolls at one eighth of the table's
			// y: y 800 gives 100.
			int tableLayoutY = getScreenY(tableLayout);
			headlineTable.setTranslationY(tableLayoutY / 8.0F);
		}
	}
	
	/**
	 * The images cross-dissolve as the user scrolls
	 */
	public void setBackgroundImageEffect(ViewGroup layoutQuote, ImageView image, ImageView imageAfterQuote,
			TextView textQuote) {
		int[] location = { 0, 0 };

		layoutQuote.getLocationOnScreen(location);

		// The cross-fade runs only once the quote layout's top has passed above the screen;
		// otherwise the first image is fully shown, the second is hidden and the quote text is
		// hidden.
		if (location[Y_COORDINATE] < 0) {
			// The fade follows the fraction of a screen scrolled past: with screenHeight 2000 and
			// y -500 the term is (int)(-63.75) = -63, so this image gets 192 and the next alpha
			// gets 63. Both are clamped to 0..255, so from y at or below -screenHeight the first
			// image is transparent and the second is opaque.
			int currentAlpha = ALPHA_VISIBLE + (int) (((float) location[Y_COORDINATE] / screenHeight) * 255);
			if (currentAlpha > ALPHA_VISIBLE) {
				currentAlpha = ALPHA_VISIBLE;
			}
			if (currentAlpha < ALPHA_INVISIBLE) {
				currentAlpha = ALPHA_INVISIBLE;
			}
			image.setImageAlpha(currentAlpha);
			int alphaAfterQuote = -(int) (((float) location[Y_COORDINATE] / screenHeight) * 255);
			if (alphaAfterQuote > ALPHA_VISIBLE) {
				alphaAfterQuote = ALPHA_VISIBLE;
			}
			if (alphaAfterQuote < ALPHA_INVISIBLE) {
				alphaAfterQuote = ALPHA_INVISIBLE;
			}
			imageAfterQuote.setImageAlpha(alphaAfterQuote);
			textQuote.setVisibility(View.VISIBLE);
		} else {
			image.setImageAlpha(ALPHA_VISIBLE);
			imageAfterQuote.setImageAlpha(ALPHA_INVISIBLE);
			textQuote.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Gets the contentType of every module and returns the parallaxType for the contentType
	 * 
	 * @return ParallaxType
	 */
	public ParallaxType getParallaxType(ContentType contentType) {
		// Content types without a case return null, which parallaxView cannot take.
		ParallaxType parallaxType = null;
		switch (contentType) {

		case STANDARD_TEXTBOX_TEXT_LEFT:
			parallaxType = ParallaxType.TEXT_LEFT;
			break;
		case STANDARD_TEXTBOX_TEXT_RIGHT:
			parallaxType = ParallaxType.TEXT_RIGHT;
			break;
		case STANDARD_FULLSCREEN:
			parallaxType = ParallaxType.HOME;
			break;
		default:
			break;
		}
		return parallaxType;
	}
	
	/**
	 * Gets the contentType of every module and returns the parallaxed view for the contentType
	 * 
	 * @return ViewGroup
	 */
	public ViewGroup getParallaxedView(String contentType, View view) {
		ViewGroup parallaxedView = null;
		ContentType type = ContentType.getEnum(contentType);
		// Same three cases as getParallaxType, so a non-null view here pairs with a non-null
		// ParallaxType for the same content type. The two text layouts must be LinearLayouts, or
		// the cast throws ClassCastException.
		switch (type) {

		case STANDARD_TEXTBOX_TEXT_LEFT:
			parallaxedView = (LinearLayout) view.findViewById(R.id.template_standard_text_left_layout);
			break;
		case STANDARD_TEXTBOX_TEXT_RIGHT:
			parallaxedView = (LinearLayout) view.findViewById(R.id.template_standard_text_right_layout);
			break;
		case STANDARD_FULLSCREEN:
			parallaxedView = (ViewGroup) view.findViewById(R.id.module_main_layout);
			break;
		default:
			break;
		}
		return parallaxedView;
	}

	/**
	 * layoutScrollableTop scrolls out of the screen and layoutBehindScrollView becomes static
	 */
	public void anchorEffect(LinearLayout layoutScrollableTop, LinearLayout layoutBehindScrollView,
			int[] layoutScrollableTopLocation, Rect scrollBounds) {
		// scrollBounds is overwritten with the visible part of the top layout. Nothing happens
		// while that layout is null or off screen, which leaves the location array at its previous
		// value.
		if (layoutScrollableTop != null && layoutScrollableTop.getLocalVisibleRect(scrollBounds)) {
			layoutScrollableTop.getLocationOnScreen(layoutScrollableTopLocation);
			// Once the top layout is at or above the screen top, the layout behind the scroll view
			// takes over from the scrolling one; below the top, the pair is swapped back. No swap
			// happens without a behind layout.
			if (layoutScrollableTopLocation[Y_COORDINATE] <= 0) {
				if (layoutBehindScrollView != null) {
					layoutBehindScrollView.setVisibility(View.VISIBLE);
					layoutScrollableTop.setVisibility(View.INVISIBLE);
				}
			} else if (layoutBehindScrollView != null) {
				layoutScrollableTop.setVisibility(View.VISIBLE);
				layoutBehindScrollView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Scrolls the article content over static table views. Returns static background image at the bottom once the article
	 * text (below table in CMS) starts to move up. Hides/shows background images based on visible position.
	 */
	public void scrollStaticViews(int[] layoutScrollableTopLocation, Rect scrollBounds, LinearLayout tableLayout,
			LinearLayout layoutBehindScrollView, FrameLayout imageScrollableBottom, ImageView imageBehindScrollView) {
		if (imageScrollableBottom != null) {
			// Matches the bottom frame's height to the behind image on every call; before that
			// image is measured, its measured height is 0. imageBehindScrollView must be non-null
			// whenever the frame is.
			imageScrollableBottom.getLayoutParams().height = imageBehindScrollView.getMeasuredHeight();
			imageScrollableBottom.requestLayout();
		}
		if (tableLayout != null) {
			// While the table is visible, the static layout is hidden and the scrolling bottom
			// frame is shown instead.
			if (tableLayout.getLocalVisibleRect(scrollBounds)) {
				makeImageBackgroundScrollable(layoutBehindScrollView, imageScrollableBottom);
			} else {
				// Reads the position last written by anchorEffect. The behind layout is shown once
				// the top has left the screen, and it is never hidden here.
				if (layoutScrollableTopLocation[Y_COORDINATE] <= 0) {
					if (layoutBehindScrollView != null && layoutBehindScrollView.getVisibility() != View.VISIBLE) {
						layoutBehindScrollView.setVisibility(View.VISIBLE);
					}
				}
				// Visibility is set only when it differs, so repeated scroll callbacks leave
				// unchanged views alone.
				if (imageScrollableBottom != null && imageScrollableBottom.getVisibility() != View.INVISIBLE) {
					imageScrollableBottom.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			// Same handling as when the table exists but is off screen.
			if (layoutScrollableTopLocation[Y_COORDINATE] <= 0) {
				if (layoutBehindScrollView != null && layoutBehindScrollView.getVisibility() != View.VISIBLE) {
					layoutBehindScrollView.setVisibility(View.VISIBLE);
				}
			}
			if (imageScrollableBottom != null && imageScrollableBottom.getVisibility() != View.INVISIBLE) {
				imageScrollableBottom.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * ScrollView becomes transparent and image behind ScrollView becomes visible
	 */
	private void makeImageBackgroundScrollable(LinearLayout layoutBehindScrollView, FrameLayout imageScrollableBottom) {
		// Does nothing unless both views exist, so a missing one leaves both as they are.
		if (layoutBehindScrollView != null && imageScrollableBottom != null) {
			if (layoutBehindScrollView.getVisibility() != View.INVISIBLE) {
				layoutBehindScrollView.setVisibility(View.INVISIBLE);
			}
			if (imageScrollableBottom.getVisibility() != View.VISIBLE) {
				imageScrollableBottom.setVisibility(View.VISIBLE);
			}
		}
	}

}
