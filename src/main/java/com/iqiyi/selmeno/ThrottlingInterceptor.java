/*
 * Adjusts or drops pingbacks by URL before sending, in a fixed order. It drops mbd/act reports
 * when isMbdActDisabled returns true, and switches alt/act and mbd/act reports to POST when
 * PingbackConfig allows. It gives default retries to alt/act reports with bstp 3, sets POST and a
 * 30-second delay for universaldownloader reports, and marks alt/act reports for common
 * parameters. Only the first step can return false.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;

public class ThrottlingInterceptor implements PingbackInterceptor {


    @Override
    public boolean intercept(@NonNull Pingback pingback) {
        String url = pingback.getUrl();
        // mbd/act 上报被关闭时直接丢弃
        if (url.startsWith("http://pingback.example/v5/mbd/act") && isMbdActDisabled()) {
            return false;
        }
        // 默认将某些地址设置为用post方式发送
        if (PingbackConfig.isPostEnabled(AppContextHolder.getAppContext())
                && (url.startsWith("http://pingback.example/v5/alt/act") || url.startsWith("http://pingback.example/v5/mbd/act"))) {
            // Whether POST is used depends on PingbackConfig.isPostEnabled, whose value is cached
            // after its first read.
            pingback.setPost();
        }

        // 设置重试配置
        if (pingback.getRetryCount() <= 0 && isRetryNeeded(pingback)) {
            pingback.setDefaultRetry();
            PingbackLogger.verbose("PingbackManager.Interceptor", "This Pingback need RETRY");
        }
        // 设置延迟合并发送配置
        if (pingback.getSendPolicy() != PingbackPolicy.ACCUMULATE
                && isDelayable(pingback)) {
            // A pingback already on DELAY keeps its own delay and only gets the log line; others
            // become POST with a 30-second delay. ACCUMULATE pingbacks never reach this block.
            if (pingback.getSendPolicy() != PingbackPolicy.DELAY) {
                pingback.setPost();
                pingback.setDelaySeconds(30L);
            }
            PingbackLogger.verbose("PingbackManager.Interceptor", "This Pingback need DELAY and MERGE.");
        }
        // 设置公共参数
        if (url.startsWith("http://pingback.example/v5/alt/act")) {
            pingback.setAddCommonParams(true);
        }

        return true;
    }

    /**
     * 是否需要重试功能
     */
    private static boolean isRetryNeeded(@NonNull Pingback pingback) {
        // Exact match, unlike the prefix checks in intercept, so an alt/act URL with a query
        // string gets no retry.
        if (!"http://pingback.example/v5/alt/act".equals(pingback.getUrl())) {
            return false;
        }
        Map<String, String> params = pingback.getParams();
        // A missing bstp key gives null and therefore false.
        return "3".equals(params.get("bstp"));
    }


    private static boolean isDelayable(@NonNull Pingback pingback) {
        return pingback.getUrl().startsWith("http://pingback.example/v5/mbd/universaldownloader");
    }

    /**
     * 是否关闭 mbd/act 上报。
     */
    private static boolean isMbdActDisabled() {
        // Uses the context from AppContextHolder, which must be set before the first intercept
        // call.
        final Context context = AppContextHolder.getAppContext();
        final String KEY_DISABLE_MBD_ACT = "disable_mbd_act";
        int notDisabled = 1;
        return SharedPrefs.getInt(context, KEY_DISABLE_MBD_ACT, notDisabled) == 1;
    }
}
