/*
 * Footer for a spring-style pull-up list that shows a spinning loading icon above a status text.
 * getView inflates the layout, keeps references to its views and prepares a rotation animator that
 * repeats without end; onPreDrag starts that spin and onFinishAnim cancels it and puts the icon
 * back upright. onChangedType switches between a loading state (icon shown, loading text) and an
 * end-of-list state (icon hidden, all-shown text). The drag limits are taken from the measured
 * heights of the footer and its text.
 */
package com.iqiyi.selmeno;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.userzone.R;

import org.teldetix.android.widgets.springview.BaseFooter;

public class LoadMoreFooter extends BaseFooter {

    TextView footerText;
    ImageView loadingIcon;
    ObjectAnimator spinAnimator;
    LinearLayout loadMoreContainer;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true, inflate returns the container, so the lookups below search the
        // whole container.
        View view = inflater.inflate(R.layout.view_load_more_footer, container, true);
        loadMoreContainer = (LinearLayout) view.findViewById(R.id.load_more_container);

        footerText = (TextView) view.findViewById(R.id.tv_footer_text);
        loadingIcon = (ImageView) view.findViewById(R.id.iv_circle);

        // Stopping at 359 rather than 360 keeps the last frame from repeating the first when the
        // loop restarts.
        spinAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 359f);
        spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        return view;
    }

    @Override
    public void onPreDrag(View rootView) {
        // Guards against a drag arriving before getView has created the animator.
        if (spinAnimator != null) {
            spinAnimator.start();
        }
    }

    @Override
    public void onChangedType(int type) {
        super.onChangedType(type);
        // Type 512 shows the icon with the loading text, 6144 hides it with the all-shown text;
        // any other type leaves both views as they are.
        switch (type) {
            case 512:
                ViewUtil.setVisibility(loadingIcon, View.VISIBLE);
                footerText.setText("加载中，请稍后");
                break;
            case 6144:
                ViewUtil.setVisibility(loadingIcon, View.GONE);
                footerText.setText("已显示全部内容");
                break;
        }
    }

    @Override
    public int getDragMaxHeight(View rootView) {
        // The footer can be dragged up to its full measured height.
        return rootView.getMeasuredHeight() ;
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        // Resetting rotation makes the next spin start from upright instead of from where it was
        // cancelled.
        loadingIcon.setRotation(0);
    }

    @Override
    public int getDragSpringHeight(View rootView) {
        // Once views exist the spring stops at the text height; before that it falls back to the
        // root height minus 20dp.
        if (footerText != null) {
            return footerText.getMeasuredHeight();
        } else {
            return rootView.getMeasuredHeight() - SizeUtils.dp2px(20);
        }
    }

    /**
     * Restyles the footer with the loading drawable, gray text and a white background; does
     * nothing until getView has created the views.
     */
    public void applyLoadingStyle() {
        if (footerText != null && loadingIcon != null) {
            loadingIcon.setImageResource(R.drawable.ic_common_loading);
            footerText.setTextColor(footerText.getContext().getResources().getColor(R.color.color888888));
            loadMoreContainer.setBackgroundColor(loadMoreContainer.getResources().getColor(R.color.white));
        }
    }
}
