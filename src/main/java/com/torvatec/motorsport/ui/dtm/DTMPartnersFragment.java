/*
 * Shows the DTM partners page. On every resume it fetches the partner entry from the shared
 * content, hands its modules to the inherited template setup, and sets the dirt background and the
 * partners title before running the base class's own view initialization.
 */
package com.torvatec.motorsport.ui.dtm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.objects.misc.Partner;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.base.BaseTemplateFragment;

/**
 * This class retrieves the DTM Partners information.
 */
public class DTMPartnersFragment extends BaseTemplateFragment
{
    // ********************************************************
    // Lifecycle
    // ********************************************************
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_base_template, container, false);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        initializeViews();
    }
    
    @Override
    protected void initializeViews()
    {
        // Content is fetched again on each resume, so the page shows whatever the DataManager
        // holds at that time.
        BMWMotorsportContent content = DataManager.getInstance().getBMWMotorsportContent();
        Partner dtmPartners = content.getDTMPartner();
        setModules(dtmPartners.getModules());
        setDirtBackground();
        setFragmentTitle(getString(R.string.partners));
        // The base class's setup runs last, after the modules, background and title are set.
        super.initializeViews();
    }
}
