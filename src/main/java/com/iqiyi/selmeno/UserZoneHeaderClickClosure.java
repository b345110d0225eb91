/*
 * Around-advice closure that unpacks the header, clicked View and join point, in the order onClick
 * stored them, and runs UserZoneHeader.onClickBody; it returns null because onClick is void.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class UserZoneHeaderClickClosure extends AroundClosure {
    @Override
    public Object run(Object[] paramsArray) {
        Object[] state = this.state;
        UserZoneHeader.onClickBody((UserZoneHeader) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public UserZoneHeaderClickClosure(Object[] objs) {
        super(objs);
    }
}
