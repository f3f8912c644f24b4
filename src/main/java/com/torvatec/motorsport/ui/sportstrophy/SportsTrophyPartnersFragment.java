/*
 * Shows the sports trophy partner modules from the shared content, with the dirt background and
 * the localized partners title, and leaves building the module views to BaseTemplateFragment.
 */
package com.torvatec.motorsport.ui.sportstrophy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.objects.misc.Partner;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.base.BaseTemplateFragment;

public class SportsTrophyPartnersFragment extends BaseTemplateFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_template, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the partner data is read again from DataManager each time.
        initializeViews();
    }

    @Override
    protected void initializeViews() {
        BMWMotorsportContent bmwMotorsportContent = DataManager.getInstance().getBMWMotorsportContent();
        Partner sportsTrophyPartners = bmwMotorsportContent.getSportsTrophyPartner();

        // Modules, background and title are all set before super.initializeViews runs, so the base
        // class has them when it initializes.
        setModules(sportsTrophyPartners.getModules());
        setDirtBackground();

        setFragmentTitle(getString(R.string.partners));

        super.initializeViews();
    }

}
