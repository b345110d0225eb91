/*
 * Moves player engine callbacks onto the main thread before handing them to a target
 * IMctoPlayerHandler held through a weak reference. Eight callback kinds are packed into Messages
 * and delivered later by handleMessage on the main looper. The other callbacks are forwarded at
 * once on the calling thread, except OnAdPrepared, which is ignored. Once the target has been
 * collected or cleared, forwarded calls and queued messages reach nothing.
 */
package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;

import java.lang.ref.WeakReference;

/**
 * 播放器的事件消息分发到主线程
 */
public class PlayerMessageHandler extends Handler implements IMctoPlayerHandler {

    /**
     * Message codes; each is matched by one case in handleMessage, so a new queued event needs
     * both a code and a case.
     */
    private static final int EVENT_ON_SEEK_SUCCESS = 1;
    private static final int EVENT_ON_WAITING = 2;
    private static final int EVENT_ON_PLAYER_STATE_CHANGED = 3;
    private static final int EVENT_ON_VIDEO_SIZE_CHANGED = 4;
    private static final int EVENT_ON_START = 5;
    private static final int EVENT_ON_ERROR = 6;
    private static final int EVENT_ON_PREPARED = 7;
    private static final int EVENT_ON_MCTO_PLAYER_CALLBACK = 8;

    /**
     * Weak so this handler does not keep the target alive; null when setHandler got null.
     */
    WeakReference<IMctoPlayerHandler> handlerRef;

    /**
     * Bound to the main looper, so handleMessage always runs on the main thread, whichever thread
     * sent the message.
     */
    private PlayerMessageHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static synchronized PlayerMessageHandler create(IMctoPlayerHandler handler) {
        PlayerMessageHandler ret = new PlayerMessageHandler();
        ret.setHandler(handler);
        return ret;
    }

    /**
     * Replacing the target also affects messages already queued, since handleMessage reads the
     * reference when each one is delivered.
     */
    public void setHandler(IMctoPlayerHandler handler) {
        if (handler != null) {
            handlerRef = new WeakReference<>(handler);
        } else {
            handlerRef = null;
        }
    }

    @Override
    public void OnSeekSuccess(long timeMs) {
        // Message.obtain reuses pooled messages, and sendMessage appends to the main queue, so
        // events are delivered in the order they were sent.
        Message msg = Message.obtain();
        msg.what = EVENT_ON_SEEK_SUCCESS;
        // arg1 is an int, so the millisecond position is narrowed; values above Integer.MAX_VALUE
        // (about 24.8 days) wrap.
        msg.arg1 = (int) timeMs;
        sendMessage(msg);
    }

    @Override
    public void OnWaiting(boolean isWaiting) {
        Message msg = Message.obtain();
        msg.what = EVENT_ON_WAITING;
        // Autoboxed to Boolean here and unboxed by the cast in handleMessage.
        msg.obj = isWaiting;
        sendMessage(msg);
    }

    @Override
    public void OnPlayerStateChanged(int playerState) {
        Message msg = Message.obtain();
        msg.what = EVENT_ON_PLAYER_STATE_CHANGED;
        // The raw state int is passed through; splitting it is left to the target.
        msg.arg1 = playerState;
        sendMessage(msg);
    }

    @Override
    public void OnVideoSizeChanged(int left, int top, int width, int height) {
        Message msg = Message.obtain();
        msg.what = EVENT_ON_VIDEO_SIZE_CHANGED;
        // Packed in the order left, top, width, height, which handleMessage unpacks by index.
        msg.obj = new int[]{left, top, width, height};
        sendMessage(msg);
    }

    @Override
    public void OnStart() {
        Message msg = Message.obtain();
        msg.what = EVENT_ON_START;
        sendMessage(msg);
    }

    @Override
    public void OnError(MctoPlayerError mctoPlayerError) {
        Message msg = Message.obtain();
        msg.what = EVENT_ON_ERROR;
        msg.obj = mctoPlayerError;
        sendMessage(msg);
    }

    @Override
    public void OnPrepared() {
        Message msg = Message.obtain();
        msg.what = EVENT_ON_PREPARED;
        sendMessage(msg);
    }

    @Override
    public void OnLiveStreamCallback(int i, String s) {
        // 同步调用
        if (handlerRef != null && handlerRef.get() != null) {
            handlerRef.get().OnLiveStreamCallback(i, s);
        }
    }

