package com.iqiyi.datasource.network.api;

/**
 * App-wide settings filled in at start: the export key (MKEY) from the bundled config, and
 * whether logging is on.
 */
public class AppConfig {
    public static String MKEY;
    public static boolean enableLog;
}
