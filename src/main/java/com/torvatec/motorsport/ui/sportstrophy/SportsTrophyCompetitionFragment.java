/*
 * Shows the competition modules from the shared content held by DataManager as a scrolling column
 * and animates them while the user scrolls. Each resume rebuilds everything: getModuleViews fills
 * the layout and a list of views parallel to the module list. Then the fragment registers itself
 * as scroll listener and sets up the scroll indicator, swipe gesture handling and the parallax
 * helper. onScrollChanged relies on those fields and pairs each module's type with the view at the
 * same index to decide which view gets a parallax effect.
 */
package com.torvatec.motorsport.ui.sportstrophy;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ContentType;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyCompetition;
import com.torvatec.motorsport.interfaces.ScrollViewListener;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.utils.parallax.ParallaxUtils;
import com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils;
import com.torvatec.motorsport.utils.scrollindicator.SwipeGestureDetector;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

import java.util.ArrayList;
import java.util.List;

public class SportsTrophyCompetitionFragment extends Fragment implements ScrollViewListener {

    /**
     * Source modules; index i here matches index i in modulesViews.
     */
    private List<Module> competitionModules;

    /**
     * One entry per module, null where no view was built, so positions stay aligned with
     * competitionModules.
     */
    private List<View> modulesViews;

    private ParallaxUtils parallaxUtils;
    private ScrollIndicatorUtils scrollIndicatorUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_template, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the module views and helpers are recreated each time the
        // fragment returns to the foreground.
        initializeViews();
    }

    protected void initializeViews() {
        BMWMotorsportContent bmwMotorsportContent = DataManager.getInstance().getBMWMotorsportContent();
        SportsTrophyCompetition sportsTrophyCompetition = bmwMotorsportContent.getSportsTrophyCompetition();
        competitionModules = sportsTrophyCompetition.getModules();

        // The views are built before this fragment becomes the scroll listener, so onScrollChanged
        // finds modulesViews filled.
        getModuleViews();

        ExtendedScrollView scrollView = (ExtendedScrollView) getView().findViewById(R.id.modules_scrollview);

        scrollView.setScrollViewListener(this);

        //Scroll Indicator
        scrollIndicatorUtils = new ScrollIndicatorUtils(getActivity());
        scrollIndicatorUtils.setScrollIndicatorDownPosition();
        scrollIndicatorUtils.alphaAnimationDown();

        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector(getActivity(), scrollView, null, 0));

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning the detector's result consumes the event only when the detector
                // handled it; otherwise the scroll view's own scrolling proceeds.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        //Parallax Effects
        parallaxUtils = new ParallaxUtils(getActivity(), (ExtendedScrollView) getView().findViewById(R.id.modules_scrollview));
    }

    private void getModuleViews(){
        Activity activity = getActivity();

        // The list is reset before the early return, so with no modules or no view it stays empty
        // and onScrollChanged loops zero times.
        modulesViews = new ArrayList<>();
        TemplateManager templMgr = TemplateManager.getInstance(getActivity());

        if (competitionModules == null || competitionModules.isEmpty() || getView() == null) return;

        LinearLayout modulesLayout  = (LinearLayout) getView().findViewById(R.id.modules_layout);
        modulesLayout.removeAllViews();

        // Get the module and add it to the modules layout
        for (int i = 0; i < competitionModules.size(); i++) {

            Module module = competitionModules.get(i);

            View moduleView = templMgr.getView(activity, module);
            // Added even when null to keep position i paired with competitionModules.get(i); for
            // three modules where the second gets no view the list is [v0, null, v2].
            modulesViews.add(moduleView);

            if (moduleView != null) {
                modulesLayout.addView(moduleView);
            }
        }
    }

    //--------------- ScrollViewListener implementation----------------

    @Override
    public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy) {

        // y is the new vertical offset, so 0 means the view is back at the top and the downward
        // indicator animation plays again.
        if (y == 0){
            scrollIndicatorUtils.alphaAnimationDown();
        }

        Rect scrollBounds = new Rect();
        // getLocalVisibleRect below writes each view's visible area into this same rectangle and
        // returns whether any part of the view is on screen.
        scrollView.getHitRect(scrollBounds);

        for (int i=0; i<modulesViews.size(); i++){

            // The part to animate is looked up from the module's type and its view at the same
            // index; a null result is skipped by the check below.
            ViewGroup parallaxedLayout = parallaxUtils.getParallaxedView(competitionModules.get(i).getType(), modulesViews.get(i));

            if (parallaxedLayout != null && parallaxedLayout.getLocalVisibleRect(scrollBounds)){
                // Only views with some visible part are animated, using the parallax type mapped
                // from the module's content type.
                parallaxUtils.parallaxView(parallaxedLayout, parallaxUtils.getParallaxType(ContentType.getEnum(competitionModules.get(i).getType())));
            }
        }
    }

}
