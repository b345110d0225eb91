package com.iqiyi.news.plugin.debug.fragments;

import com.iqiyi.jinshi.JoinPoint;
import com.iqiyi.jinshi.JoinPointClosure;

/**
 * Runs onSchemaGetButtonClickBody with state in the order fragment, join point, as built in
 * onSchemaGetButtonClick.
 */
public class DebugFragment$SchemaGetButtonClickClosure extends JoinPointClosure{

    public DebugFragment$SchemaGetButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        DebugFragment.onSchemaGetButtonClickBody((DebugFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
