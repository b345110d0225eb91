package com.iqiyi.news.plugin.debug.fragments;

import android.view.View;

import com.iqiyi.jinshi.JoinPoint;
import com.iqiyi.jinshi.JoinPointClosure;

/**
 * Runs onOKBody with state in the order helper, view, join point, as built in onOK. args is
 * ignored.
 */
public class DebugFragment$DebugDialogHelper$OnOKClosure extends JoinPointClosure{

    public DebugFragment$DebugDialogHelper$OnOKClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        DebugFragment.DebugDialogHelper.onOKBody((DebugFragment.DebugDialogHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
