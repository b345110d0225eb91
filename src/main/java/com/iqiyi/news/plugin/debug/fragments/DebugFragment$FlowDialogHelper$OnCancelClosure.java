package com.iqiyi.news.plugin.debug.fragments;

import android.view.View;

import com.iqiyi.jinshi.JoinPoint;
import com.iqiyi.jinshi.JoinPointClosure;

/**
 * Runs FlowDialogHelper.onCancelBody with state in the order helper, view, join point, as built in
 * onCancel.
 */
public class DebugFragment$FlowDialogHelper$OnCancelClosure extends JoinPointClosure{

    public DebugFragment$FlowDialogHelper$OnCancelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        DebugFragment.FlowDialogHelper.onCancelBody((DebugFragment.FlowDialogHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