    @Override
    public void OnSendPingback(int pingackType, int error) {
        // 同步调用
        if (handlerRef != null && handlerRef.get() != null) {
            handlerRef.get().OnSendPingback(pingackType, error);
        }
    }

    @Override
    public void OnMctoPlayerCallback(int i, String s) {
        Message msg = Message.obtain();
        msg.what = EVENT_ON_MCTO_PLAYER_CALLBACK;
        msg.arg1 = i;
        // The payload string travels in obj and is cast back to String on delivery.
        msg.obj = s;
        sendMessage(msg);
    }

    /**
     * Neither queued nor forwarded.
     */
    @Override
    public void OnAdPrepared() {

    }

    @Override
    public void OnAdCallback(int i, String s) {
        // 同步调用
        if (handlerRef != null && handlerRef.get() != null) {
            handlerRef.get().OnAdCallback(i, s);
        }
    }

    @Override
    public void OnTrialWatching(int pingbackType, long playerTime, long systemTime, String url) {
        // 同步调用
        if (handlerRef != null && handlerRef.get() != null) {
            handlerRef.get().OnTrialWatching(pingbackType, playerTime, systemTime, url);
        }
    }

    @Override
    public void OnShowSubtitle(String url) {
        // 同步调用
        if (handlerRef != null && handlerRef.get() != null) {
            handlerRef.get().OnShowSubtitle(url);
        }
    }

    @Override
    public void OnSubtitleLanguageChanged(int lang) {
        // 同步调用
        if (handlerRef != null && handlerRef.get() != null) {
            handlerRef.get().OnSubtitleLanguageChanged(lang);
        }
    }
    @Override
    public void OnSnapShot(byte[] bytes, int w, int h, int format) {
        // 同步调用
        if (handlerRef != null && handlerRef.get() != null) {
            handlerRef.get().OnSnapShot(bytes, w, h, format);
        }
    }

    @Override
    public void OnNotifyStreamState(int streamType, MctoPlayerMovieSetting curSetting, MctoPlayerMovieSetting switchSetting) {
        // 同步调用
        if (handlerRef != null && handlerRef.get() != null) {
            handlerRef.get().OnNotifyStreamState(streamType, curSetting, switchSetting);
        }
    }

    @Override
    public void handleMessage(Message msg) {

        // The target is looked up at delivery time, so a message queued before the target was
        // collected or cleared is dropped.
        if (handlerRef != null && handlerRef.get() != null) {
            IMctoPlayerHandler listener = handlerRef.get();
            switch (msg.what) {
                case EVENT_ON_SEEK_SUCCESS: {
                    // arg1 is widened back to long here.
                    listener.OnSeekSuccess(msg.arg1);
                    Logger.log("PumaPlayer", "EVENT_ON_SEEK_SUCCESS");
                    break;
                }
                case EVENT_ON_WAITING: {
                    Logger.log("PumaPlayer", "EVENT_ON_WAITING");
                    listener.OnWaiting((Boolean) msg.obj);
                    break;
                }
                case EVENT_ON_PLAYER_STATE_CHANGED: {
                    Logger.log("PumaPlayer", "EVENT_ON_PLAYER_STATE_CHANGED");
                    listener.OnPlayerStateChanged(msg.arg1);
                    break;
                }
                case EVENT_ON_VIDEO_SIZE_CHANGED: {
                    Logger.log("PumaPlayer", "EVENT_ON_VIDEO_SIZE_CHANGED");
                    int[] args = (int[]) msg.obj;
                    listener.OnVideoSizeChanged(args[0], args[1], args[2], args[3]);
                    break;
                }
                case EVENT_ON_START: {
                    Logger.log("PumaPlayer", "EVENT_ON_START");
                    listener.OnStart();
                    break;
                }
                case EVENT_ON_ERROR: {
                    listener.OnError((MctoPlayerError) msg.obj);
                    break;
                }
                case EVENT_ON_PREPARED: {
                    Logger.log("PumaPlayer", "EVENT_ON_PREPARED");
                    listener.OnPrepared();
                    break;
                }
                case EVENT_ON_MCTO_PLAYER_CALLBACK: {
                    listener.OnMctoPlayerCallback(msg.arg1, (String) msg.obj);
                    break;
                }
            }

            // The base Handler handling runs after dispatch, and only when a target exists.
            super.handleMessage(msg);
        }
    }
}
