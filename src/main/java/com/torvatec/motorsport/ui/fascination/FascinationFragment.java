package com.torvatec.motorsport.ui.fascination;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ContentType;
import com.torvatec.motorsport.constants.enums.ParallaxType;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.objects.misc.Fascination;
import com.torvatec.motorsport.helper.ImageLoaderHelper;
import com.torvatec.motorsport.interfaces.ScrollViewListener;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.utils.parallax.ParallaxUtils;
import com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils;
import com.torvatec.motorsport.utils.scrollindicator.SwipeGestureDetector;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

import java.util.ArrayList;
import java.util.List;

public class FascinationFragment extends Fragment implements ScrollViewListener {

	private static final String TAG = "FascinationFragment";

	private String fascinationType;
	private ModuleUtils moduleUtils;
	private ParallaxUtils parallaxUtils;
	private ScrollIndicatorUtils scrollIndicatorUtils;
	private List<Module> modules;
	private RelativeLayout moduleMainLayout;
	private RelativeLayout homeModule;
	private boolean mHasViewFixedFrameIn = false;
	private int resId;
	private ViewGroup mLayoutAfterViewFixed;
	private ImageView imageBehindScrollView;
	private ImageView background;
	private List<LinearLayout> mListLayoutTextLeft;
	private List<LinearLayout> mListLayoutTextRight;

	/* Lifecycle Methods */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps this instance across configuration changes, so its fields survive a rotation.
		setRetainInstance(true);
		return inflater.inflate(R.layout.fragment_base_fascination, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not just once, so everything built here is rebuilt each time the
		// fragment comes back.
		initializeViews();
	}

