/*
 * Wraps the state captured for a copy-device-id click so the click aspect can run it later.
 * Calling run invokes the fragment's static click body.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class DeviceInfoFragment$CopyDeviceIdClosure extends AroundClosure {
    public DeviceInfoFragment$CopyDeviceIdClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        // The indices must match the {fragment, view, joinPoint} order in which ondevcopybtnClick
        // builds the array; the result is null because the body is void.
        DeviceInfoFragment.ondevcopybtnClickBody((DeviceInfoFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
