/*
 * Lazily inflates one layout and adds it to an optional container. setState records the state and
 * attaches the view, and detachView removes the view from whatever parent holds it.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseOverlay {
    private Context context;
    private int layoutId;
    View rootView;
    private ViewGroup container;
    int state;

    public BaseOverlay(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setState(int state) {
        this.state = state;
        attachView();
    }

    protected void attachView() {
        // Inflation happens once, and a layoutId of -1 skips it. Inflating against the container
        // with false only takes its layout params, so the view is added below only while it has no
        // parent, and a container set later is used on the next setState.
        if (rootView == null && layoutId != -1) {
            rootView = LayoutInflater.from(context).inflate(layoutId, container, false);
        }
        if (rootView != null && rootView.getParent() == null) {
            if (container != null) {
                container.addView(rootView);
            }
        }
    }

    public void detachView() {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
