package com.iqiyi.selmeno;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches phone calls for background audio: a ringing or answered call stops the audio, the end
 * of a call lets it resume, and an idle line with no call before is only reported as idle.
 */
public class PlayHelper {

    public interface PlayHelperListener {
        void onAudioStop();

        void onAudioResume();

        void onAudioIdle();
    }

    private TelephonyManager telephonyManager;
    private PlayHelperListener listener;
    private boolean inCall;

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            onCallState(state);
        }
    };

    public PlayHelper(Context context) {
        if (context != null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (telephonyManager != null) {
            try {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (SecurityException e) {
                telephonyManager = null;
            }
        }
    }

    public void setListener(PlayHelperListener listener) {
        this.listener = listener;
    }

    void onCallState(int state) {
        if (listener == null) {
            return;
        }
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            inCall = true;
            listener.onAudioStop();
        } else if (inCall) {
            inCall = false;
            listener.onAudioResume();
        } else {
            listener.onAudioIdle();
        }
    }

    public void release() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
        listener = null;
    }
}
