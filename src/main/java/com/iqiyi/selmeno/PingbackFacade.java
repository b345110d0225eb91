package com.iqiyi.selmeno;

/**
 * 提供获取 pingback 的配置
 */
public class PingbackFacade {
    /**
     * 添加一个需要上报的 pingback
     *
     * @param pingback 需要上报的 pingback
     */
    @Deprecated
    public static void addPingback(Pingback pingback) {
        // This works even before initialization, which the manager only logs.
        PingbackManager.getInstance().add(pingback);
    }

    public static PingbackContext getPingbackContext() {
        return PingbackManager.getPingbackContext();
    }
}
