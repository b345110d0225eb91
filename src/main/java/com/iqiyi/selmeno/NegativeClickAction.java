package com.iqiyi.selmeno;

import android.view.View;

public class NegativeClickAction extends JoinPointClosure {

    public NegativeClickAction(Object[] objs) {
        super(objs);
    }

    /**
     * Reads listener, view and join point from state, in that order; objs is unused.
     */
    @Override
    public Object run(Object[] objs) {
        Object[] ps = this.state;
        NegativeClickListener.performClick((NegativeClickListener) ps[0], (View) ps[1], (JoinPoint) ps[2]);
        return null;
    }
}
