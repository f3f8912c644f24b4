/*
 * Builds a scrolling column of module views from a module list supplied through setModules.
 * initializeViews clears the modules layout, asks TemplateManager for one view per module, and
 * appends each non-null view. When the first module has the driver-module subtype checked there,
 * its background image name picks a background resource for the scroll view. The list must be set
 * and the fragment's view created before initializeViews runs; this class never calls it itself.
 */
package com.torvatec.motorsport.ui.special;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.jsonobjects.DTMDriverModule;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.utils.module.ModuleUtils;

import java.util.List;

public class SpecialTemplateFragment extends Fragment {
    private static final String TAG = "SpecialTemplateFragment";

    private List<Module> modules;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps the modules field across configuration changes, because the
        // fragment object itself is not recreated.
        setRetainInstance(true);

        return inflater.inflate(R.layout.fragment_special_template, container, false);
    }

    protected void initializeViews() {
        Activity activity = getActivity();
        TemplateManager templMgr = TemplateManager.getInstance(activity);

        // A null or empty list only logs a warning; a missing view makes the call do nothing at
        // all.
        if (modules != null && modules.size() > 0) {
            // Inflate the views
            if (getView() != null) {

                ScrollView rootView = (ScrollView) getView().findViewById(R.id.scroll_view);
                // Asks the scroll view's ancestors not to intercept its touch events, so they do
                // not take over its gestures.
                rootView.requestDisallowInterceptTouchEvent(true);

                LinearLayout modulesLayout = (LinearLayout) getView().findViewById(R.id.modules_layout);
                // Clearing first lets initializeViews run repeatedly without appending duplicate
                // module views.
                modulesLayout.removeAllViews();

                // Get the module and add it to the modules layout
                for (int i = 0; i < modules.size(); i++) {

                    Module module = modules.get(i);
                    // Only the first module can set the background; later modules of the same
                    // subtype are rendered normally.
                    if(i == 0 && module instanceof DTMDriverModule){
                        //SET DEFAULT BACKGROUND IMAGE DEPENDING ON BMW DRIVER
                        ModuleUtils moduleUtils = new ModuleUtils();
                        int imgResId = moduleUtils.getBMWImage(activity, ((DTMDriverModule) module).getBackgroundImageName());
                        // A resource id of 0 is skipped, leaving the layout's own background in
                        // place.
                        if (imgResId != 0) {
                            rootView.setBackgroundResource(imgResId);
                        }
                    }

                    View moduleView = templMgr.getView(activity, module);
                    // Modules for which TemplateManager returns no view are left out of the
                    // layout.
                    if (moduleView != null) {
                        modulesLayout.addView(moduleView);
                    }
                }
            }
        } else {
            Log.w(TAG, "Modules are null or no modules exist");
        }
    }

    protected void setModules(List<Module> modules) {
        this.modules = modules;
    }

}
