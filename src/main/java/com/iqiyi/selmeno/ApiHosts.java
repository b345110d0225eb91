/*
 * Holds the host names and a few full endpoint URLs for network requests as static strings. Most
 * fields are public and not final, so other code can reassign them at runtime. Only ifaceHost and
 * iface2Host are exposed through getters.
 */
package com.iqiyi.selmeno;

/**
 * Purpose: 接口域名配置
 */
public class ApiHosts {
    public static String msgHost = "msg.videoapp.example";
    public static String iface2Host = "iface2.videoapp.example";
    public static String walletHost = "wallet.videoapp.example";
    private static String ifaceHost = "iface.videoapp.example";
    private static String ifaceLogHost = "ifacelog.videoapp.example";
    private static String cardsHost = "cards.videoapp.example";
    private static String noticeHost = "notice.videoapp.example";
    private static String cacheHost = "cache.video.videoapp.example";
    private static String liveHost = "live.video.videoapp.example";
    private static String liveCheckPath = "api.vip.videoapp.example/services/ckLiveN.action";
    private static String iface2AltHost = "iface2.videoapp.example";
    private static String mobileHost = "m.videoapp.example";
    private static String passportHost = "passport.videoapp.example";
    private static String cupidMixerUrl = "http://api.ads.videoapp.example/mixer";
    private static String subscriptionHost = "subscription.videoapp.example";
    private static String vipHost = "i.vip.videoapp.example";
    /**
     * These two URLs are built once, at class initialisation, from the value iface2Host has at
     * that moment. Reassigning iface2Host later does not change them.
     */
    public static final String mySubscriptionUrl="http://"+iface2Host+"/views/3.0/my_subscription";
    public static final String vipTheatreUrl="http://"+iface2Host+"/aggregate/3.0/vip_theatre";
    public static String hostOverride = "";

    public static String getIfaceHost() {
        return ifaceHost;
    }

    public static String getIface2Host() {
        return iface2Host;
    }
}
