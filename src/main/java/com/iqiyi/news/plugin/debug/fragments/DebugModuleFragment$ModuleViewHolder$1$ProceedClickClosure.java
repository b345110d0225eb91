/*
 * AspectJ around-closure for a module row click: its state holds the listener, the clicked View
 * and the join point, and run passes them in that order to proceedClick.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class DebugModuleFragment$ModuleViewHolder$1$ProceedClickClosure extends AroundClosure {
    public DebugModuleFragment$ModuleViewHolder$1$ProceedClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DebugModuleFragment$ModuleViewHolder$1.proceedClick((DebugModuleFragment$ModuleViewHolder$1)state[0], (View)state[1], ((JoinPoint)state[2]));
        return null;
    }
}
