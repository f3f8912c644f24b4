/*
 * Base fragment for one driver page inside a swipeable pager. It inflates a shared template
 * layout, and initializeViews, which needs that view to exist, finds the activity's pager and the
 * scroll view and reads the driver objects and their module lists from the arguments. A subclass
 * passes one of those lists to setModules, which builds a view per module and records which module
 * each view came from. On scroll, manageScrollAnimations starts the arrow hints and
 * manageParallaxEffects animates the visible module layouts using that recorded pairing.
 */
package com.torvatec.motorsport.ui.drivers;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.torvatec.motorsport.data.objects.dtm.DTMDriver;
import com.torvatec.motorsport.data.objects.iwsc.IwscDriver;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.utils.parallax.ParallaxUtils;
import com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils;
import com.torvatec.motorsport.utils.scrollindicator.SwipeGestureDetector;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

import java.util.ArrayList;
import java.util.List;

public class DriverFragment extends Fragment
{
    private static final String TAG = "DriverFragment";

    protected BMWMotorsportContent content;
    
    protected ParallaxUtils parallaxUtils;
    protected ScrollIndicatorUtils scrollIndicatorUtils;
    
    protected IwscDriver mIwscDriver;
    protected DTMDriver mDtmDriver;
    
    protected List<Module> dtmDriverModules;
    protected List<Module> iwscDriverModules;
    protected List<Module> sportsTrophyDriverModules;
    
    /**
     * One entry per module that produced a view, in module order; modulesViewIndices holds, at the
     * same position, the index in the module list that view was built from.
     */
    protected List<View> modulesViews;
    private List<Integer> modulesViewIndices;

    protected ExtendedScrollView scrollView;
    protected View view;
    protected ViewPager viewPager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_base_template, container, false);
        return view;
    }
    
    protected void initializeViews()
    {
        // The pager is looked up in the host activity's layout, not in this fragment's view.
        viewPager = (ViewPager) getActivity().findViewById(R.id.view_pager);
        
        scrollIndicatorUtils = new ScrollIndicatorUtils(getActivity());
        
        scrollView = (ExtendedScrollView) getView().findViewById(R.id.modules_scrollview);
        
        content = DataManager.getInstance().getBMWMotorsportContent();
        
        parallaxUtils = new ParallaxUtils(getActivity(),
                (ExtendedScrollView) getView().findViewById(R.id.modules_scrollview));
        
        // Drivers are read under the keys DTMDriver and IwscDriver; a missing key yields null and
        // leaves the matching module list unset.
        Bundle bundle = getArguments();
        
        mDtmDriver = (DTMDriver) bundle.getSerializable("DTMDriver");
        
        if (mDtmDriver != null)
        {
            dtmDriverModules = mDtmDriver.getModules();
        }
        
        mIwscDriver = (IwscDriver) bundle.getSerializable("IwscDriver");
        
        if (mIwscDriver != null)
        {
            iwscDriverModules = mIwscDriver.getModules();
        }
    }
    
    protected void setModules(List<Module> modules)
    {
        Activity activity = getActivity();
        // Both lists are replaced on every call, so a repeated call such as one on each resume
        // starts from empty, and removeAllViews below clears the earlier module views from the
        // layout.
        modulesViews = new ArrayList<>();
        modulesViewIndices = new ArrayList<>();
        TemplateManager tm = TemplateManager.getInstance(activity);

        if (modules != null && !modules.isEmpty())
        {
            
            // Dynamically add module views from list of modules.
            if (getView() != null)
            {
                LinearLayout modulesLayout = (LinearLayout) getView().findViewById(R.id.modules_layout);
                modulesLayout.removeAllViews();
                for (int i = 0; i < modules.size(); i++)
                {
                    Module module = modules.get(i);
                    View moduleView = tm.getView(activity, module);
                    // Modules for which TemplateManager returns no view are skipped, which is why
                    // the source index is recorded: for modules [A, B, C] where B yields null,
                    // modulesViews is [viewA, viewC] and modulesViewIndices is [0, 2].
                    if (moduleView != null)
                    {
                        modulesLayout.addView(moduleView);
                        modulesViews.add(moduleView);
                        modulesViewIndices.add(i);
                    }
                }
            }
        }
        else
        {
            Log.w(TAG, "Modules are null or no modules exist");
        }
    }
    
    /**
     * Needs scrollView and viewPager from initializeViews; totalDrivers is handed to
     * SwipeGestureDetector as the page count.
     */
    protected void setGestureDetector(int totalDrivers)
    {        
        final GestureDetector gestureDetector = new GestureDetector(getActivity(),
                new SwipeGestureDetector(getActivity(), scrollView, viewPager, totalDrivers));
        
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true from onTouch keeps the scroll view from handling the event
                // itself, so this value decides whether the scroll view still scrolls.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }
    
    // Scroll indicator animations of ScrollView and ViewPager.
    protected void manageScrollAnimations(int totalPages, int scrollPosition)
    {
        // Arrow to scroll down, shown while the ScrollView is at the top.
        if (scrollPosition == 0)
        {
            scrollIndicatorUtils.alphaAnimationDown();
        }
        
        // Arrow to swipe right, unless this is the last page.
        if (viewPager.getCurrentItem() < totalPages - 1)
        {
            // With totalPages 3, item 0 starts only the right arrow, item 1 both side arrows, and
            // item 2 only the left one.
            scrollIndicatorUtils.alphaAnimationRight();
        }
        
        // Arrow to swipe left, unless this is the first page.
        if (viewPager.getCurrentItem() != 0)
        {
            scrollIndicatorUtils.alphaAnimationLeft();
        }
    }
    
    /**
     * setModules() must have run first so that modulesViews is set. Each view is paired with the
     * module it was built from.
     */
    protected void manageParallaxEffects(List<Module> modules)
    {
        // getLocalVisibleRect below writes each layout's visible area into this rect and returns
        // false when none of the layout is on screen, so only layouts that are at least partly
        // visible are parallaxed.
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);

        // modules must be the list last passed to setModules, because modulesViewIndices indexes
        // into it; a view built from modules[2] takes its type from modules.get(2).
        for (int i = 0; i < modulesViews.size(); i++)
        {
            // Get the layout to parallax.
            ViewGroup parallaxedLayout = parallaxUtils.getParallaxedView(modules.get(modulesViewIndices.get(i)).getType(),
                    modulesViews.get(i));

            // A null layout means ParallaxUtils gives no parallax layout for this module's type,
            // and that module is left as it is.
            if (parallaxedLayout != null)
            {
                // Parallax effect
                if (parallaxedLayout.getLocalVisibleRect(scrollBounds))
                {
                    parallaxUtils.parallaxView(parallaxedLayout,
                            parallaxUtils.getParallaxType(ContentType.getEnum(modules.get(modulesViewIndices.get(i)).getType())));
                }
            }
        }
    }
}
