/*
 * AspectJ around-closure that holds the fragment and join point for an install-button click and,
 * when run, passes them to DebugModuleFragment.onModuleInstallClickBody.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DebugModuleFragment$ModuleInstallClosure extends AroundClosure {
    public DebugModuleFragment$ModuleInstallClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugModuleFragment.onModuleInstallClickBody((DebugModuleFragment)state[0], ((JoinPoint)state[1]));
        return null;
    }
}
