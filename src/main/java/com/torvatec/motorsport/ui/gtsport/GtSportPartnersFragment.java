/*
 * Shows the GT sport partners as a template page. On each resume it takes the partner modules from
 * the shared content held by the data manager. It then sets a dirt background and the partners
 * title, and lets the base class initialize the views.
 */
package com.torvatec.motorsport.ui.gtsport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.objects.misc.Partner;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.base.BaseTemplateFragment;

public class GtSportPartnersFragment extends BaseTemplateFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_base_template, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		initializeViews();
	}

	@Override
	protected void initializeViews() {
		BMWMotorsportContent bmwMotorsportContent = DataManager.getInstance().getBMWMotorsportContent();
		Partner gtSportPartners = bmwMotorsportContent.getGtSportPartner();

		setModules(gtSportPartners.getModules());
		setDirtBackground();
		setFragmentTitle(getString(R.string.partners));

		// The base initialization runs last, after the modules, background and title have been
		// set.
		super.initializeViews();
	}
}
