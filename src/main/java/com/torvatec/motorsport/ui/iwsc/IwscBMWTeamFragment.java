/*
 * Loads the BMW team modules from the shared DataManager content on every resume. Only when that
 * list is non-empty does it hand the modules to the base template, play the downward
 * scroll-indicator animation and let the base class initialize its views.
 */
package com.torvatec.motorsport.ui.iwsc;

import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.base.BaseTemplateFragment;
import com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils;

import java.util.List;

/**
 * Displays the IWSC BMW team modules.
 */
public class IwscBMWTeamFragment extends BaseTemplateFragment
{

    @Override
    public void onResume()
    {
        super.onResume();

        initializeViews();

    }

    /**
     * Initializes views
     */
    @Override
    protected void initializeViews()
    {
        List<Module> bmwTeamModules = DataManager.getInstance().getBMWMotorsportContent().getBMWTeam().getModules();

        // A null or empty list skips all setup, so neither the modules, the indicator animation
        // nor the base views are set up.
        if (bmwTeamModules != null && !bmwTeamModules.isEmpty())
        {
            setModules(bmwTeamModules);
            ScrollIndicatorUtils.displayAlphaAnimationDown(getActivity());
            super.initializeViews();
        }
    }

}
