/*
 * Wires the pingback module with fixed defaults. It configures the PingbackRouter singleton with a
 * default url, one appender used both as the fallback and for two paths, and a network appender
 * for common parameters. It then builds a PingbackInitializer with a monitoring callback, a logger
 * delegate, a throttling interceptor and the debug flag. The router is set up before initialize,
 * so its settings stay even if initialization fails; initializer exceptions are logged, not
 * rethrown.
 */
package com.iqiyi.selmeno;

import android.content.Context;

/**
 * 初始化帮助类，项目初始化可调用此类进行初始化
 */
public class PingbackInitHelper {
    /**
     * 初始化 pingback 模块
     * @param context 上下文参数
     */
    public static void init(Context context) {
        // A null context selects ApplicationPingbackContext in the two-argument overload.
        init(context, null);
    }

    /**
     * 初始化 pingback 模块
     *
     * @param context 上下文参数
     * @param pingbackContext 已经配置好公共参数的 PingbackContext 对象
     */

    public static void init(Context context, PingbackContext pingbackContext) {
        // Turns each monitor report into an exception report in the analytics category, retried
        // twice and sampled at sample out of 100.
        MonitorCallback callback = new MonitorCallback() {
            @Override
            public void report(String message, String extra, Throwable throwable, boolean throwableFlag, int sample) {
                SimpleExceptionReporter exceptionReporter = SimpleExceptionReporter.create();
                exceptionReporter = exceptionReporter.setCategory("analytics");
                exceptionReporter = exceptionReporter.setRetryCount(2);
                exceptionReporter = exceptionReporter.setMessage(message);
                exceptionReporter = exceptionReporter.setSampleRange(sample, 100);
                exceptionReporter = exceptionReporter.setExtra(extra);
                exceptionReporter = exceptionReporter.setThrowable(throwable, throwableFlag);
                exceptionReporter.report();
            }
        };
        CommonParamsAppender requiredParams = new CommonParamsAppender();
        PingbackRouter params = PingbackRouter.getInstance();
        params.setDefaultUrl("http://msg.analytics.example/v5/alt/act");
        params.setDefaultParamsProvider(requiredParams);
        NetworkParamsAppender networkParams = new NetworkParamsAppender();
        params.setCommonParamsProvider(networkParams);
        // Same instance as the fallback, so these two paths get the same parameters as
        // unregistered ones; the router normalizes each key to its path.
        params.registerParamsProvider("/v5/alt/act", requiredParams);
        params.registerParamsProvider("/v5/mbd/act", requiredParams);
        if (pingbackContext == null) {
            pingbackContext = new ApplicationPingbackContext();
        }
        // A second call throws AlreadyInitializedException inside initialize, and it is caught
        // here.
        try {
            new PingbackInitializer(context)
                    .setContext(pingbackContext)
                    .setNetwork(new LoggerDelegate())
                    .setDebug(Logger.isDebug())
                    .addInterceptor(new ThrottlingInterceptor())
                    .setCallback(callback)
                    .initialize();
        } catch (Exception e) {
            Logger.e("PingbackInitHelper", e);
        }
    }
}
