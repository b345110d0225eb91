/*
 * Wraps the state captured for a V2 copy-id click so the click aspect can run it later. Calling
 * run invokes the fragment's static V2 click body.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class DeviceInfoFragment$CopyDeviceIdV2Closure extends AroundClosure {
    public DeviceInfoFragment$CopyDeviceIdV2Closure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        // The indices must match the {fragment, view, joinPoint} order in which
        // ondevV2copybtnClick builds the array; the result is null because the body is void.
        DeviceInfoFragment.ondevV2copybtnClickBody((DeviceInfoFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
