package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.drawee.controller.BaseControllerListener;

/**
 * Avatar, QR code and captcha image of the passport pages. An animated image is started and handed
 * to the hosting activity when it collects animations, so the activity can stop and restart it.
 */
public class AvatarImageView extends BaseImageView {

    /**
     * An activity that stops its collected animations on pause and restarts them on resume.
     */
    public interface AnimatableCollector {
        void collectAnimatables(Animatable animatable);
    }

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads uri like loadImage, also reporting to listener.
     */
    public void setImageUri(Uri uri, ControllerListener listener) {
        loadImage(uri, listener);
    }

    @Override
    public void loadImage(Uri uri, ControllerListener listener) {
        ForwardingControllerListener forwarding = new ForwardingControllerListener();
        forwarding.addListener(new BaseControllerListener<Object>() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                if (animatable == null) {
                    return;
                }
                animatable.start();
                if (getContext() instanceof AnimatableCollector) {
                    ((AnimatableCollector) getContext()).collectAnimatables(animatable);
                }
            }
        });
        if (listener != null) {
            forwarding.addListener(listener);
        }
        super.loadImage(uri, forwarding);
    }
}
