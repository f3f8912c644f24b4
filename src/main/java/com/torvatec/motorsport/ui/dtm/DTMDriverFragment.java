/*
 * Shows one DTM driver in the pager. Each resume rebuilds the page from the driver's modules and
 * registers this fragment with NavigationManager, and each pause unregisters it. Scroll changes
 * drive the inherited arrow hints and parallax, and driver selections from navigation move the
 * pager.
 */
package com.torvatec.motorsport.ui.dtm;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.dtm.DTMDriver;
import com.torvatec.motorsport.interfaces.DriverSelectedListener;
import com.torvatec.motorsport.interfaces.ScrollViewListener;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.ui.drivers.DriverFragment;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

/**
 * Fragment showing a single DTM driver.
 */
public class DTMDriverFragment extends DriverFragment implements DriverSelectedListener, ScrollViewListener
{    
    private static final int SUB_NAV_OFFSET = 240;
    
    /**
     * Hides the inherited viewPager; initializeViews sets both to the same activity pager, and
     * onDriverSelected uses this one.
     */
    private ViewPager viewPager;
    private DTMDriver driver;

    private int totalDTMDrivers;
    
    @Override
    public void onResume()
    {
        super.onResume();
        initializeViews();
    }
    
    @Override
    protected void initializeViews()
    {
        super.initializeViews();

        viewPager = (ViewPager) getActivity().findViewById(R.id.view_pager);
        
        // The driver count bounds the swipe gestures and decides when the right arrow shows.
        totalDTMDrivers = content.getDTMDrivers().size();
        
        // Extract arguments from bundle
        Bundle bundle = getArguments();
        
        if (bundle != null)
        {
            driver = (DTMDriver) bundle.getSerializable("DTMDriver");
            
            // Modules are built only when the DTMDriver argument is present; the base class read
            // dtmDriverModules from the same key.
            if (driver != null)
            {
                super.setModules(dtmDriverModules);
            }
        }
        
        NavigationManager navigationManager = NavigationManager.getInstance();
        navigationManager.setDTMDriverSelectedListener(this);
        
        scrollView.setScrollViewListener(this);
        
        super.setGestureDetector(totalDTMDrivers);
    }

    @Override
    public void onDriverSelected(int position)
    {
        getActivity();
        
        viewPager.setCurrentItem(position);
    }
    
    @SuppressWarnings("unused")
    private String getDriverPathName(int position)
    {
        return content.getDTMDrivers().get(position).getPathKey();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        NavigationManager navigationManager = NavigationManager.getInstance();
        // Cleared so the navigation manager keeps no listener from a paused fragment; onResume
        // registers it again.
        navigationManager.setDTMDriverSelectedListener(null);
    }
    
    @Override
    public void onScrollChanged(ExtendedScrollView view, int x, int y, int oldX, int oldY)
    {
        super.manageScrollAnimations(totalDTMDrivers, y);
        // Passes the same list given to setModules so the stored view indices line up with it.
        super.manageParallaxEffects(dtmDriverModules);
    }
}
