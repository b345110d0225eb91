package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

/**
 * Runs updateHotFixBody with state built in updateHotFix: fragment, view, join point. args is
 * ignored.
 */
public class DebugFragment$UpdateHotFixClosure extends AroundClosure{

    public DebugFragment$UpdateHotFixClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugFragment.updateHotFixBody((DebugFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
