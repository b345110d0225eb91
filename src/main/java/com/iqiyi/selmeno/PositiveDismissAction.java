package com.iqiyi.selmeno;

import android.view.View;

public class PositiveDismissAction extends JoinPointClosure {

    public PositiveDismissAction(Object[] objs) {
        super(objs);
    }

    /**
     * Reads listener, view and join point from state, in that order; objs is unused.
     */
    @Override
    public Object run(Object[] objs) {
        Object[] ps = this.state;
        PositiveDismissListener.performClick((PositiveDismissListener) ps[0], (View) ps[1], (JoinPoint) ps[2]);
        return null;
    }
}
