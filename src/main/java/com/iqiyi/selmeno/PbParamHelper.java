/*
 * ViewParamTracker that guards a ViewParamHelper built from a required ParamConfig. Setters return
 * false for null or empty maps and for null page info, without reaching the delegate. Getters pass
 * straight through, except getSwitch, which returns null for a null view.
 */
package com.iqiyi.selmeno;

import android.view.View;

import java.util.Map;

/**
 * {@link ViewParamTracker}实现
 */
public class PbParamHelper implements ViewParamTracker {
    ViewParamTracker delegate;
    ParamConfig paramConfig;

    public PbParamHelper(ParamConfig paramConfig){
        // Fails at construction, so a helper never exists without a config and a delegate.
        if (paramConfig == null) {
            throw new IllegalArgumentException("PbParamHelper some param is null, paramConfig:" +
                    paramConfig);
        }
        delegate = new ViewParamHelper(paramConfig);
        this.paramConfig = paramConfig;
    }

    @Override
    public boolean setPage(Map<String, String> paramBuilder, View view, View... other) {
        // size() <= 0 means empty; an empty map is reported as failure rather than treated as a
        // no-op success.
        if (paramBuilder == null ||paramBuilder.size() <= 0) {
            return false;
        }

        return delegate.setPage(paramBuilder, view, other);
    }

    @Override
    public boolean setPage(PingBackPageInfo pageInfo, View view, View... others) {
        if (pageInfo == null) {
            return false;
        }

        return delegate.setPage(pageInfo, view, others);
    }

    @Override
    public boolean setBlock(Map<String, String> paramBuilder, View view, View... other) {
        if (paramBuilder == null ||paramBuilder.size() <= 0) {
            return false;
        }
        return delegate.setBlock(paramBuilder, view, other);
    }

    @Override
    public boolean setSeat(Map<String, String> paramBuilder, View view, View... other) {
        if (paramBuilder == null ||paramBuilder.size() <= 0) {
            return false;
        }
        return delegate.setSeat(paramBuilder, view, other);
    }

    @Override
    public Map<String, String> getPage(View view) {
        // No checks here: null views and null results pass to and from the delegate unchanged.
        return delegate.getPage(view);
    }

    @Override
    public Map<String, String> getBlock(View view) {
        return delegate.getBlock(view);
    }

    @Override
    public Map<String, String> getSeat(View view) {
        return delegate.getSeat(view);
    }

    @Override
    public Switch getSwitch(View view) {
        return view != null ? delegate.getSwitch(view) : null;
    }
}
