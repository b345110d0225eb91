/*
 * Wraps DebugDialogHelper.onOKBody for the click aspect. run casts the state back as helper, View
 * and JoinPoint, the order onOK builds, and returns null because the body is void.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class DebugFragment$DebugDialogHelper$OnOKClosure extends AroundClosure{

    public DebugFragment$DebugDialogHelper$OnOKClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugFragment.DebugDialogHelper.onOKBody((DebugFragment.DebugDialogHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
