package com.iqiyi.selmeno;

import java.util.Map;

/**
 * 页面pingback信息接口
 */
public interface PingBackPageInfo {
    /**
     * 额外的pingback参数
     */
    Map<String, String> onGetPingbackParams();

    /**
     * rpage 参数
     */
    String getRpage();

    /**
     * 是否自动发送页面pingback
     */
    boolean autoSendPagePingback();

    /**
     * s2 参数
     */
    String getS2();

    /**
     * s3 参数
     */
    String getS3();

    /**
     * s4 参数
     */
    String getS4();

    /**
     * ce 参数
     */
    String getCe();

}
