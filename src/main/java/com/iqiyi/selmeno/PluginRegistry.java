/*
 * Maps each module id to the class name getModule instantiates from that module's APK.
 */
package com.iqiyi.selmeno;

import java.util.HashMap;

public class PluginRegistry {
    public static HashMap<String, String> implClasses = new HashMap<>();

    static {
        implClasses.put("umeng", "iqiyi.com.umeng.IMPL");
        implClasses.put("xcrash", "iqiyi.com.xcrash.IMPL");
    }
}