	/**
	 * Initialize views
	 */
	protected void initializeViews() {
		Bundle args = getArguments();
		final Activity activity = getActivity();

		//Get the fascination type
		if (args != null) {
			// Stays null when the argument is missing. Modules are then only loaded if a later
			// call sets them.
			fascinationType = args.getString(getString(R.string.fascination_type), null);
			showFascinationType();
		}

		//Initialize the necessary utils and class
		moduleUtils = new ModuleUtils();
		// The indicator starts in its down position and fades down; onScrollChanged repeats the
		// fade whenever the view returns to the top.
		scrollIndicatorUtils = new ScrollIndicatorUtils(getActivity());

		//Start the scroll indicator alpha animation down
		scrollIndicatorUtils.setScrollIndicatorDownPosition();
		scrollIndicatorUtils.alphaAnimationDown();

		//Add the scrollview listener
		ExtendedScrollView scrollView = (ExtendedScrollView) getView().findViewById(R.id.modules_scrollview);
		scrollView.setScrollViewListener(this);

		//Attach the swipe gesture detector to the scrollview
		final GestureDetector gestureDetector = new GestureDetector(activity, new SwipeGestureDetector(activity, scrollView,null,0));
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When the detector reports the event as handled, the scroll view's own touch
				// handling is skipped for that event.
				return gestureDetector.onTouchEvent(event);
			}
		});

		//Create parallax object
		parallaxUtils = new ParallaxUtils(activity, scrollView);

		//Get parallax image
		imageBehindScrollView = (ImageView) activity.findViewById(R.id.image_behind_scrollview);

		//Create LinearLayout list used for parallax
		mListLayoutTextLeft = new ArrayList<LinearLayout>();
		// Recreated on each setup so parallax targets from an earlier resume do not pile up.
		mListLayoutTextRight = new ArrayList<LinearLayout>();

		//Setup the modules
		setUpModules();
	}

	/**
	 * Show a fascination type
	 */
	private void showFascinationType() {
		BMWMotorsportContent content = DataManager.getInstance().getBMWMotorsportContent();
		Fascination fascination = null;

		// Matched case-insensitively. Any other value leaves modules unchanged.
		if (fascinationType == null) {
			return;
		}
		if (fascinationType.equalsIgnoreCase("dtm")) {
			fascination = content.getDTMFascination();
		}
		else if (fascinationType.equalsIgnoreCase("iwsc")) {
			fascination = content.getIWSCFascination();
		}
		else if (fascinationType.equalsIgnoreCase("sportstrophy")) {
			fascination = content.getSportsTrophyFascination();
		}
		else if (fascinationType.equalsIgnoreCase("gtsport")) {
			fascination = content.getGtSportFascination();
		}

		if (fascination != null) {
			modules = fascination.getModules();
		}
	}

	/**
	 * Set up modules
	 */
	private void setUpModules() {
		//Get the activity and the TemplateManager instance
		Activity activity = getActivity();
		TemplateManager templateManager = TemplateManager.getInstance(activity);

		//Check if there are any modules
		if (modules != null && !modules.isEmpty()) {
			if (getView() != null) {
				LinearLayout rootContainer = (LinearLayout) getView().findViewById(R.id.modules_layout);

				// Setup runs on every resume, so earlier module views are cleared before the new
				// ones are added.
				rootContainer.removeAllViews();
				mHasViewFixedFrameIn = false;

				for (int i = 0; i < modules.size(); ++i) {
					Module module = modules.get(i);
					View view = templateManager.getView(activity, module);
					if (view != null) {
						switch (ContentType.getEnum(module.getType())) {
							case STANDARD_FULLSCREEN:
								homeModule = (RelativeLayout) view.findViewById(R.id.module_main_layout);
								break;
							case STANDARD_TEXTBOX_TEXT_LEFT: {
								mListLayoutTextLeft.add((LinearLayout) view.findViewById(R.id.template_standard_text_left_layout));
								break;
							}
							case STANDARD_TEXTBOX_TEXT_RIGHT: {
								mListLayoutTextRight.add((LinearLayout) view.findViewById(R.id.template_standard_text_right_layout));
								break;
							}
						}

						// This check must come before the isViewFixedFrameIn() check below. A
						// fixed-frame module sets the flag, and the next added view becomes
						// mLayoutAfterViewFixed, never the fixed module itself. If the fixed
						// module is last, no such view is recorded.
						if (mHasViewFixedFrameIn) {
							mHasViewFixedFrameIn = false;
							mLayoutAfterViewFixed = (ViewGroup) view;
						}

						if (module.isViewFixedFrameIn()) {
							mHasViewFixedFrameIn = true;
							// If several modules are fixed-frame, only the last one's layout,
							// background and image are kept.
							moduleMainLayout = (RelativeLayout) view.findViewById(R.id.module_main_layout_quote);
							background = (ImageView) view.findViewById(R.id.full_size_quote_background);
							if (moduleMainLayout != null) {
								moduleUtils.adjustHeightToScreen(activity, moduleMainLayout);
								// The quote background starts empty. changeBackground fills it
								// only while the layout after it is visible.
								background.setImageDrawable(null);
							}

							if (imageBehindScrollView != null) {
								resId = moduleUtils.getBMWImage(activity, module.getImageName());
								ImageLoaderHelper.setImage(resId, imageBehindScrollView, 1);
							}
						}
						rootContainer.addView(view);
					}

				}
			}
		}
		else {
			// Views already in the container are left as they are.
			Log.w(TAG, "Modules are null or no modules exist");
		}
	}

	/**
	 * Implements the scrollview listener
	 *
	 * i.       If scroll position is 0 then scroll indicator animation is set to Down <p/>
	 * ii.      Gets the scrollview bounds in order to call the parallax effect </p>
	 * iii.     If the moduleMainLayout is visible then call the parallax effect that uses the transparent background<p/>
	 * iv.      If the home module or the text layouts are visible then call their parallax effects<p/>
	 *
	 * @param scrollView scrollview
	 * @param x          x position
	 * @param y          y position
	 * @param oldx       old x position
	 * @param oldy       old y position
	 */
	@Override
	public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy) {
		// Back at the top, so the scroll indicator fades down again.
		if (y == 0) {
			scrollIndicatorUtils.alphaAnimationDown();
		}

		//Gets the scrollview bounds
		Rect scrollBounds = new Rect();
		// Each getLocalVisibleRect call below overwrites scrollBounds with that view's visible
		// area. Only its true/false result is used.
		scrollView.getHitRect(scrollBounds);

		// Runs before the parallax calls on every scroll change.
		staticImageEffect(scrollBounds);

		//If the parallax layout is visible it call the parallaxView that is using the transparent background
		if (moduleMainLayout != null && moduleMainLayout.getLocalVisibleRect(scrollBounds)) {
			parallaxUtils.parallaxView(moduleMainLayout, ParallaxType.TRANSPARENT_BACKGROUND);
		}

		if (homeModule != null && homeModule.getLocalVisibleRect(scrollBounds)) {
			parallaxUtils.parallaxView(homeModule, ParallaxType.HOME);
		}

		for (LinearLayout textLeftLinearLayout : mListLayoutTextLeft ) {
			if (textLeftLinearLayout != null && textLeftLinearLayout.getLocalVisibleRect(scrollBounds)) {
				parallaxUtils.parallaxView(textLeftLinearLayout, ParallaxType.TEXT_LEFT);
			}
		}

		for (LinearLayout textRightLinearLayout : mListLayoutTextRight) {
			if (textRightLinearLayout != null && textRightLinearLayout.getLocalVisibleRect(scrollBounds)) {
				parallaxUtils.parallaxView(textRightLinearLayout, ParallaxType.TEXT_RIGHT);
			}
		}
	}

	private void staticImageEffect(Rect scrollBounds) {
		// Set only after a fixed-frame module has been processed, which is also when background
		// was assigned.
		if (mLayoutAfterViewFixed != null) {
			changeBackground(mLayoutAfterViewFixed, scrollBounds);
		}
	}

	private void changeBackground(ViewGroup viewGroup, Rect scrollBounds) {
		if (viewGroup.getLocalVisibleRect(scrollBounds)) {
			// 0 means getBMWImage found no image for the fixed-frame module.
			if (resId != 0) {
				background.setImageDrawable(ContextCompat.getDrawable(getActivity(), resId));
			}
			else {
				Log.e(TAG, "Image not found.");
			}
		}
		else {
			// Cleared as soon as the layout after the fixed frame scrolls fully out of view.
			background.setImageDrawable(null);
		}
	}

}
