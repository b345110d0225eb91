/*
 * Singleton switch with a state value kept in SharedPreferences and a size limit for diff lists.
 * isEnabled returns true whatever the stored state is. reset and saveSwitch throw
 * IllegalStateException unless context has been set. isOverLimit compares a list's size with 2000.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 总开关类
 */
public class PingBackSwitch {

    private final String TAG = PingBackSwitch.class.getSimpleName();

    private static volatile PingBackSwitch instance;

    private final String PREFS_NAME = "com.iqiyi.news.pingbackswitch";
    private final String KEY_SWITCH = "pbswitch";
    /**
     * Starts at 1, and reset writes 1 back to the preferences.
     */
    private volatile int switchState = 1;

    private final int maxSize = 2000;

    private final int maxBatch = 2000;

    SharedPreferences preferences;

    Context context;

    private PingBackSwitch() {
    }

    public static PingBackSwitch getInstance() {
        if (instance == null) {
            synchronized (PingBackSwitch.class) {
                if (instance == null) {
                    instance = new PingBackSwitch();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true unconditionally; switchState is not consulted.
     */
    public synchronized boolean isEnabled() {
        return true;
    }

    public void reset() {
        checkInitialized();
        switchState = 1;
        saveSwitch(switchState);
    }

    private void checkInitialized() {
        if (context == null) {
            throw new IllegalStateException("call init first");
        }
    }

    private void saveSwitch(int state) {
        checkInitialized();
        preferences.edit().putInt(KEY_SWITCH, state).apply();
    }

    /**
     * 检查本次差异数量是否超过上限
     *
     * @param diff 差异数据
     * @return true: 超过上限, false: 未超过或为空
     */
    public boolean isOverLimit(List diff) {
        // Null gives false; a size of 2000 gives false, and 2001 gives true.
        if (null == diff) {
            return false;
        } else {
            if (diff.size() > maxSize) {
                return true;
            }
        }
        return false;
    }
}
