/*
 * Builds the "more" screen on top of the base template fragment. On every resume it takes the More
 * section's modules from the DataManager singleton's content, sets the background and title,
 * applies an optional expand flag from the arguments, and only then lets the base class render.
 */
package com.torvatec.motorsport.ui.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.objects.misc.More;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.base.BaseTemplateFragment;

public class MoreFragment extends BaseTemplateFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_template, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the modules reflect the data manager's content at that moment.
        initializeViews();
    }

    @Override
    protected void initializeViews() {
        DataManager dataManager = DataManager.getInstance();
        BMWMotorsportContent content = dataManager.getBMWMotorsportContent();

        More more = content.getMore();

        // add all the modules on the fragment
        setModules(more.getModules());
        // use the dirt background
        setDirtBackground();
        // set title of fragment
        setFragmentTitle(getString(R.string.more));

        Bundle bundle = getArguments();

        // check whether to expand the tickets tile
        boolean ticketsTile = bundle.getBoolean(getString(R.string.live_timing_expand_tickets_tile));
        if (ticketsTile) {
            setExpandTickets(ticketsTile);
        }

        // Called last so the base class renders with the modules, background, title and expand
        // flag already set.
        super.initializeViews();
    }
}
