/*
 * Click listener attached to each module row. Every click builds an AspectJ join point for onClick
 * and hands a closure over it to ViewClickAspect.guardDebounceClick. When that closure runs, it
 * reaches proceedClick, which only reports the join point to ViewClickAspect.onViewClick.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

import com.iqiyi.selmeno.ViewClickAspect;

class DebugModuleFragment$ModuleViewHolder$1 implements View.OnClickListener {

    /**
     * Built once in the static initializer; every onClick reuses it to make that click's join
     * point.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("DebugModuleFragment.java", DebugModuleFragment$ModuleViewHolder$1.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1",
                        "onClick",
                        "com.iqiyi.news.plugin.debug.fragments.DebugModuleFragment$ModuleViewHolder$1",
                        "android.view.View", "v", "", "void"), 279);
    }

    final DebugModuleFragment.ModuleViewHolder viewHolder;

    DebugModuleFragment$ModuleViewHolder$1(DebugModuleFragment.ModuleViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    static final void proceedClick(DebugModuleFragment$ModuleViewHolder$1 listener, View view, JoinPoint joinPoint1) {
        ViewClickAspect.getInstance().onViewClick(joinPoint1);
    }

    @Override
    public void onClick(final View v) {
        JoinPoint joinPoint1 = Factory.makeJP(joinPoint, this, this, v);
        ViewClickAspect viewClickAspect = ViewClickAspect.getInstance();
        // The order must match ProceedClickClosure.run, which reads index 0 as this listener, 1 as
        // the View and 2 as the join point.
        Object[] vars = new Object[]{this, v, joinPoint1};
        viewClickAspect.guardDebounceClick(new DebugModuleFragment$ModuleViewHolder$1$ProceedClickClosure(vars).linkClosureAndJoinPoint(69648));
    }
}
