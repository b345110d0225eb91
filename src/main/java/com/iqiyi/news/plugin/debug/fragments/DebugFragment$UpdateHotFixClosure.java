package com.iqiyi.news.plugin.debug.fragments;

import android.view.View;

import com.iqiyi.jinshi.JoinPoint;
import com.iqiyi.jinshi.JoinPointClosure;

/**
 * Runs updateHotFixBody with state built in updateHotFix: fragment, view, join point. args is
 * ignored.
 */
public class DebugFragment$UpdateHotFixClosure extends JoinPointClosure{

    public DebugFragment$UpdateHotFixClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        DebugFragment.updateHotFixBody((DebugFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
