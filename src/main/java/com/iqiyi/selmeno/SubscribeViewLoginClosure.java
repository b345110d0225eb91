/*
 * Login-aspect closure that unpacks the view, clicked View and join point, in the order onClick
 * stored them, and runs SubscribeView.onClickWithLogin; it returns null because onClick is void.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class SubscribeViewLoginClosure extends AroundClosure {
    @Override
    public Object run(Object[] paramsArray) {
        Object[] state = this.state;
        SubscribeView.onClickWithLogin((SubscribeView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public SubscribeViewLoginClosure(Object[] objs) {
        super(objs);
    }
}
