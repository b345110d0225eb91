package com.iqiyi.news.plugin.debug.fragments;

import android.view.View;

import com.iqiyi.jinshi.JoinPoint;
import com.iqiyi.jinshi.JoinPointClosure;

/**
 * Passes captured state slots 0, 1, 2 to the second static copy body. run's argument goes unused.
 */
public class DeviceInfoFragment$CopyDeviceIdV2Closure extends JoinPointClosure {
    public DeviceInfoFragment$CopyDeviceIdV2Closure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        DeviceInfoFragment.ondevV2copybtnClickBody((DeviceInfoFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
