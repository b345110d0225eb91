package com.iqiyi.selmeno;

import android.view.View;

/**
 * Runs onClickBody with the state array built in onClickWithLogin, unpacked by fixed index.
 */
public class SubscribeViewClickClosure extends JoinPointClosure {
    @Override
    public Object run(Object[] paramsArray) {
        Object[] state = this.state;
        SubscribeView.onClickBody((SubscribeView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public SubscribeViewClickClosure(Object[] objs) {
        super(objs);
    }
}
