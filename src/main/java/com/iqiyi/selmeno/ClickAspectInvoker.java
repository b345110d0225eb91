package com.iqiyi.selmeno;

import android.view.View;

public class ClickAspectInvoker extends JoinPointClosure {
    public ClickAspectInvoker(Object[] data) {
        super(data);
    }

    public Object run(Object[] data) {
        // The state must be ordered aspect, view, join point, or the casts below fail.
        Object[] objArray = this.state;
        TrackingAspects.ClickAspect.handleClick((TrackingAspects.ClickAspect) objArray[0], (View) objArray[1], (JoinPoint) objArray[2]);
        return null;
    }
}
