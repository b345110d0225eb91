package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

/**
 * Runs selectHotFixFileBody with state built in selectHotFixFile: fragment, view, join point. args
 * is ignored.
 */
public class DebugFragment$SelectHotFixFileClosure extends AroundClosure{

    public DebugFragment$SelectHotFixFileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugFragment.selectHotFixFileBody((DebugFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
