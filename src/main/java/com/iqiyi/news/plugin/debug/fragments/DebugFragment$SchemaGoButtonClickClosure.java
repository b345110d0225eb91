package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs onSchemaGoButtonClickBody. state holds only the fragment and the join point, because the
 * handler takes no view.
 */
public class DebugFragment$SchemaGoButtonClickClosure extends AroundClosure{

    public DebugFragment$SchemaGoButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugFragment.onSchemaGoButtonClickBody((DebugFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
