/*
 * Bottom control bar of the camera screen, built from an inflated layout. In its idle state it
 * shows the capture button plus either an album thumbnail or a placeholder album view;
 * showConfirmState swaps these for cancel and confirm buttons. Every click goes to
 * ViewClickAspect.guardClick inside a ClickClosure holding this view, the clicked view and a join
 * point. The closure calls handleClick, which forwards capture taps to CaptureListener and cancel,
 * confirm and album taps to TypeListener. Cancel and confirm also return the bar to idle.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.velreren.widget.R;

@SuppressWarnings("ConstantConditions")
public class CaptureLayout extends RelativeLayout implements View.OnClickListener {

    private TypeListener typeListener;
    private CaptureListener captureListener;

    public void setTypeLisenter(TypeListener typeListener) {
        this.typeListener = typeListener;
    }

    public void setCaptureLisenter(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.camera_operate_layout, this);
        initViews();
        resetState();
    }

    /**
     * Tells resetState to show the thumbnail button instead of the placeholder. It is set even if
     * the views are not yet bound.
     */
    private boolean hasAlbumBitmap;
    public void setAlbumBitmap(Bitmap bitmap) {
        hasAlbumBitmap = true;
        if (albumButton != null) {
            albumButton.setImageBitmap(bitmap);
            albumButton.setVisibility(VISIBLE);
        }

        if (albumView != null) {
            albumView.setVisibility(GONE);
        }
    }

    private ImageView captureButton;
    private ImageView cancelButton;
    private ImageView confirmButton;
    private ImageView albumButton;
    private View albumView;

    private void initViews() {
        setWillNotDraw(false);

        captureButton = (ImageView) findViewById(R.id.btn_capture);
        captureButton.setOnClickListener(this);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (ImageView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        albumButton = (ImageView) findViewById(R.id.btn_album);
        albumButton.setOnClickListener(this);
        albumView = findViewById(R.id.view_album);
        albumView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is not handled directly. Its arguments are packed into a ClickClosure given to
        // guardClick, and handleClick runs only when that closure is run.
        ViewClickAspect.aspectOf().guardClick(new ClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static so that ClickClosure can call it. The finally block reports onViewClick to the aspect
     * even if a listener throws. Missing listeners are skipped, but cancel and confirm still reset
     * the bar.
     */
    static final void handleClick(CaptureLayout captureLayout, View v, JoinPoint joinPoint) {
        try {
            if (R.id.btn_capture == v.getId()) {
                if (captureLayout.captureListener != null) {
                    captureLayout.captureListener.takePictures();
                }
            } else if (R.id.btn_cancel == v.getId()) {
                if (captureLayout.typeListener != null) {
                    captureLayout.typeListener.cancel();
                }
                captureLayout.resetState();
            } else if (R.id.btn_confirm == v.getId()) {
                if (captureLayout.typeListener != null) {
                    captureLayout.typeListener.confirm();
                }
                captureLayout.resetState();
            } else if ((R.id.btn_album == v.getId() || R.id.view_album == v.getId())) {
                if (captureLayout.typeListener != null) {
                    captureLayout.typeListener.openAlbum();
                }
            }
        } finally {
            ViewClickAspect.aspectOf().onViewClick(joinPoint);
        }
    }

    /**
     * Static description of onClick, built once in the static initializer and used to make each
     * click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CaptureLayout.java", CaptureLayout.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.velreren.basecore.widget.customcamera.CaptureLayout", "android.view.View", "v", "", "void"), 87);
    }

    /**
     * Idle state: capture button shown, cancel and confirm hidden, and either the thumbnail button
     * or the placeholder view shown depending on hasAlbumBitmap.
     */
    private void resetState() {
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);
        captureButton.setVisibility(VISIBLE);

        if (hasAlbumBitmap) {
            albumButton.setVisibility(VISIBLE);
            albumView.setVisibility(GONE);
        } else {
            albumButton.setVisibility(GONE);
            albumView.setVisibility(VISIBLE);
        }
    }

    /**
     * Leaves only cancel and confirm visible, hiding capture and both album views.
     */
    public void showConfirmState() {
        cancelButton.setVisibility(VISIBLE);
        confirmButton.setVisibility(VISIBLE);
        captureButton.setVisibility(GONE);
        albumButton.setVisibility(GONE);
        albumView.setVisibility(GONE);
    }

}
