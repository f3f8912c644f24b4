/*
 * Shows the IWSC partner modules on the shared base template layout. On every resume it fetches
 * the partner's modules from DataManager content and applies a dirt background and the fixed
 * partners title before the base class initializes its views.
 */
package com.torvatec.motorsport.ui.iwsc;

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
 * Displays the IWSC partner modules.
 */
public class IwscPartnerFragment extends BaseTemplateFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        // Passing false stops the inflater from adding the view to the parent, because the
        // fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_base_template, parent, false);
    }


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
        BMWMotorsportContent content = DataManager.getInstance().getBMWMotorsportContent();

        Partner iwscPartners = content.getIWSCPartner();
        setModules(iwscPartners.getModules());

        setDirtBackground();

        // Set given static title
        setFragmentTitle(getString(R.string.partners));

        // Runs last, after modules, background and title have been set.
        super.initializeViews();
    }
}
