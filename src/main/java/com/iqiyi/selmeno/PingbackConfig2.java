/*
 * Static holder for the pingback senders, parameter provider, queue and a ViewPageInfo, all filled
 * in one init call and read through static getters. Until init runs, every getter returns null. A
 * second init replaces all values, including the ViewPageInfo.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.selmeno.pingback.params.PingbackParamProvider;

/**
 * 持有全局的 pingback 发送器和参数提供者
 */
public class PingbackConfig2 {

    /**
     * Holds the application context rather than the one passed in, so an activity is not kept
     * alive by this static field.
     */
    static Context appContext;

    private static PingBackQueue config;
    private static ClickPingbackSender clickSender;
    private static ShowPingbackSender showSender;
    private static BlockClickPingbackSender blockClickSender;
    private static ReflectivePingbackSender reflectiveSender;
    private static PingbackParamProvider paramProvider;

    /**
     * Created inside init rather than passed in, so it is non-null once init has run.
     */
    private static ViewPageInfo viewPageInfo;

    public static void init(Context context
            , PingbackParamProvider paramProvider
            , PingBackQueue config
            , ClickPingbackSender clickPingbackSender
            , ShowPingbackSender showPingbackSender
            , ReflectivePingbackSender reflectivePingbackSender
            , BlockClickPingbackSender blockClickSender) {
        PingbackConfig2.appContext = context.getApplicationContext();
        PingbackConfig2.config = config;

        PingbackConfig2.viewPageInfo = new ViewPageInfo();
        PingbackConfig2.reflectiveSender = reflectivePingbackSender;
        // Senders are stored as passed; a null argument is kept and later returned as null.
        PingbackConfig2.clickSender = clickPingbackSender;
        PingbackConfig2.showSender = showPingbackSender;
        PingbackConfig2.blockClickSender = blockClickSender;
        PingbackConfig2.paramProvider = paramProvider;
    }

    public static ClickPingbackSender getClickSender() {
        return clickSender;
    }

    public static BlockClickPingbackSender getBlockClickSender() {
        return blockClickSender;
    }


    public static ShowPingbackSender getShowSender() {
        return showSender;
    }

    public static ReflectivePingbackSender getReflectiveSender() {
        return reflectiveSender;
    }

    public static ViewPageInfo getViewPageInfo() {
        return viewPageInfo;
    }

    public static PingbackParamProvider getParamProvider() {
        return paramProvider;
    }
}
