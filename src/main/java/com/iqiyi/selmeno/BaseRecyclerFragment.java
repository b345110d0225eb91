/*
 * A base fragment that inflates a layout holding a RecyclerView and a SpringView and routes the
 * SpringView's pull-to-refresh and load-more gestures to overridable hooks. onCreateView inflates
 * whatever layoutResId returns. onViewCreated installs the refresh listener before calling
 * initViews, so a subclass can start loading in initViews with the listener already in place.
 * Every hook does nothing by default.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.SpringView;

/**
 * Subclasses fill in the hooks. Any layout must contain recyler_view and spring_view, because
 * BaseRecyclerFragment_ViewBinding requires both.
 */
public abstract class BaseRecyclerFragment<T extends RecyclerView.Adapter> extends BaseFragment {

    @BindView(R.id.recyler_view) RecyclerView recyclerView;
    @BindView(R.id.spring_view) SpringView springView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; the container is passed only so the root's layout params are resolved.
        return inflater.inflate(layoutResId(),container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // springView is read right after this call, so it must already be bound when super
        // returns, or setListener fails on a null reference.
        super.onViewCreated(view, savedInstanceState);
        springView.setListener(new ISpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        initViews();
    }

    protected void refreshData(){

    }

    protected void loadMoreData(){

    }

    protected int layoutResId(){
        return R.layout.layout_fragment_recycler;
    }

    protected void initViews(){

    }
}
