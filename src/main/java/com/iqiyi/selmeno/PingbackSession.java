/*
 * Static session state: the page source and session id last set, plus a stopwatch started by
 * markStart and stopped by markIdle.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

public class PingbackSession {

    static String pageSource = "0";
    static String sessionId;

    public static  void  setSession(String r,String s){
        pageSource = r;
        sessionId = s;
    }


    static long startTime;
    static boolean idle = true;

    public static void markStart(){
        startTime  = System.currentTimeMillis();
        idle = false;
    }
    /**
     * Returns 0 before any markStart and after markIdle; otherwise it returns milliseconds of
     * wall-clock time since the last markStart.
     */
    public static long getElapsed(){
        if(idle){
            return 0;
        }
        return System.currentTimeMillis() - startTime;
    }
    public static void markIdle(){
        idle = true;
    }
    public static String getPageSource(){
        return pageSource;
    }

    public static String getSessionId(){
        return sessionId;
    }

    public static boolean hasSession() {
        return !TextUtils.isEmpty(sessionId);
    }
}
