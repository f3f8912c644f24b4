/*
 * Shows a module as text beside an image. The headline, sub-headline, body text, image caption and
 * image are filled through ModuleUtils. The image is then resized to half the screen width with
 * its aspect ratio kept. init inflates the layout only when no headline view is found yet, so
 * setModule can bind new data repeatedly. The context-only and attribute constructors show nothing
 * until setModule is called.
 */
package com.torvatec.motorsport.widget.template.standard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ModuleImageType;
import com.torvatec.motorsport.constants.enums.ModuleTextType;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.module.ModuleUtils;

public class TextboxTextLeftView extends LinearLayout {

    private Module mModule;
    private ModuleUtils mModuleUtils;

    public TextboxTextLeftView(Context context) {
        super(context);
        this.mModuleUtils = new ModuleUtils();
    }

    public TextboxTextLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mModuleUtils = new ModuleUtils();
    }

    public TextboxTextLeftView(Context context, Module module) {
        super(context);
        this.mModule = module;
        this.mModuleUtils =  new ModuleUtils();
        init();
    }

    public void setModule(Module module){
        this.mModule = module;
        init();
    }

    private void init() {
        if (findViewById(R.id.headline) == null) {
            inflate(getContext(), R.layout.template_standard_text_left, this);
        }

        // set the initial data
        TextView headline = (TextView) findViewById(R.id.headline);
        TextView subHeadline = (TextView) findViewById(R.id.subheadline);
        TextView text = (TextView) findViewById(R.id.text);
        TextView imageCaption = (TextView) findViewById(R.id.image_caption);
        ImageView image = (ImageView) findViewById(R.id.image);

        mModuleUtils.setupTextView(getContext(), headline, mModule, ModuleTextType.HEADLINE);
        mModuleUtils.setupTextView(getContext(), subHeadline, mModule, ModuleTextType.SUBHEADLINE);
        mModuleUtils.setupTextView(getContext(), text, mModule, ModuleTextType.TEXT);
        mModuleUtils.setupTextView(getContext(), imageCaption, mModule, ModuleTextType.IMAGE_CAPTION);
        // This must run before the scaling below, which reads the drawable that setupImageView
        // leaves in the image view.
        mModuleUtils.setupImageView(getContext(), image, mModule, ModuleImageType.IMAGE_NAME);

        // scale the image to half the screen width, keeping its aspect ratio
        if (image != null && image.getDrawable() != null) {
            // The cast assumes the drawable is a BitmapDrawable; any other drawable type throws
            // ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();

            if (bitmap != null) {
                int imageHeight = bitmap.getHeight();
                int imageWidth = bitmap.getWidth();
                ViewUtils viewUtils = new ViewUtils(getContext());
                int half_screen_width = viewUtils.getScreenWidth()/2;
                // Example: on a screen 1080 wide, an 800 by 600 bitmap gives a half width of 540,
                // a ratio of 0.675 and a height of (int)(600 × 0.675) = 405.
                float imageRatio = (float) half_screen_width / imageWidth;

                // The params must be LinearLayout params. After width and height are written,
                // setLayoutParams applies them and requests a new layout.
                LayoutParams params =  (LinearLayout.LayoutParams)image.getLayoutParams();
                params.width = half_screen_width;
                params.height = (int) (imageHeight * imageRatio);
                image.setLayoutParams(params);
            }
        }
    }
}
