/*
 * Wraps DebugDialogHelper.onCancelBody for the click aspect. run casts the state back as helper,
 * View and JoinPoint, the order onCancel builds, so any other order fails the casts.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class DebugFragment$DebugDialogHelper$OnCancelClosure extends AroundClosure{

    public DebugFragment$DebugDialogHelper$OnCancelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugFragment.DebugDialogHelper.onCancelBody((DebugFragment.DebugDialogHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
