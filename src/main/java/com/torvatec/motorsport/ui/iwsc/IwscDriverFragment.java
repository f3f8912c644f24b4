package com.torvatec.motorsport.ui.iwsc;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.iwsc.IwscDriver;
import com.torvatec.motorsport.interfaces.DriverSelectedListener;
import com.torvatec.motorsport.interfaces.ScrollViewListener;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.ui.drivers.DriverFragment;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

/**
 * The Drivers Fragment. Displays details for each Driver. Acts as the parent for pages.
 */
public class IwscDriverFragment extends DriverFragment implements DriverSelectedListener, ScrollViewListener
{

    // Holds a reference to the current displayed driver
    private IwscDriver      driver;
    private int             totalIWSCDrivers;
    private static final int SUB_NAV_OFFSET = 240;

    private ViewPager viewPager;

    @Override
    public void onResume()
    {
        super.onResume();
        initializeViews();
    }

    /**
     * Initializes the Views. Reads the passed arguments to set the IWSC Driver.
     */
    @Override
    protected void initializeViews()
    {
        super.initializeViews();

        viewPager = (ViewPager) getActivity().findViewById(R.id.view_pager);
        totalIWSCDrivers = content.getIWSCDrivers().size();

        Bundle args = getArguments();
        if (args != null)
        {
            driver = (IwscDriver) args.getSerializable("IwscDriver");
            if (driver != null)
            {
                super.setModules(iwscDriverModules);
            }
        }

        NavigationManager navigationManager = NavigationManager.getInstance();
        navigationManager.setDTMDriverSelectedListener(this);

        scrollView.setScrollViewListener(this);

        super.setGestureDetector(totalIWSCDrivers);
    }

    @Override
    public void onDriverSelected(final int currentPage)
    {
        getActivity();
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Gets the driver's path name based on the given position
     * 
     * @param currentPage
     *            page
     * @return Driver pathname
     */
    private String getDriverPathName(final int currentPage)
    {
        return content.getIWSCDrivers().get(currentPage).getPathKey();
    }

    /**
     * Removes the {@link DriverSelectedListener}
     */
    @Override
    public void onPause()
    {
        super.onPause();
        NavigationManager.getInstance().setDTMDriverSelectedListener(null);
    }

    @Override
    public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy)
    {
        super.manageScrollAnimations(totalIWSCDrivers, y);
        super.manageParallaxEffects(iwscDriverModules);
    }
}
