package com.iqiyi.news.plugin.debug.fragments;

import com.iqiyi.jinshi.JoinPoint;
import com.iqiyi.jinshi.JoinPointClosure;

/**
 * Runs onSchemaGoButtonClickBody. state holds only the fragment and the join point, because the
 * handler takes no view.
 */
public class DebugFragment$SchemaGoButtonClickClosure extends JoinPointClosure{

    public DebugFragment$SchemaGoButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        DebugFragment.onSchemaGoButtonClickBody((DebugFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
