package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Stand-in for Fresco's image view: a plain ImageView that, like Fresco's, can only be inflated
 * once Fresco is initialised.
 */
public class SimpleDraweeView extends ImageView {
    /**
     * Builds no drawee hierarchy from attrs, unlike Fresco's view.
     */
    public SimpleDraweeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!Fresco.hasBeenInitialized()) {
            throw new NullPointerException("SimpleDraweeView was not initialized!");
        }
    }
}
