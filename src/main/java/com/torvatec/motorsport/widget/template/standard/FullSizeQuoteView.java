/*
 * Builds a full-height quote block from a Module. init inflates the quote layout into this view,
 * fits the main layout to the screen height, fills the quote headline and sub-headline from the
 * module, then fits the whole view. The context-only and attribute constructors leave the view
 * empty until setModule is called.
 */
package com.torvatec.motorsport.widget.template.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ModuleTextType;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.utils.module.ModuleUtils;

/**
 * Shows a quote module. Content is filled only by the Module constructor or by setModule.
 * setModule needs mModuleUtils, which every constructor creates.
 */
public class FullSizeQuoteView extends LinearLayout {

    private Module mModule;
    private ModuleUtils mModuleUtils;

    public FullSizeQuoteView(Context context) {
        super(context);
        mModuleUtils = new ModuleUtils();
    }

    public FullSizeQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mModuleUtils = new ModuleUtils();
    }

    public FullSizeQuoteView(Context context, Module module) {
        super(context);
        this.mModule = module;
        this.mModuleUtils = new ModuleUtils();
        init();
    }

    public void setModule(Module module){
        this.mModule = module;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.template_standard_full_size_quote, this);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.module_main_layout_quote);
        // Height is fitted twice: first the inner main layout here, then the whole view after the
        // texts are set.
        mModuleUtils.adjustHeightToScreen(getContext(), mainLayout);

        TextView headline = (TextView) findViewById(R.id.module_main_headline);
        TextView subHeadline = (TextView) findViewById(R.id.module_main_subheadline);
        ImageView background = (ImageView) findViewById(R.id.full_size_quote_background);

        // QUOTE and SUBHEADLINE_QUOTE choose which module texts go into the headline and
        // sub-headline views.
        mModuleUtils.setupTextView(getContext(), headline, mModule, ModuleTextType.QUOTE);
        mModuleUtils.setupTextView(getContext(), subHeadline, mModule, ModuleTextType.SUBHEADLINE_QUOTE);

        mModuleUtils.adjustHeightToScreen(getContext(), this);
    }
}
