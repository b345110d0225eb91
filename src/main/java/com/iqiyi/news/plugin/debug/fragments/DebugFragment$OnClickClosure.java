package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

/**
 * Runs onClickBody when the aspect invokes it. args is ignored; everything comes from state.
 */
public class DebugFragment$OnClickClosure extends AroundClosure{

    public DebugFragment$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indexes must match the array built in DebugFragment.onClick: fragment, view, join
        // point.
        DebugFragment.onClickBody((DebugFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
