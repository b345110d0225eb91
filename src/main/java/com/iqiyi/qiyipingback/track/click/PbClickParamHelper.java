/*
 * Wraps a ViewParamHelper built from a required ParamConfig and forwards page, block and seat
 * parameter reads and writes to it for click tracking. The setters first screen out null or empty
 * input and report false without reaching the helper, while the getters pass straight through. The
 * config is kept so callers can read it back through paramConfig(). Seat switches are not handled
 * here.
 */
package com.iqiyi.qiyipingback.track.click;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;

import com.iqiyi.selmeno.ParamConfig;
import com.iqiyi.selmeno.PingBackPageInfo;
import com.iqiyi.selmeno.ViewParamHelper;
import com.iqiyi.selmeno.ViewParamTracker;

import java.util.Map;

/**
 * 用于点击 pingback 的参数追踪
 */
@Keep
public class PbClickParamHelper implements ViewParamTracker {

    /**
     * Delegate holding the per-view parameters; the page, block and seat set and get calls all go
     * through it.
     */
    ViewParamTracker mParamHelper;
    ParamConfig mViewParamConfig;

    /**
     * A null config throws at once, so a built instance never has a null delegate or config.
     */
    public PbClickParamHelper(ParamConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("PbClick some param is null, paramConfig:" + config);
        }
        mParamHelper = new ViewParamHelper(config);
        mViewParamConfig = config;
    }

    public ParamConfig paramConfig() {
        return mViewParamConfig;
    }

    @Override
    public boolean setPage(@NonNull Map<String, String> map, @NonNull View targetView, View... prototypes) {
        // An empty map such as {} returns false without touching the helper, just as null does.
        if (map == null || map.size() <= 0) {
            return false;
        }
        return mParamHelper.setPage(map, targetView, prototypes);
    }

    @Override
    public boolean setPage(@NonNull PingBackPageInfo pageInfo, @NonNull View targetView, View... prototypes) {
        // Only a null page info is rejected here; checking its contents is left to the helper.
        if (pageInfo != null) {
            return mParamHelper.setPage(pageInfo, targetView, prototypes);
        }
        return false;
    }

    @Override
    public boolean setBlock(@NonNull Map<String, String> map, @NonNull View targetView, View... prototypes) {
        if (map == null || map.size() <= 0) {
            return false;
        }
        return mParamHelper.setBlock(map, targetView, prototypes);
    }

    @Override
    public boolean setSeat(@NonNull Map<String, String> map, @NonNull View targetView, View... prototypes) {
        if (map == null || map.size() <= 0) {
            return false;
        }
        return mParamHelper.setSeat(map, targetView, prototypes);
    }

    @Override
    @NonNull
    public Map<String, String> getPage(View targetView) {
        return mParamHelper.getPage(targetView);
    }

    @Override
    @NonNull
    public Map<String, String> getBlock(View currentView) {
        return mParamHelper.getBlock(currentView);
    }

    @Override
    @NonNull
    public Map<String, String> getSeat(View currentView) {
        return mParamHelper.getSeat(currentView);
    }

    public boolean setSeat(@NonNull Map<String, String> map, ViewParamTracker.Switch value, View view) {
        // seat switch not support;
        return false;
    }

    @Override
    public Switch getSwitch(View currentView) {
        // Returns null rather than a Switch, matching the overload above that accepts no switch
        // values.
        return null;
    }
}
