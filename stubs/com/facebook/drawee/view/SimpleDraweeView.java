// Stand-in for com.facebook.drawee.view.SimpleDraweeView (Fresco; its image pipeline needs native
// libraries built only for Android). An ImageView whose setImageURI shows a "res:/<id>"
// drawable and loads any other URI with Glide.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(Uri uri) {
        if ("res".equals(uri.getScheme())) {
            // The path is "/<drawable id>".
            setImageResource(Integer.parseInt(uri.getPath().substring(1)));
        } else {
            Glide.with(getContext()).load(uri).into(this);
        }
    }
}
