package com.iqiyi.selmeno;

/**
 * Settings of the HttpManager stack that HttpManager.init sets.
 */
public class GlobalSettings {
    public static boolean debug = false;
}
