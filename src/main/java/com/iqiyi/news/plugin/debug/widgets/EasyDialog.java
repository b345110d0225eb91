/*
 * It reuses the base dialog's views (rlOutsideBackground, mLLContent, mContext). The overrides of
 * the base setters only narrow the return type to EasyDialog so that calls can chain.
 * setDefaultLoacation reads mGravity, so setGravity has to be called before it.
 * backgroundAlphaShow is overridden so that the base fade runs only while mBackgroundAnimation is
 * on.
 */
package com.iqiyi.news.plugin.debug.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.jinshi.debug.R;

/**
 * The backdrop dialog of SelectDebugEnvironmentDialog, placed at a point on the screen: with
 * GRAVITY_BOTTOM the content hangs below the point, with GRAVITY_TOP it stands above it. A small
 * triangle can point at the location, and a touch on the backdrop can close it.
 */
public class EasyDialog extends SelectDebugEnvironmentDialog {

    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_BOTTOM = 1;

    int     mGravity = GRAVITY_BOTTOM;
    int     mLocationY;
    boolean mBackgroundAnimation = true;
    View    mIvTriangle;

    @SuppressLint("ClickableViewAccessibility")
    public EasyDialog(Context context) {
        super(context);
        // setIvTriangle uses this reference, which is null if the layout has no ivTriangle view.
        mIvTriangle = findViewById(R.id.ivTriangle);
    }

    @Override
    public EasyDialog setLayout(View contentView) {
        super.setLayout(contentView);
        return this;
    }

    @Override
    public EasyDialog setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        return this;
    }

    @Override
    public EasyDialog setMarginLeftAndRight(int left, int right) {
        super.setMarginLeftAndRight(left, right);
        return this;
    }

    @Override
    public EasyDialog setOutsideColor(int color) {
        super.setOutsideColor(color);
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        // Any value other than GRAVITY_TOP falls back to GRAVITY_BOTTOM; for example, 5 gives
        // bottom.
        mGravity = gravity == GRAVITY_TOP ? GRAVITY_TOP : GRAVITY_BOTTOM;
        return this;
    }

    public EasyDialog setIvTriangle(boolean show) {
        mIvTriangle.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        // Passing false removes the listener, so the backdrop no longer handles touches here.
        rlOutsideBackground.setOnTouchListener(!touchOutsideDismiss ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN dismisses, so a tap closes the dialog once, while returning
                // true consumes every event of the gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onDialogDismiss();
                }
                return true;
            }
        });
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        // Only the width changes; the height keeps the value from the layout.
        ViewGroup.LayoutParams params = mLLContent.getLayoutParams();
        params.width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        mLLContent.setLayoutParams(params);
        return this;
    }

    /** Whether the backdrop fades in on show. */
    public EasyDialog setBackgroundAnimation(boolean backgroundAnimation) {
        mBackgroundAnimation = backgroundAnimation;
        return this;
    }

    /** Places the dialog at the middle of the screen. */
    public EasyDialog setDefaultLoacation() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The anchor point is half the screen height in pixels; for example, 1920 gives 960.
        mLocationY = metrics.heightPixels / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLLContent.getLayoutParams();
        // All three vertical rules are removed first, so the one added below is the only one in
        // effect.
        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With GRAVITY_BOTTOM the content's top edge sits on the point: on a 1920 px screen,
        // topMargin is 960. With GRAVITY_TOP its bottom edge sits on the point: bottomMargin is
        // 1920 - 960 = 960.
        if (mGravity == GRAVITY_BOTTOM) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = mLocationY;
            params.bottomMargin = 0;
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = metrics.heightPixels - mLocationY;
            params.topMargin = 0;
        }
        mLLContent.setLayoutParams(params);
        return this;
    }

    @Override
    void backgroundAlphaShow() {
        if (mBackgroundAnimation) {
            super.backgroundAlphaShow();
        }
    }
}
