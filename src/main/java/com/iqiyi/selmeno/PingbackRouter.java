package com.iqiyi.selmeno;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 入口统一的URL和指定URL的参数适配器器，用来作为URL和公共参数、入口的一些路由配置
 */
public class PingbackRouter {
    /**
     * 单例对象
     */
    private static volatile PingbackRouter INSTANCE;
    /**
     * Pingback 的默认 URL
     */
    private String defaultUrl = null;

    /**
     * Keys are normalized paths. The empty key holds the default provider.
     */
    private final Map<String, PingbackFilter> paramsProviders = new HashMap<>(4);

    private PingbackFilter commonParamsProvider;

    /**
     * @return the singleton instance.
     */
    public static PingbackRouter getInstance() {
        if (INSTANCE == null) {
            synchronized (PingbackRouter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PingbackRouter();
                }
            }
        }
        return INSTANCE;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public void setDefaultParamsProvider(PingbackFilter provider) {
        // registerParamsProvider() rejects an empty URL, so only this method sets the default.
        paramsProviders.put("", provider);
    }

    /**
     * 注册一个添加参数的逻辑者，对应一个url
     *
     * @param url      用来注册的域名
     * @param filter 添加参数的逻辑者
     */
    public void registerParamsProvider(String url, PingbackFilter filter) {
        if (TextUtils.isEmpty(url) || filter == null) {
            return;
        }
        paramsProviders.put(normalizeUrl(url), filter);
    }

    public void setCommonParamsProvider(PingbackFilter filter) {
        this.commonParamsProvider = filter;
    }

    /**
     * @return the common params provider.
     */
    @Nullable
    public PingbackFilter getCommonParamsProvider() {
        return commonParamsProvider;
    }

    /**
     * Find a registered {@link PingbackFilter} to add parameters.
     *
     * @param url the Url in the Pingback
     * @return a paramsProvider or null if fails to find
     */
    @Nullable
    PingbackFilter findParamsProvider(final String url) {
        String realUrl = normalizeUrl(url);
        if (TextUtils.isEmpty(realUrl) || !paramsProviders.containsKey(realUrl)) {
            // An unmatched path falls back to the default, which is null when no default was set.
            realUrl = "";
        }
        return paramsProviders.get(realUrl);
    }


    /**
     * 获取 pingback Url，如果没有的话，则抛出异常
     *
     * @return pingback 的 url 或者抛出异常
     */
    String getDefaultUrl() {
        if (TextUtils.isEmpty(defaultUrl)) {
            // When logging is on, a missing default throws. Otherwise the built-in URL is stored
            // and reused.
            if (PingbackLogger.isLoggable()) {
                throw new RuntimeException("Pingback Default url not set!");
            } else {
                defaultUrl = "http://msg.analytics.example/v5/alt/act";
            }
        }
        return defaultUrl;
    }

    /**
     * 整理一个Url字符串
     * httpxxx://host:port/xxx/xxx/yyy -> /xxx/xxx/yyy
     * host:port/xxx/xxx/yyy -> /xxx/xxx/yyy
     * /xxx/xxx/yyy -> /xxx/xxx/yyy
     * /xxx/xxx/yyy?a=xxx -> /xxx/xxx/yyy
     * httpxxx://host:port/xxx/xxx/ -> /xxx/xxx/
     * /xxx/xxx/ -> /xxx/xxx/
     * / -> /
     * [no '/' path]-> /
     *
     * @param url 获取的url
     * @return 格式化后的字符串
     */
    @VisibleForTesting
    String normalizeUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int scheme_sep = url.indexOf("://");
        if (scheme_sep < 0) {
            // Without a scheme, the path search starts at index 0.
            scheme_sep = 0; // can not find scheme
        } else {
            scheme_sep += 3; // scheme exists
        }

        int len = url.length();
        int path_start = url.indexOf('/', scheme_sep);
        if (path_start < 0 || path_start == len - 1) {
            // no path or the last '/'
            return String.valueOf('/');
        }

        int param_sep = url.indexOf('?', scheme_sep);
        if (param_sep < 0) {
            param_sep = len;
        }

        if (param_sep == path_start + 1) {
            // '?' right after '/'
            return String.valueOf('/');
        }
        return url.substring(path_start, param_sep);
    }
}
