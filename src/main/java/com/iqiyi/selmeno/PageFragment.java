/*
 * Base page that inflates the layout a subclass names in getContentLayoutId and keeps a reference
 * to its host when that host is a PageActivity. Its page id is carried across recreation through
 * the saved state, and lifecycle steps are logged under the concrete class name.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基于多fragment实现ui page的基fragment(底层是FragmentUiPageController)
 */
public class PageFragment extends UiPage {
    protected PageActivity host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // host stays null when the fragment is attached to any other activity.
        bindHostActivity();
        SdkLogger.log(getClass().getSimpleName(), "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkLogger.log(getClass().getSimpleName(), "onCreate");
        if (savedInstanceState != null) {
            // -1 marks a missing entry, so a page id is only restored when onSaveInstanceState
            // wrote one.
            int pageId = savedInstanceState.getInt("pageId", -1);
            if (pageId != -1) {
                setPageId(pageId);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageId", getPageId());
        SdkLogger.log(getClass().getSimpleName(), "onSaveInstanceState ");
    }

    private void bindHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof PageActivity) {
            this.host = (PageActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        SdkLogger.log(getClass().getSimpleName(), "onCreateView");
        return buildContentView(inflater, container, getContentLayoutId());
    }

    private View buildContentView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(layoutId, container, false);
        } catch (Throwable e) {
            SdkLogger.log("buildContentView", e.getMessage());
            getActivity().finish();
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SdkLogger.log(getClass().getSimpleName(), "onViewCreated");
        ThemeHelper.incrementFadeDepth();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getTag() + " " + hashCode() + "}";
    }

    /** 子类覆盖，返回页面布局资源 id */
    protected int getContentLayoutId() {
        // 0 is not a layout resource, so subclasses must override this.
        return 0;
    }
}
