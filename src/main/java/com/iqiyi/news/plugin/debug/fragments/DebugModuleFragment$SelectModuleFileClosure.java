/*
 * AspectJ around-closure for the file-picker click; run unpacks the fragment, the View and the
 * join point from its state and calls DebugModuleFragment.selectModuleFileBody.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class DebugModuleFragment$SelectModuleFileClosure extends AroundClosure {
    public DebugModuleFragment$SelectModuleFileClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugModuleFragment.selectModuleFileBody((DebugModuleFragment)state[0], (View)state[1], ((JoinPoint)state[2]));
        return null;
    }
}
