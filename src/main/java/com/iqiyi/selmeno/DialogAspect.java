/*
 * Aspect advice that ties page tracking to a dialog once it has been shown. The single instance is
 * created in the static initializer, and getInstance returns it or throws NoAspectBoundException
 * carrying any creation error. onDialogShown runs the intercepted call first and then passes the
 * first child of the window's decor view to bindPage. bindPage registers that view with the
 * tracker only when the dialog implements PingBackPageInfo.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

public class DialogAspect {
    static final String TAG = "xe";
    public static DialogAspect instance = null;
    private static Throwable initError;

    // 保存初始化异常，在 getInstance() 中抛出
    static {
        try {
            createInstance();
        } catch (Throwable t) {
            initError = t;
        }
    }

    public static DialogAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.iqiyi.qiyipingback.aspect.PageParamAspect", initError);
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    private static void createInstance() {
        instance = new DialogAspect();
    }

    public void onDialogShown(final ProceedingJoinPoint joinPoint) {
        String sign;
        Object target = joinPoint.getTarget();
        // The cast happens before proceed, so a target that is not a Dialog fails before the
        // intercepted call runs.
        Dialog dialog = (Dialog) target;
        try {
            // Errors from the intercepted call propagate, unchecked ones as they are and checked
            // ones wrapped in RuntimeException, and tracking then does not run.
            joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        // Tracking failures, such as a window with no child views, are printed and logged here
        // instead of reaching the caller.
        try {
            ViewGroup decorView = (ViewGroup) dialog.getWindow().getDecorView();
            ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
            bindPage(dialog, rootView);
        } catch (Throwable e) {
            e.printStackTrace();
            if (PingbackLog.enabled) {
                sign = getTag();
                PingbackLog.error(sign, "Dialog aspect error");
            }
        }
    }

    /**
     * An object that is not a PingBackPageInfo is ignored with a debug log; errors from the
     * tracker are printed and swallowed.
     */
    public static void bindPage(Object target, View view) {
        try {
            if (target instanceof PingBackPageInfo) {
                PingBackPageInfo page = (PingBackPageInfo) target;
                PingBackManager.getInstance().getTracker().setPage(page, view);
            } else {
                if (PingbackLog.enabled) {
                    String signature = getTag();
                    PingbackLog.debug(signature, "not instanceof PingbackPage,just ignore.");
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
