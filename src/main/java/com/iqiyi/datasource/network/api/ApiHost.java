package com.iqiyi.datasource.network.api;

import android.content.Context;

import com.iqiyi.spkit.APIHostSPKit;

/**
 * The hosts the app talks to, picked by the "debug_env" setting of the "qytt_api_host"
 * preferences. The last environment is the address typed in the debug page ("ip_address"),
 * so that setting points every host at one machine.
 */
public class ApiHost {
    /** Index of the typed-address environment in the debug page's list. */
    static final int ENV_IP = 4;
    static final String DEFAULT_IP = "127.0.0.1";

    static Context sContext;
    static ApiHost sCurrent = new ApiHost("http://msg.example/");

    public final String clickPingbackHost;
    public final String showPingbackHost;
    public final String reflectivePingbackHost;
    public final String blockPingbackHost;

    ApiHost(String pingbackBase) {
        clickPingbackHost = pingbackBase + "v5/mbd/click";
        showPingbackHost = pingbackBase + "v5/mbd/show";
        reflectivePingbackHost = pingbackBase + "v5/mbd/reflective";
        blockPingbackHost = pingbackBase + "v5/mbd/block";
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        APIHostSPKit.getInstance(sContext);
    }

    /** Re-reads "debug_env" and picks the hosts for it. */
    public static void refreshDebugEnv() {
        int env = APIHostSPKit.getInstance().getInt("debug_env", 1);
        sCurrent = env == ENV_IP ? new ApiHost("http://" + getIpHost() + "/") : new ApiHost("http://msg.example/");
    }

    public static ApiHost current() {
        return sCurrent;
    }

    public static String getIpHost() {
        if (sContext == null) {
            return DEFAULT_IP;
        }
        return APIHostSPKit.getInstance().getString("ip_address", DEFAULT_IP);
    }
}
