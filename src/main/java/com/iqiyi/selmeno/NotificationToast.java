/*
 * Shows a push message as a banner added straight to the window manager at the top of the screen,
 * and removes it with a fade. A single instance holds the current banner view and its showing
 * flag; init must run first to create the main-looper handler and keep the application context.
 * showDelayed queues message 0x9393, which the handler turns into a show one second later, and
 * show queues 0x9392, which fades the banner out after five seconds. An upward swipe slides the
 * banner and fades it on release, and a tap opens the message through NotificationClickListener.
 */
package com.iqiyi.selmeno;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.selmeno.fgpush.R;
import com.iqiyi.selmeno.fgpush.msg.PushMessage;
import com.iqiyi.libraries.utils.SizeUtils;

public class NotificationToast {
    private final String tag = NotificationToast.class.getSimpleName();

    /**
     * The most recently inflated banner; replaced on each show and compared in the fade callback
     * to tell banners apart.
     */
    View toastView;
    /**
     * True from addView in show until removeView in removeView2, so each banner is removed at most
     * once.
     */
    boolean showing = false;

    /**
     * Raw screen y of the last applied touch point; updated after each drag step so that each move
     * adds only the new distance.
     */
    float touchY;
    /**
     * Milliseconds after ACTION_DOWN during which move events are ignored.
     */
    int touchDelay = 1;
    /**
     * Set once a move passes the 1.5 pixel threshold; later moves then apply any non-zero change.
     */
    boolean dragging = false;
    long touchTime;
    static volatile NotificationToast instance;

    private NotificationToast() {

    }

    public final static NotificationToast getInstance() {
        if (instance == null) {
            synchronized (NotificationToast.class) {
                if (instance == null) {
                    instance = new NotificationToast();
                }
            }
        }
        return instance;
    }


