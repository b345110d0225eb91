/*
 * Wraps a pending click for the click aspect: run ignores its arguments and calls
 * LogoutZoneContent.handleClick with the content, view and join point held at state indexes 0, 1
 * and 2.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class LogoutClickClosure extends AroundClosure {
    public LogoutClickClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LogoutZoneContent.handleClick((LogoutZoneContent) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
