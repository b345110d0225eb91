/*
 * AspectJ around-closure that, when the view-click aspect proceeds, calls
 * DebugPluginActivity.performBackClick with the activity and join point held in its state array.
 */
package com.iqiyi.news.plugin.debug;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {

    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugPluginActivity.performBackClick((DebugPluginActivity)state[0],(JoinPoint) state[1]);
        return null;
    }
}
