package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs onSearchButtonClickBody with state in the order fragment, join point, as built in
 * onSearchButtonClick.
 */
public class DebugFragment$SearchButtonClickClosure extends AroundClosure{

    public DebugFragment$SearchButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugFragment.onSearchButtonClickBody((DebugFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
