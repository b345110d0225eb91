package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs onSchemaGetButtonClickBody with state in the order fragment, join point, as built in
 * onSchemaGetButtonClick.
 */
public class DebugFragment$SchemaGetButtonClickClosure extends AroundClosure{

    public DebugFragment$SchemaGetButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugFragment.onSchemaGetButtonClickBody((DebugFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
