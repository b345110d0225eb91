/*
 * Runs a once-per-second countdown on the handler's thread. Message 1 decrements a shared counter,
 * reports it to a weakly held listener and posts itself again one second later. Message 2 drops
 * any pending tick and reports completion at once. Both paths reset the counter to 60, so the next
 * countdown starts fresh.
 */
package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CountdownHandler extends Handler{

    /**
     * Starting from 60, the first tick reports 59. The tick that reports 0 still reposts, and the
     * message after it calls onFinish. A full run is therefore sixty ticks, then onFinish one
     * second after the last one.
     */
    private int countdownSeconds = 60;

    /**
     * Held weakly so a queued delayed message does not keep the listener alive. Once the listener
     * is cleared, message 1 stops reposting and the countdown halts without calling onFinish.
     */
    private WeakReference<CountdownListener> listenerRef;

    public CountdownHandler(CountdownListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (countdownSeconds > 0) {
                    if (listenerRef.get() != null) {
                        try {
                            // 倒计时回调
                            listenerRef.get().onTick(--countdownSeconds);
                        } catch (Exception e) {
                            SdkLogger.log("ReceiveSmsHandler", e.getMessage());
                        }
                        // 继续倒计时
                        sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    if (listenerRef.get() != null) {
                        try {
                            listenerRef.get().onFinish();
                        } catch (Exception e) {
                            SdkLogger.log("ReceiveSmsHandler", e.getMessage());
                        }
                    }
                    countdownSeconds = 60;
                }
                break;
            }
            case 2: {
                // 手动结束倒计时
                countdownSeconds = 60;
                // Drops the queued tick so the countdown does not resume after a manual stop.
                removeMessages(1);
                if (listenerRef.get() != null) {
                    // 倒计时结束回调
                    listenerRef.get().onFinish();
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
    }


    public interface CountdownListener{
        void onTick(int seconds);
        void onFinish();
    }
}
