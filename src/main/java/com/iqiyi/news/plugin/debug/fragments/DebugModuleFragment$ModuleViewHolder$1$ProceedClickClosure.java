package com.iqiyi.news.plugin.debug.fragments;

import android.view.View;

import com.iqiyi.jinshi.JoinPoint;
import com.iqiyi.jinshi.JoinPointClosure;

/**
 * Holds [listener, view, join point] so that ViewClickAspect can run proceedClick later.
 */
public class DebugModuleFragment$ModuleViewHolder$1$ProceedClickClosure extends JoinPointClosure {
    public DebugModuleFragment$ModuleViewHolder$1$ProceedClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The indexes follow the array built in the listener's onClick.
        Object[] state = (Object[])this.state;
        DebugModuleFragment$ModuleViewHolder$1.proceedClick((DebugModuleFragment$ModuleViewHolder$1)state[0], (View)state[1], ((JoinPoint)state[2]));
        return null;
    }
}
