/*
 * Page fragment that wraps its content view in a ToolbarContainer holding a status bar view, a
 * toolbar and an overlay area. It sets up a translucent status bar, an error overlay and a
 * ToolbarHelper. onCreate builds the helpers, performCreateView builds the container and caches
 * its child views, and onViewCreated attaches the error overlay to the overlay area. The toolbar
 * and overlay methods depend on these steps having run.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ToolbarFragment extends SupportPageFragment implements StatusBarHost {

    private StatusBarManager mStatusBarCompat;
    private ToolbarContainer mDecorView;
    public View mStatusBar;
    public Toolbar mToolbar;
    private BaseOverlay mErrorOverlay;
    public ViewGroup mSignContainer;
    private ToolbarHelper mToolbarHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatusBarCompat = new StatusBarManager(getActivity(), this);
        mErrorOverlay = onCreateErrorOverlay(getContext());
        mToolbarHelper = new ToolbarHelper();
        // The toolbar's back action finishes the hosting activity, if there still is one.
        mToolbarHelper.setBackListener(new ToolbarHelper.OnBackListener() {
            @Override
            public void onBack() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is made translucent and its view refreshed each time a view is created.
        mStatusBarCompat.enableTranslucent();
        mStatusBarCompat.updateStatusBarView();

        // This is null when performCreateView got no content; the overlay then has no container.
        if (mSignContainer != null) {
            mErrorOverlay.setContainer(mSignContainer);
        }
    }

    @Override
    @CallSuper
    public void onPageStart() {
        super.onPageStart();
        // Dark status bar mode is reapplied on every page start, so it holds after returning from
        // another page.
        mStatusBarCompat.setDarkMode();
    }

    public ToolbarContainer getDecorView() {
        return mDecorView;
    }

    @Override
    public final View performCreateView(@NonNull LayoutInflater inflater, @Nullable View originContentView) {
        if (originContentView != null) {
            mDecorView = new ToolbarContainer(inflater.getContext());
            mStatusBar = mDecorView.getStatusBar();
            mToolbar = mDecorView.getToolbar();
            mSignContainer = mDecorView.getSignOverlay();

            mDecorView.addView(originContentView);
            return mDecorView;
        } else {
            return null;
        }
    }

    @Override
    public Window getWindow() {
        // Returns null when the fragment is detached from its activity.
        return getActivity() != null ? getActivity().getWindow() : null;
    }

    @Override
    public View getStatusBar() {
        return mStatusBar;
    }

    @Override
    public StatusBarInfo onCreateStatusBarInfo() {
        // Subclasses may override this to supply info; this class returns null.
        return null;
    }

    @NonNull
    protected BaseOverlay onCreateErrorOverlay(@NonNull Context context) {
        return new BaseOverlay(context, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BaseOverlay getErrorOverlay() {
        return mErrorOverlay;
    }

    public void showError(int state) {
        // Relies on onCreate having created the overlay, as hideError does.
        mErrorOverlay.setState(state);
    }

    public void hideError() {
        mErrorOverlay.detachView();
    }

    @NonNull
    public ToolbarHelper getToolbarHelper() {
        return mToolbarHelper;
    }

    public void setDefaultToolbar() {
        // mToolbar is set only once performCreateView has built the container; before that, this
        // passes null.
        setToolbar(mToolbar);
    }

    public void setToolbar(Toolbar toolbar) {
        // Passes true, so the helper's init also runs.
        setToolbar(toolbar, true);
    }

    public void setToolbar(Toolbar toolbar, boolean autoAddTitle) {
        mToolbarHelper.setToolbar(toolbar);
        if (autoAddTitle) {
            mToolbarHelper.init();
        }
    }

    public void setToolbarView(View view) {
        mToolbarHelper.setContentView(view);
    }

    public void setToolbarView(int layoutResId) {
        mToolbarHelper.setContentLayoutRes(layoutResId);
    }

    public void addToolbarView(View view) {
        mToolbarHelper.addContentView(view);
    }

    public void addToolbarView(int layoutResId) {
        mToolbarHelper.inflateContent(layoutResId);
    }

    public void setTitle(String title) {
        mToolbarHelper.setTitle(title);
    }
}
