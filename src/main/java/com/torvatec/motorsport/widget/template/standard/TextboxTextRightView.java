/*
 * Shows one module as a headline, subheadline, body text, image caption and image inflated from a
 * standard template into this LinearLayout. The two-argument constructor and setModule both run
 * init, which inflates the template once, has ModuleUtils fill each child from the module, then
 * resizes the image. The context-only and attribute constructors leave the view empty until
 * setModule is called.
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

public class TextboxTextRightView extends LinearLayout {

    private ModuleUtils mModuleUtils;
    private Module      mModule;

    public TextboxTextRightView(final Context context) {
        super(context);

        mModuleUtils = new ModuleUtils();
    }

    public TextboxTextRightView(final Context context, final Module module) {
        super(context);

        mModule = module;
        mModuleUtils = new ModuleUtils();

        init();
    }

    public TextboxTextRightView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        mModuleUtils = new ModuleUtils();
    }

    public void setModule(final Module module) {
        mModule = module;

        init();
    }

    private void init() {
        // Inflating only when the headline is missing lets setModule rebind a new module into the
        // same children without adding a second copy of the template.
        if (findViewById(R.id.headline) == null) {
            inflate(getContext(), R.layout.template_standard_text_right, this);
        }

        final TextView headlineTextView = (TextView) findViewById(R.id.headline);
        final TextView subHeadlineTextView = (TextView) findViewById(R.id.subheadline);
        final TextView textTextView = (TextView) findViewById(R.id.text);
        final TextView imageCaptionTextView = (TextView) findViewById(R.id.image_caption);
        final ImageView imageView = (ImageView) findViewById(R.id.image);

        mModuleUtils.setupTextView(getContext(), headlineTextView, mModule, ModuleTextType.HEADLINE);
        mModuleUtils.setupTextView(getContext(), subHeadlineTextView, mModule, ModuleTextType.SUBHEADLINE);
        mModuleUtils.setupTextView(getContext(), textTextView, mModule, ModuleTextType.TEXT);
        mModuleUtils.setupTextView(getContext(), imageCaptionTextView, mModule, ModuleTextType.IMAGE_CAPTION);
        mModuleUtils.setupImageView(getContext(), imageView, mModule, ModuleImageType.IMAGE_NAME);

        // With no image view or no drawable, the size from the layout file is kept.
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        // The cast requires the drawable left by setupImageView to be a BitmapDrawable.
        final BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        final Bitmap imageBitmap = drawable.getBitmap();

        if (imageBitmap == null) {
            return;
        }

        final int originalHeight = imageBitmap.getHeight();
        final int originalWidth = imageBitmap.getWidth();

        // Scale the image to half the screen width, keeping its aspect ratio
        final ViewUtils viewUtils = new ViewUtils(getContext());
        final int newDesiredWidth = viewUtils.getScreenWidth() / 2;

        // For example, a 1080-pixel-wide screen gives width 540; an 800 by 600 bitmap then gets
        // ratio 0.675 and height 405, with the int cast truncating any fraction.
        final float scaleRatio = (float) newDesiredWidth / originalWidth;
        final int newImageHeight = (int) (originalHeight * scaleRatio);

        // This cast assumes the image sits directly in a LinearLayout; setting the params back
        // applies the new size.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = newDesiredWidth;
        layoutParams.height = newImageHeight;
        imageView.setLayoutParams(layoutParams);
    }

}
