/*
 * Shows a full-screen module: a background image from the module, with a headline and sub-headline
 * over it, and the main layout fitted to the screen height. init is called by the Module
 * constructor and by setModule. The context-only and attribute constructors leave the view empty
 * until setModule is called.
 */
package com.torvatec.motorsport.widget.template.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ModuleImageType;
import com.torvatec.motorsport.constants.enums.ModuleTextType;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.helper.ImageLoaderHelper;
import com.torvatec.motorsport.utils.module.ModuleUtils;

public class FullscreenView extends LinearLayout {

    private Module mModule;
    private ModuleUtils mModuleUtils;

    public FullscreenView(Context context) {
        super(context);
        this.mModuleUtils = new ModuleUtils();
    }

    public FullscreenView(Context context, Module module) {
        super(context);
        this.mModule = module;
        this.mModuleUtils = new ModuleUtils();
        init();
    }

    public FullscreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mModuleUtils = new ModuleUtils();
    }

    public void setModule(Module module){
        this.mModule = module;
        init();
    }

    private void init() {
        Context context = getContext();
        // The lookup lets init run again without inflating a second copy. Later setModule calls
        // reuse the same child views and only bind new data to them.
        if (findViewById(R.id.module_main_layout) == null) {
            inflate(context, R.layout.template_standard_fullscreen, this);
        }

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.module_main_layout);
        mModuleUtils.adjustHeightToScreen(context, mainLayout);

        TextView headline = (TextView) findViewById(R.id.module_main_headline);
        TextView subHeadline = (TextView) findViewById(R.id.module_main_subheadline);
        ImageView background = (ImageView) findViewById(R.id.fullscreen_background);

        // ModuleUtils turns the module's image name into a resource id, which is then loaded into
        // the background view.
        ImageLoaderHelper.setImage(mModuleUtils.getResourceId(context, mModule, ModuleImageType.IMAGE_NAME),
                        background, 1);

        // init reads mModule through these calls, so a module must be set before init runs.
        mModuleUtils.setupTextView(context, headline, mModule, ModuleTextType.HEADLINE);
        mModuleUtils.setupTextView(context, subHeadline, mModule, ModuleTextType.SUBHEADLINE);
    }
}
