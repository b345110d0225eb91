/*
 * Sets up app-wide services when constructed. The constructor runs initialize, which first
 * configures the HTTP client with a private cache directory and certificates read from a raw
 * resource, then pingback and the image loader. It then stores the context in two static holders,
 * schedules passport setup, registers two modules with PassportManager and creates two table
 * objects. Every step runs in this fixed order on the calling thread, except the passport setup
 * itself, which runs later on a ThreadPool worker.
 */
package com.iqiyi.jinshi;

import com.iqiyi.selmeno.DebugLog;
import com.iqiyi.selmeno.FakeEndTableProvider;
import com.iqiyi.selmeno.FingerPrintModule;
import com.iqiyi.selmeno.HttpManager;
import com.iqiyi.selmeno.LazyInitConfig;
import com.iqiyi.selmeno.LazyInitTask;
import com.iqiyi.selmeno.LazyInitializer;
import com.iqiyi.selmeno.ImageLoaderConfig;
import com.iqiyi.selmeno.PassportClient;
import com.iqiyi.selmeno.PassportManager;
import com.iqiyi.selmeno.PassportModule;
import com.iqiyi.selmeno.PingbackInitHelper;
import com.iqiyi.selmeno.QyContext;
import com.iqiyi.selmeno.ThreadPool;
import com.iqiyi.selmeno.UserInfoTable;
import android.app.Application;
import android.content.Context;

import com.iqiyi.jinshi.passport.R;

import java.io.InputStream;

import org.velreren.basecore.constant.ApplicationContext;
import org.velreren.basecore.imageloader.ImageLoader;

public class AppInitializer {

    private static final String TAG = "ko";

    public AppInitializer(Context context) {
        initialize(context);
    }

    public void initialize(Context context) {
        initHttp(context);
        PingbackInitHelper.init(context);
        initImageLoader(context);
        // The cast requires the context passed in to be the Application itself. Any other Context
        // throws ClassCastException here, after HTTP, pingback and the image loader have already
        // been set up.
        ApplicationContext.app = (Application) context;
        QyContext.appContext = context;
        initPassportAsync(context);
        PassportManager.getInstance().register("passport", PassportModule.getInstance());
        PassportManager.getInstance().register("fingerprint", FingerPrintModule.getInstance());
        new UserInfoTable(context);
        new FakeEndTableProvider(context);
    }

    /**
     * 初始化passport
     */
    private void initPassportAsync(final Context context) {
        // The task is assigned to LazyInitConfig before the runnable is handed to ThreadPool, so
        // it is already in place when initIfNeeded runs on the worker.
        LazyInitConfig.initTask = new LazyInitTask() {
            @Override
            public void performInit() {
                PassportClient.initPassport(context);
            }
        };

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                LazyInitializer.initIfNeeded(false);
            }
        });
    }

    private void initHttp(Context context) {
        DebugLog.setEnabled(true);
        HttpManager.ConfigBuilder configBuilder = new HttpManager.ConfigBuilder()
                .setCacheDir(context.getDir("qiyi_http_cache", Context.MODE_PRIVATE));
        InputStream inputStream = context.getResources().openRawResource(R.raw.global_sign_iqiyi);
        configBuilder.setCertificates(inputStream);
        HttpManager.getInstance().init(context, configBuilder);
    }

    protected void initImageLoader(Context context) {
        ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig.Builder(context).build();
        ImageLoader.init(imageLoaderConfig);
    }
}
