/*
 * Runs the main app's start-up work across three lifecycle calls. onAttach sets up ConfigLoader
 * and copies its export key into AppConfig. onCreate sets up the app context, utilities, Fresco
 * and the log switch. onDestroy runs the remaining service set-up and hands location set-up to
 * ThreadPool.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.App;
import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.spkit.SPKit;

public class MainAppLike extends BaseLifecycle {
    @Override
    public void onAttach(App app) {
        super.onAttach(app);
        // The loader is created with the Application before its export key is read.
        ConfigLoader.getInstance(app.getApplication());
        AppConfig.MKEY = ConfigLoader.getExportKey();
    }

    private boolean isFirstLaunch(App app) {
        int versionCode = SPKit.getInstance().getSettingSharedPrefs().getInt("version_code");
        String qyId = PrefsStore.read(app.getApplication(), "qyid_v1");
        // First launch means no stored version_code (it reads 0) and no stored qyid. If
        // either is present, this is not a first launch.
        return versionCode == 0 && TextUtils.isEmpty(qyId);
    }

    @Override
    public void onCreate(App app) {
        super.onCreate(app);
        AppContextHolder.setAppContext(app.getApplication());
        Utils.init(app.getApplication());
        // The pipeline config is built with the JSAppLike.get() context, not app. Because
        // ImageConfigs caches the config, an earlier build is reused as it stands.
        Fresco.initialize(app.getApplication(), ImageConfigs.getConfig(JSAppLike.get()));
        AppConfig.enableLog = isFirstLaunch(app);
    }

    @Override
    public void onDestroy(App app) {
        super.onDestroy(app);
        FingerprintProvider.init(app.getApplication());
        PrefsStore2.getInstance().init(app.getApplication());
        InitManager.loadState();
        InitManager.requestInitLogin();
        UpgradeManager.initCheckers();
        DynamicManager.init(app.getApplication());
        // Location set-up runs on ThreadPool and may finish after onDestroy returns.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Context context = app.getApplication();
                BaiduLocHelper.init(context);
            }
        });
    }
}
