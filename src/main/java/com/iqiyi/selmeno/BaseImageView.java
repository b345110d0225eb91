package com.iqiyi.selmeno;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view the sized image views build on.
 */
public class BaseImageView extends SimpleDraweeView {

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hook for subclasses that read their own attributes; they call it from their constructors.
     */
    protected void loadAttributes(Context context, AttributeSet attrs) {
    }

    /**
     * Loads the image at uri, reporting to listener; the running request of this view is replaced.
     */
    public void loadImage(Uri uri, ControllerListener listener) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(listener)
                .setOldController(getController())
                .build());
    }
}
