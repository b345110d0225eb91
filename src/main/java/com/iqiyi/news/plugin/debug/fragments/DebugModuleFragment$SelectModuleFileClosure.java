package com.iqiyi.news.plugin.debug.fragments;

import android.view.View;

import com.iqiyi.jinshi.JoinPoint;
import com.iqiyi.jinshi.JoinPointClosure;

/**
 * Holds [fragment, view, join point] so that ViewClickAspect can run selectModuleFileBody later.
 */
public class DebugModuleFragment$SelectModuleFileClosure extends JoinPointClosure {
    public DebugModuleFragment$SelectModuleFileClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The indexes follow the array built in selectModuleFile.
        Object[] state = (Object[])this.state;
        DebugModuleFragment.selectModuleFileBody((DebugModuleFragment)state[0], (View)state[1], ((JoinPoint)state[2]));
        return null;
    }
}
