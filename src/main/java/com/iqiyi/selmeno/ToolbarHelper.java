/*
 * Fills a given Toolbar with a single FrameLayout that holds the inflated or supplied content, and
 * wires a back button to an optional listener. setToolbar must come before init and the other
 * setters, since they all use the toolbar or its content frame. A back click goes to
 * ViewClickAspect.aroundClick in a closure, and that closure's run calls handleBackClick, which
 * calls the listener and then afterClick.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.core.component.R;

public class ToolbarHelper implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private Toolbar toolbar;
    private TextView titleView;
    private View backButton;
    private View divider;
    private ViewGroup contentContainer;
    private OnBackListener backListener;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ToolbarHelper.java", ToolbarHelper.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.ui.toolbar.ToolbarHelper",
                        "android.view.View", "v", "", "void"),
                90);
    }

    public void init() {
        // Content is loaded before the color is set, because setContentLayoutRes replaces the
        // content frame and a color set earlier would go with the old frame.
        setContentLayoutRes(R.layout.toolbar_layout);
        setBackgroundColor(Color.WHITE);
        // These views are looked up only here, so once setContentView or setContentLayoutRes
        // replaces the frame, the title, back and divider setters act on views from this layout
        // that are no longer in the toolbar.
        titleView = toolbar.findViewById(R.id.toolbar_title);
        backButton = toolbar.findViewById(R.id.toolbar_back);
        divider = toolbar.findViewById(R.id.toolbar_diver);
        backButton.setOnClickListener(this);
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        resetContainer();
    }

    private void resetContainer() {
        // Removes every toolbar child, including any previous content frame, so each reset leaves
        // exactly one frame that is full width and as high as its content.
        toolbar.removeAllViews();
        contentContainer = new FrameLayout(toolbar.getContext());
        toolbar.addView(contentContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setContentView(View view) {
        resetContainer();
        addContentView(view);
    }

    public void setContentLayoutRes(int layoutRes) {
        resetContainer();
        inflateContent(layoutRes);
    }

    public void addContentView(View view) {
        contentContainer.addView(view);
    }

    public void inflateContent(int layoutRes) {
        // Inflates into the frame and attaches the result, adding to any content already there
        // rather than replacing it.
        ViewGroup.inflate(contentContainer.getContext(), layoutRes, contentContainer);
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setBackgroundColor(int color) {
        contentContainer.setBackgroundColor(color);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    static final void handleBackClick(ToolbarHelper helper, View v, JoinPoint joinPoint) {
        // The clicked view is not checked; only the back button is given this listener. afterClick
        // runs in finally, even when the listener throws.
        try {
            if (helper.backListener != null) {
                helper.backListener.onBack();
            }
        } finally {
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new ToolbarHelperClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public interface OnBackListener {
        void onBack();
    }
}
