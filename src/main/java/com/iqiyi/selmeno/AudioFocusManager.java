/*
 * Keeps one shared holder of the system AudioManager and a focus-change listener, and gives up
 * transient audio focus when asked. getInstance stores the application context before building the
 * instance, because the constructor reads it. release abandons focus, drops the manager and clears
 * the singleton, so the next getInstance builds a new one.
 */
package com.iqiyi.selmeno;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

public class AudioFocusManager {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    static volatile AudioFocusManager instance = null;
    static Context appContext;

    AudioManager.OnAudioFocusChangeListener focusListener;
    AudioManager audioManager;
    /**
     * abandonFocus acts only while this is AUDIOFOCUS_GAIN_TRANSIENT.
     */
    int focusState = AudioManager.AUDIOFOCUS_NONE;
    Handler  handler;

    AudioFocusManager() {
        if(appContext != null){
            audioManager  = ((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE));
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static AudioFocusManager getInstance(Application application) {
        // Overwritten on every call, even when the instance already exists.
        appContext = application;
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager();
                }
            }
        }
        return instance;
    }

    public void setFocusListener(AudioManager.OnAudioFocusChangeListener focusListener) {
        // Recovers the manager when the constructor ran before any context was set.
        if(audioManager == null && appContext != null){
            audioManager  = ((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE));
        }

        this.focusListener = focusListener;
    }

    Runnable abandonTask = new Runnable() {
        @Override
        public void run() {
            abandonFocus();
        }
    };

    void abandonFocus(){
        if (audioManager != null && focusState == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            int state = audioManager.abandonAudioFocus(this.focusListener);
            // If the system refuses, focusState stays transient so a later call can retry.
            if (state == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                focusState = AudioManager.AUDIOFOCUS_NONE;
            }
        }
    }

    public void release(){
        abandonFocus();
        audioManager = null;
        AudioFocusManager.instance = null;
        // Removing the task before dropping the handler keeps a pending post of it from running
        // after release.
        if(handler != null && abandonTask != null) {
            handler.removeCallbacks(abandonTask);
        }
        handler = null;
    }
}
