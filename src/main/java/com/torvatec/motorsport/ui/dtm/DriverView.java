/*
 * Shows a driver page as a fixed set of module widgets and applies a parallax effect to them while
 * the page scrolls. The constructor inflates the layout, registers this view as the scroll
 * listener and binds each module to its child widget. It stores the widgets in views in the same
 * order as the modules. onScrollChanged pairs the two lists by index, so that order must be kept.
 */
package com.torvatec.motorsport.ui.dtm;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ContentType;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.interfaces.ScrollViewListener;
import com.torvatec.motorsport.utils.parallax.ParallaxUtils;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;
import com.torvatec.motorsport.widget.template.standard.FullscreenView;
import com.torvatec.motorsport.widget.template.standard.StandardTableView;
import com.torvatec.motorsport.widget.template.standard.TextboxTextLeftView;
import com.torvatec.motorsport.widget.template.standard.TextboxTextRightView;

import java.util.ArrayList;
import java.util.List;

/**
 * DriverView
 * <p/>
 * View for displaying the modules for the driver page
 */
public class DriverView extends LinearLayout implements ScrollViewListener {
    /**
     * Positions in the module list for the five-module case. The four-module case uses the same
     * numbers purely as positions 0 to 3.
     */
    static final private int FULLSCREEN = 0;
    static final private int TEXT_LEFT = 1;
    static final private int TEXT_RIGHT = 2;
    static final private int FACTS_N_FIGURES = 3;
    static final private int MILESTONES = 4;

    private List<Module> mModules;
    private ExtendedScrollView mScrollView;
    private ParallaxUtils mParallaxUtils;
    /**
     * Bound widgets in module order, so views.get(i) shows mModules.get(i); onScrollChanged
     * depends on this pairing.
     */
    private List<View> views;

    public DriverView(Context context) {
        super(context);
    }

    public DriverView(Context context, final List<Module> modules) {
        super(context);

        mModules = modules;
        inflate(context, R.layout.driver_view, this);

        mScrollView = (ExtendedScrollView) findViewById(R.id.modules_scrollview);
        mScrollView.setScrollViewListener(this);

        // The parallax helper is given the scroll view so it can measure the widgets against it as
        // scrolling happens.
        mParallaxUtils = new ParallaxUtils(getContext(), mScrollView);

        views = new ArrayList<>();
        FullscreenView fullScreenImage = (FullscreenView) findViewById(R.id.driver_full_screen_image);
        TextboxTextLeftView textLeft = (TextboxTextLeftView) findViewById(R.id.driver_text_left);
        TextboxTextRightView textRight = (TextboxTextRightView) findViewById(R.id.driver_text_right);
        StandardTableView factsNFigures = (StandardTableView) findViewById(R.id.driver_facts_n_figures);
        StandardTableView milestones = (StandardTableView) findViewById(R.id.driver_milestones);

        // Five modules fill all five widgets. With four, the right text box stays unbound and the
        // two tables take positions 2 and 3. Any other count leaves views empty, so scrolling
        // moves nothing.
        if (modules.size() == 5) {
            fullScreenImage.setModule(mModules.get(FULLSCREEN));
            views.add(fullScreenImage);
            textLeft.setModule(mModules.get(TEXT_LEFT));
            views.add(textLeft);
            textRight.setModule(mModules.get(TEXT_RIGHT));
            views.add(textRight);
            factsNFigures.setModule(mModules.get(FACTS_N_FIGURES));
            views.add(factsNFigures);
            milestones.setModule(mModules.get(MILESTONES));
            views.add(milestones);
        } else if (modules.size() == 4) {
            fullScreenImage.setModule(mModules.get(FULLSCREEN));
            views.add(fullScreenImage);
            textLeft.setModule(mModules.get(TEXT_LEFT));
            views.add(textLeft);
            factsNFigures.setModule(mModules.get(TEXT_RIGHT));
            views.add(factsNFigures);
            milestones.setModule(mModules.get(FACTS_N_FIGURES));
            views.add(milestones);
        }
    }

    @Override
    public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldX, int oldY) {

        // The scroll view's hit rectangle is used as the target for each widget's local visibility
        // check below.
        Rect hitRect = new Rect();

        mScrollView.getHitRect(hitRect);

        for (int i = 0; i < views.size(); i++) {

            // getParallaxedView picks the part of the widget to move from the module's type. The
            // result is null when that type has nothing to move, and then the widget is skipped.
            ViewGroup rl = mParallaxUtils.getParallaxedView(mModules.get(i).getType(), views.get(i));

            if (rl != null && rl.getLocalVisibleRect(hitRect))
                mParallaxUtils.parallaxView(rl, mParallaxUtils.getParallaxType(ContentType.getEnum(mModules.get(i).getType())));
        }
    }
}
