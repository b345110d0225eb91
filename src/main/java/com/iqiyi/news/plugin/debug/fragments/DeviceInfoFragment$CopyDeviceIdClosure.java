package com.iqiyi.news.plugin.debug.fragments;

import android.view.View;

import com.iqiyi.jinshi.JoinPoint;
import com.iqiyi.jinshi.JoinPointClosure;

/**
 * Passes state slots 0, 1, 2 (fragment, view, join point) to the static first copy body. run's own
 * argument is ignored.
 */
public class DeviceInfoFragment$CopyDeviceIdClosure extends JoinPointClosure {
    public DeviceInfoFragment$CopyDeviceIdClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        DeviceInfoFragment.ondevcopybtnClickBody((DeviceInfoFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
