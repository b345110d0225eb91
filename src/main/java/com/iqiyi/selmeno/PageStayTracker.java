/*
 * Sends a page show pingback when a page appears and a page hide pingback carrying the time spent.
 * Both are sent only when pageInfo exists and asks for automatic page pingbacks.
 */
package com.iqiyi.selmeno;

import com.iqiyi.selmeno.pingback.params.PageHidePbParam;
import com.iqiyi.selmeno.pingback.params.PageShowPbParam;

public class PageStayTracker {

    private final String tag = PageStayTracker.class.getSimpleName();
    PingBackPageInfo pageInfo;
    long startTime;

    public PageStayTracker(PingBackPageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * 触发pv/等
     */
    public void onPageShow() {
        // Recorded even when nothing is sent, so the hide time always measures from the latest
        // show.
        startTime = System.currentTimeMillis();
        if (pageInfo != null && pageInfo.autoSendPagePingback()) {
            PageShowPbParam pageShowPbParam = new PageShowPbParam(pageInfo.getRpage());
            pageShowPbParam
                    .setCe(pageInfo.getCe())
                    .setS2(pageInfo.getS2())
                    .setS3(pageInfo.getS3())
                    .setS4(pageInfo.getS4())
                    .send();
        }
    }

    /**
     * 触发 pp等
     */
    public void onPageHide() {
        if (pageInfo != null && pageInfo.autoSendPagePingback()) {
            long start = startTime;
            long pageStayTime = System.currentTimeMillis() - startTime;
            // Clamped because the wall clock can move back. Example: shown at 1000, hidden at
            // 4500, tm is 3500.
            if (pageStayTime <= 0) {
                pageStayTime = 0;
            }

            PageHidePbParam pageHide = new PageHidePbParam(pageInfo.getRpage());
            pageHide.setCe(pageInfo.getCe())
                    .setTm(String.valueOf(pageStayTime))
                    .send();
        }
    }
}