    /**
     * Does nothing when no banner is showing; a window manager exception is printed and swallowed,
     * and showing then keeps its old value.
     */
    private void removeView2(Context context) {
        try {
            if (!showing || toastView == null) {
                return;
            }
            toastView.setVisibility(View.GONE);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(toastView);
            showing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades alpha from 1 to 0 over 300 ms and removes the view at the end. If show replaced the
     * banner during the fade, show has already removed the old view, and the identity check keeps
     * the new banner from being removed.
     */
    final void dismissWithAnimation(final Context context) {
        if (context == null || toastView == null) {
            return;
        }

        final View animatedView = toastView;
        ObjectAnimator flipAnim = ObjectAnimator.ofFloat(animatedView, "alpha", 1f, 0f).setDuration(300);
        flipAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (toastView == animatedView) {
                    removeView2(context);
                }
            }
        });
        flipAnim.start();
    }

    private Context appContext;
    private Handler handler;

    /**
     * Must be called before show or showDelayed: showDelayed returns early without a handler, and
     * show uses it unguarded. The handler is created only once, while the application context is
     * replaced on every call.
     */
    public void init(Context context) {
        if(context == null) {
            return;
        }
        if(handler == null) {
            handler = new ToastHandler(context.getMainLooper());
        }
        appContext = context.getApplicationContext();
    }

    /**
     * Removing pending 0x9393 messages first means that of several calls within one second only
     * the last message is shown.
     */
    public void showDelayed(Context context, final PushMessage message) {
        if(handler == null) {
            return;
        }
        handler.removeMessages(0x9393);
        Message msg = Message.obtain();
        msg.obj = message;
        msg.what = 0x9393;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Removing the pending 0x9392 cancels the previous banner's auto-dismiss, and a banner still
     * showing is removed at once before the new one is inflated.
     */
    public void show(final Context context, final PushMessage message) {
        if (context == null || message == null) {
            return;
        }
        handler.removeMessages(0x9392);
        if(showing) {
            removeView2(context);
        }

        final Context applicationContext = context.getApplicationContext();
        WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater = LayoutInflater.from(applicationContext);
        toastView = inflater.inflate(R.layout.notification_style_normal, null);
        fillContent(toastView, message);
        toastView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The banner can only be pushed upward: its translation is kept at or below zero.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchY = event.getRawY();
                        touchTime = System.currentTimeMillis();
                        dragging = false;
                        break;
                    case MotionEvent. ACTION_MOVE: {
                        // With touchDelay at 1, only moves in the same millisecond as the press
                        // are skipped.
                        long delta = System.currentTimeMillis() - touchTime;
                        if (delta < touchDelay) {
                            break;
                        }
                        float yDistence = event.getRawY() - touchY;
                        DynamicLog.debugObject(tag, "yDistence " + yDistence);
                        // Example: a press at y 500 and a move to 470 give yDistence -30, past the
                        // 1.5 threshold, so translation goes from 0 to -30 and touchY becomes 470;
                        // a later move down to 520 gives 50, and -30 + 50 is clamped to 0.
                        if ((!dragging && Math.abs(yDistence) > 1.5) || (dragging && yDistence != 0)) {
                            dragging = true;
                            // A positive translation is reset to zero without applying this move.
                            if (toastView.getTranslationY() > 0) {
                                toastView.setTranslationY(0);
                                break;
                            }
                            float tranY = toastView.getTranslationY();
                            tranY += yDistence;
                            if (tranY > 0) {
                                tranY = 0;
                            }
                            toastView.setTranslationY(tranY);
                            touchY = event.getRawY();
                        }
                        break;
                    }
                    // After an upward drag any non-zero translation starts the fade. This case has
                    // no break, so it falls through to ACTION_CANCEL, where the same check runs
                    // again, and then to default.
                    case MotionEvent.ACTION_UP: {
                        if (dismissIfDragged(applicationContext)) {
                            return true;
                        }
                        // Reached only with zero translation; returning true consumes the up
                        // event, so a drag that ends in place does not also count as a tap.
                        if (showing && dragging){
                            toastView.setTranslationY(0);
                            return true;
                        }
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        if (dismissIfDragged(applicationContext)) {
                            return true;
                        }
                    }
                    default:
                        break;
                }
                // Returning false lets the view's own touch handling run, which is what delivers
                // taps to the click listener.
                return false;
            }
        });
        toastView.setBackgroundResource(R.drawable.notification_bk);

        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.windowAnimations = R.anim.dialog_fade_in;
        wl.type = WindowManager.LayoutParams.TYPE_TOAST;
        // The window takes no focus and lets touches outside it reach the windows below, and it
        // keeps the screen on while shown.
        wl.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        int screenWidth = 0;
        // The banner is 66 dp tall and the screen width minus 40 dp wide, and with centered
        // gravity this leaves 20 dp on each side.
        int height = SizeUtils.dp2px(66f);
        int margin = SizeUtils.dp2px(40f);

        Point size = getScreenSize(applicationContext);
        screenWidth = size.x;
        wl.width = screenWidth - margin;
        wl.height = height;
        wl.format = PixelFormat.RGBA_8888;

        toastView.setOnClickListener(new NotificationClickListener(this, applicationContext, message));

        wm.addView(toastView, wl);
        showing = true;

        // Schedules the auto-dismiss five seconds after the banner appears; a later show cancels
        // it when a newer banner replaces this one.
        Message msg = Message.obtain();
        msg.what = 0x9392;
        handler.sendMessageDelayed(msg, 5000);
    }

    /**
     * @return 如果通知栏已被拖动，开始消失动画并返回true
     */
    private boolean dismissIfDragged(Context context) {
        // Any non-zero translation counts as dragged; given the upward-only clamp in onTouch, this
        // means a negative offset.
        if (Math.abs(toastView.getTranslationY()) > 0) {
            dismissWithAnimation(context);
            return true;
        }
        return false;
    }

    /**
     * Uses a fixed icon and black text for title and content, whatever the message holds.
     */
    private void fillContent(View dstView, PushMessage message) {

        TextView titleView = (TextView) dstView.findViewById(R.id.qiyi_notification_title);
        TextView contentView = (TextView) dstView.findViewById(R.id.qiyi_notification_content);
        ImageView iconView = (ImageView) dstView.findViewById(R.id.qiyi_notification_icon);

        iconView.setImageResource(R.drawable.mipush_notification);
        titleView.setTextColor(0xFF000000);
        titleView.setText(message.title);
        contentView.setTextColor(0xFF000000);
        contentView.setText(message.messageText);

    }

    /**
     * Runs on the looper given in init, and both message kinds use the application context stored
     * there.
     */
    class ToastHandler extends Handler {
        public ToastHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x9393) {
                if(msg.obj instanceof PushMessage) {
                    PushMessage message = (PushMessage) msg.obj;
                    try {
                        // Exceptions from show are printed so that a failing banner does not crash
                        // the looper thread.
                        show(appContext, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (msg.what == 0x9392){
                dismissWithAnimation(appContext);
            }
        }
    }

    /**
     * Returns a 0 by 0 point when no window manager is available.
     */
    public static Point getScreenSize(Context context) {
        WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (mWm != null) {
            mWm.getDefaultDisplay().getSize(point);
        }
        return point;
    }
}
