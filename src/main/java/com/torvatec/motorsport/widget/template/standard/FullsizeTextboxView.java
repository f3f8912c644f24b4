/*
 * Lays out a module as a text box: a headline and body text, plus an upper-case headline anchored
 * at the top. Vehicle modules also get a bottom text and a full-screen image. init inflates the
 * layout only once and binds new data on each setModule call. The anchored top block is fitted to
 * the screen height last, after all texts are set.
 */
package com.torvatec.motorsport.widget.template.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ModuleTextType;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.jsonobjects.VehicleModule;
import com.torvatec.motorsport.helper.ImageLoaderHelper;
import com.torvatec.motorsport.utils.module.ModuleUtils;

/**
 * FrameLayout for a headline and body text box. init reads mContext, which every constructor
 * assigns.
 */
public class FullsizeTextboxView extends FrameLayout {

    private Context mContext;
    private Module mModule;
    private ModuleUtils mModuleUtils;

    public FullsizeTextboxView(Context context) {
        super(context);
        this.mContext = context;
        this.mModuleUtils = new ModuleUtils();
    }

    public FullsizeTextboxView(Context context, Module module) {
        super(context);
        this.mContext = context;
        this.mModule = module;
        this.mModuleUtils = new ModuleUtils();
        init();
    }

    public FullsizeTextboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mModuleUtils = new ModuleUtils();
    }

    public void setModule(Module module){
        this.mModule = module;
        init();
    }

    private void init() {
        // The layout is inflated only when layout_scrolling_effects is not present yet, so a
        // repeated setModule binds to the existing views.
        if (findViewById(R.id.layout_scrolling_effects) == null) {
            inflate(getContext(), R.layout.template_standard_full_size_textbox, this);
        }

        TextView textboxHeadline = (TextView) findViewById(R.id.textbox_headline);
        TextView text = (TextView) findViewById(R.id.text_body);
        TextView textAnchored = (TextView) findViewById(R.id.text_anchored_top);

        mModuleUtils.setupTextView(mContext, textboxHeadline, mModule, ModuleTextType.TEXTBOX_HEADLINE, true);
        mModuleUtils.setupTextView(mContext, text, mModule, ModuleTextType.TEXT, true);

        // The upper-cased headline is set first, and setupTextView then styles the same view. This
        // call needs a non-null headline.
        textAnchored.setText(mModule.getHeadline().toUpperCase());

        mModuleUtils.setupTextView(mContext, textAnchored, mModule, ModuleTextType.HEADLINE, false);

        // Only VehicleModule instances get the bottom text and the full-screen image.
        if(mModule instanceof VehicleModule){
            TextView textScrollableBottom = (TextView) findViewById(R.id.text_scrollable_bottom);

            // An empty headline falls back to the sub-headline: headline "" shows SUBHEADLINE, and
            // any other headline shows HEADLINE.
            if(mModule.getHeadline().equals("")) {
                mModuleUtils.setupTextView(mContext, textScrollableBottom, mModule, ModuleTextType.SUBHEADLINE, false);
            } else {
                mModuleUtils.setupTextView(mContext, textScrollableBottom, mModule, ModuleTextType.HEADLINE, false);
            }
            // ModuleUtils turns the module's image name into a resource id, which is loaded into
            // the full-screen image view.
            int resourceId = mModuleUtils.getBMWImage(mContext, mModule.getImageName());
            ImageLoaderHelper.setImage(resourceId, findViewById(R.id.scrollable_full_screen_image), 1);
        }

        LinearLayout layoutAnchoredTop = (LinearLayout) findViewById(R.id.layout_anchored_top);

        mModuleUtils.adjustHeightToScreen(mContext, layoutAnchoredTop);
    }
}
