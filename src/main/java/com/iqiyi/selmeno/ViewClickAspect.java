/*
 * Aspect advice for view clicks. After-advice records each click as a PageAction built from the
 * clicked view, and around-advice drops repeated clicks before the original handler runs. The
 * single instance is created in the static initializer and returned by getInstance and aspectOf,
 * which throw NoAspectBoundException with any creation error. aroundViewClick checks viewFilter,
 * while the other around methods check clickFilter. The public wrapper methods only delegate, so
 * behaviour lives in onViewClick, guardClick and guardDebounceClick.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import android.os.SystemClock;
import android.view.View;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

/*
点击事件的切面编程

 */
public class ViewClickAspect {
    public static ViewClickAspect instance = null;
    /**
     * guardClick reads this debouncer through getViewFilter.
     */
    static ClickDebouncer viewFilter = new ClickDebouncer();
    /**
     * guardDebounceClick reads this separate debouncer through getClickFilter.
     */
    static ClickDebouncer clickFilter = new ClickDebouncer();
    private static Throwable initError;
    final String tag = "ViewClickAspect";

    // 保存初始化异常，在 getInstance() 中抛出
    static {
        try {
            createInstance();
        } catch (Throwable t) {
            initError = t;
        }
    }

    public static ViewClickAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.iqiyi.qiyipingback.aspect.ViewClickAspect", initError);
        }
        return instance;
    }

    /**
     * The accessor name AspectJ expects; it returns the same instance as getInstance.
     */
    public static ViewClickAspect aspectOf() {
        return getInstance();
    }

    public static ClickDebouncer getClickFilter() {
        return clickFilter;
    }

    public static ClickDebouncer getViewFilter() {
        return viewFilter;
    }

    private static void createInstance() {
        instance = new ViewClickAspect();
    }

    public void onViewClick(JoinPoint joinPoint) {
        // Uses elapsed realtime, so the two debug timings are not affected by wall-clock changes.
        long ts = SystemClock.elapsedRealtime();
        try {
            Object[] args = joinPoint.getArgs();
            // Only the first argument is used and is cast to View; with no arguments v is null,
            // the failure at v.toString() is caught below, and nothing is dispatched.
            View v = args.length == 0 ? null : (View) args[0];
            if (PingbackLog.enabled) {
                PingbackLog.debug(tag, "OnClick:" + v);
            }

            // Parameters are collected from the view with the current tracker, then wrapped in a
            // PageAction keyed by the view's string form and sent through the dispatcher.
            ParamBuilder builder = ViewUtils3.buildParams(v, PingBackManager.getInstance().getTracker());
            PageAction action = new PageAction(v.toString());
            action.paramBuilder = builder;
            PingBackManager.getInstance().getDispatcher().dispatch(action);

            if (PingbackLog.enabled) {
                PingbackLog.debug(tag, "onClick-collectParams[" + (SystemClock.elapsedRealtime() - ts) + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (PingbackLog.enabled) {
            PingbackLog.debug(tag, "onClick-done[" + (SystemClock.elapsedRealtime() - ts) + "]");
        }
    }

    public void guardClick(ProceedingJoinPoint joinPoint) {
        Object[] args;
        View view;
        args = joinPoint.getArgs();
        view = args.length == 0 ? null : (View) args[0];
        // A repeat click skips proceed, so the original handler does not run for it; errors thrown
        // by the handler are printed and swallowed rather than rethrown.
        if (getViewFilter().isRepeatClick(view)) {
            return;
        }
        try {
            joinPoint.proceed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like guardClick but checks clickFilter.
     */
    public void guardDebounceClick(ProceedingJoinPoint joinPoint) {
        Object[] args;
        View view;
        args = joinPoint.getArgs();
        view = args.length == 0 ? null : (View) args[0];
        // Calls whose signature is declared by butterknife's DebouncingOnClickListener always proceed,
        // even when the filter reports a repeat.
        if (getClickFilter().isRepeatClick(view) && !"butterknife.internal.DebouncingOnClickListener".equals(joinPoint.getSignature().getDeclaringTypeName())) {
            return;
        }
        try {
            joinPoint.proceed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Names the woven callers use for the same advice.
    public void afterClick(JoinPoint joinPoint) {
        onViewClick(joinPoint);
    }

    public void afterOnClick(JoinPoint joinPoint) {
        onViewClick(joinPoint);
    }

    public void aroundViewClick(ProceedingJoinPoint joinPoint) {
        guardClick(joinPoint);
    }

    public void aroundClick(ProceedingJoinPoint joinPoint) {
        guardDebounceClick(joinPoint);
    }

    public void aroundOnClick(ProceedingJoinPoint joinPoint) {
        guardDebounceClick(joinPoint);
    }

    public void aroundClickMethod(ProceedingJoinPoint joinPoint) {
        guardDebounceClick(joinPoint);
    }
}
