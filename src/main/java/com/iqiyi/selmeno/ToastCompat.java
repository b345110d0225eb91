/*
 * Toast whose constructor, on API 25 (N_MR1) only, swaps the handler inside the Toast's private
 * mTN object for a HandlerWrapper. The wrapper catches WindowManager.BadTokenException thrown
 * while a message is handled. The reflected fields are looked up once and kept in static fields
 * for later instances.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 解决 android 7.1 版本 in addView caused WindowManager$BadTokenException 的问题
 * */
class ToastCompat extends Toast {

    private static Field toastTnField;
    private static Field toastHandlerField;

    public ToastCompat(Context context) {
        super(context);
        hookHandler();
    }

    private void hookHandler() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            // 只针对7.1这个版本进行处理
            return;
        }
        // Any reflection failure is printed, and the toast keeps its own handler.
        try {
            if (toastTnField == null) {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
            }
            Object tn = toastTnField.get(this);
            if (tn != null) {
                if (toastHandlerField == null) {
                    toastHandlerField = tn.getClass().getDeclaredField("mHandler");
                    toastHandlerField.setAccessible(true);
                }
            }
            if (toastHandlerField != null) {
                Handler handler = (Handler) toastHandlerField.get(tn);
                toastHandlerField.set(tn, new HandlerWrapper(handler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class HandlerWrapper extends Handler {

        private final Handler wrapped;

        /**
         * Built with Handler's no-argument constructor, so the wrapper uses the looper of the
         * thread that creates the toast. Each message it receives is forwarded to the wrapped
         * handler's handleMessage.
         */
        HandlerWrapper(Handler handler) {
            this.wrapped = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                wrapped.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }

    }

}
