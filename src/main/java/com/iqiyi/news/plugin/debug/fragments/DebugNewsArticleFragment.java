/*
 * Hosts two IOSSwitchView toggles inflated from its own layout and registers itself as their
 * listener once they are bound. The binding is released when the view is destroyed.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.Unbinder;

import com.iqiyi.jinshi.debug.R;
import org.teldetix.android.widgets.IOSSwitchView;
import com.iqiyi.news.plugin.debug.utils.ButterKnifeCompat;

public class DebugNewsArticleFragment extends Fragment implements IOSSwitchView.OnSwitchStateChangeListener {
    Unbinder mUnbinder;
    @BindView(R.id.debug_x5_enabled)
    IOSSwitchView switchX5;
    @BindView(R.id.debug_zoomai_enabled)
    IOSSwitchView switchZoomAI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.p_debug_debug_news_article_fragment, container, false);
        // Binding must come before initViews, because the switch fields stay null until bind fills
        // them.
        mUnbinder = ButterKnifeCompat.bind(this, v);
        initViews();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling mUnbinder after use means unbind runs at most once per created view, even if
        // onDestroyView is reached again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    void initViews() {
        switchX5.setOnSwitchStateChangeListener(this);
        switchZoomAI.setOnSwitchStateChangeListener(this);

    }

    @Override
    public void onStateSwitched(View view, boolean isOn) {
        switch (view.getId()) {
            case R.id.debug_x5_enabled:
                break;
            case R.id.debug_zoomai_enabled:
                break;
        }
    }
}
