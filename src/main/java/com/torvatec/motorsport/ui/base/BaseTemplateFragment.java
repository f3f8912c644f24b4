package com.torvatec.motorsport.ui.base;

import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ContentType;
import com.torvatec.motorsport.constants.enums.ParallaxType;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.helper.ImageLoaderHelper;
import com.torvatec.motorsport.interfaces.ScrollViewListener;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.utils.parallax.ParallaxUtils;
import com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseTemplate is a reusable fragment for template fragments.
 * <p/>
 * It mainly adds the module views to the main view and sets the parallax effects
 */
public class BaseTemplateFragment extends Fragment implements ScrollViewListener {

    private static final String TAG = "BaseTemplateFragment";

    private ScrollIndicatorUtils mScrollIndicatorUtils;
    private ParallaxUtils mParallaxUtils;

    private RelativeLayout mHomeModule;
    private List<LinearLayout> mListLayoutTextLeft;
    private List<LinearLayout> mListLayoutTextRight;

    private List<Module> modules;
    private boolean mExpandTickets;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_base_template, container, false);
    }

    /**
     * Initializes the necessary parallax objects and sets the views to the main view
     */
    protected void initializeViews() {
        // Check if modules are populated
        if (modules == null || modules.isEmpty()) {
            // Returning here also skips registering the scroll listener, so onScrollChanged never
            // runs with the parallax lists unset.
            Log.w(TAG, "Modules are null or no modules exist");
            return;
        }

        // New lists on each call drop parallax views kept from an earlier setup.
        mListLayoutTextLeft = new ArrayList<>();
        mListLayoutTextRight = new ArrayList<>();

        mScrollIndicatorUtils = new ScrollIndicatorUtils(getActivity());
        mScrollIndicatorUtils.setScrollIndicatorDownPosition();

        // Setup parallax utils
        ExtendedScrollView moduleScrollview = (ExtendedScrollView) getView().findViewById(R.id.modules_scrollview);
        moduleScrollview.setScrollViewListener(this);
        mParallaxUtils = new ParallaxUtils(getActivity(), moduleScrollview);

        addModuleViews();
    }

    /**
     * Adds the module views to the main view, checks for parallax objects and
     * puts them in the parallax lists.
     */
    protected void addModuleViews() {
        View templateView;

        if (getView() == null) {
            return;
        }

        LinearLayout llModules = (LinearLayout) getView().findViewById(R.id.modules_layout);

        // The Template Manager is responsible for creating the module views
        TemplateManager manager = TemplateManager.getInstance(getActivity());
        ScrollView scrollview = (ScrollView) getView().findViewById(R.id.modules_scrollview);
        manager.setScrollView(scrollview);

        // Clearing first lets this method run again without adding the module views twice.
        llModules.removeAllViews();

        for (int i = 0; i < modules.size(); i++) {
            Module module = modules.get(i);
            // The expand variant is used only for the first module in the loop, even if that
            // module yields no view. Later passes don't expand unless setExpandTickets is called
            // again.
            if (mExpandTickets) {
                templateView = manager.getView(getActivity(), module, mExpandTickets);
                mExpandTickets = false;
            } else {
                templateView = manager.getView(getActivity(), module);
            }

            // Modules without a view are left out of both the layout and the parallax lists.
            if (templateView == null) {
                continue;
            }

            // Put proper views in parallax collection
            switch (ContentType.getEnum(module.getType())) {
                // Standard content modules
                case STANDARD_FULLSCREEN:
                    // Only one fullscreen module is tracked, and a later one replaces an earlier
                    // one.
                    mHomeModule = (RelativeLayout) templateView.findViewById(R.id.module_main_layout);
                    break;

                case STANDARD_TEXTBOX_TEXT_LEFT:
                    // findViewById can put null into this list when the id is absent.
                    // onScrollChanged skips such entries.
                    mListLayoutTextLeft.add((LinearLayout) templateView.findViewById(R.id.template_standard_text_left_layout));
                    break;

                case STANDARD_TEXTBOX_TEXT_RIGHT:
                    mListLayoutTextRight.add((LinearLayout) templateView.findViewById(R.id.template_standard_text_right_layout));
                    break;

                default:
                    Log.d(TAG, "ContentType without standard parallax effects: " + module.getType());
                    break;
            }
            llModules.addView(templateView);
        }

    }

    /**
     * Applies the parallax effect to the visible parallax views when scrolling
     */
    @Override
    public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Bounds of the scroll view
        Rect scrollBounds = new Rect();
        // getLocalVisibleRect overwrites the rect it is given with that view's visible area. Only
        // its boolean result decides whether the parallax is applied.
        scrollView.getHitRect(scrollBounds);

        /**
         * Home module - full screen
         */
        if (mHomeModule != null) {
            if (mHomeModule.getLocalVisibleRect(scrollBounds)) {
                // Home is partially visible
                mParallaxUtils.parallaxView(mHomeModule, ParallaxType.HOME);
            }
        }

        /**
         * Text left module
         */
        for (LinearLayout textLeftLinearLayout : mListLayoutTextLeft) {
            if (textLeftLinearLayout != null) {
                if (textLeftLinearLayout.getLocalVisibleRect(scrollBounds)) {
                    // Text left partially visible
                    mParallaxUtils.parallaxView(textLeftLinearLayout, ParallaxType.TEXT_LEFT);
                }
            }
        }

        /**
         * Text right module
         */
        for (LinearLayout textRightLinearLayout : mListLayoutTextRight) {
            if (textRightLinearLayout != null) {
                if (textRightLinearLayout.getLocalVisibleRect(scrollBounds)) {
                    // Text Right partially visible
                    mParallaxUtils.parallaxView(textRightLinearLayout, ParallaxType.TEXT_RIGHT);
                }
            }
        }
    }

    /**
     * Sets the background image for the main view
     */
    protected void setDirtBackground() {
        // With no view yet, null is passed as the target.
        ImageLoaderHelper.setImage(R.drawable.bg_dirt_texture,
                getView() != null ? (ScrollView) getView().findViewById(R.id.modules_scrollview) : null, 0);
    }

    /**
     * Sets the fragment title to all the pages that extend this fragment
     *
     * @param title the title to show
     */
    protected void setFragmentTitle(String title) {
        // Does nothing before the view exists or when the layout has no fragment_title view.
        TextView textView = getView() != null ? (TextView) getView().findViewById(R.id.fragment_title) : null;

        if (textView != null) {
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before initializeViews, otherwise that method logs and returns.
     */
    protected void setModules(List<Module> modules) {
        this.modules = modules;
    }

    /**
     * Only the next addModuleViews pass uses this, and only for its first module.
     */
    protected void setExpandTickets(boolean expandTickets) {
        mExpandTickets = expandTickets;
    }

}
