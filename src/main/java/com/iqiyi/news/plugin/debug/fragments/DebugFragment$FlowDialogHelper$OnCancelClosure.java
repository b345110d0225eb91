/*
 * Wraps FlowDialogHelper.onCancelBody for the click aspect. run casts the state back as helper,
 * View and JoinPoint, the order FlowDialogHelper.onCancel builds, and returns null for the void
 * body.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class DebugFragment$FlowDialogHelper$OnCancelClosure extends AroundClosure{

    public DebugFragment$FlowDialogHelper$OnCancelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugFragment.FlowDialogHelper.onCancelBody((DebugFragment.FlowDialogHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
