/*
 * At app creation, initializes the three preference kits, then ApiHost and its debug environment,
 * a Gson cache in the app cache directory, the host provider and NetworkApi, in that order.
 * onAttach and onDestroy only call the base class.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.App;
import com.iqiyi.datasource.network.api.ApiHost;
import com.iqiyi.spkit.DefaultSPKit;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.spkit.SettingSPKit;

public class StorageAppLike extends BaseLifecycle {
    @Override
    public void onAttach(App app) {
        super.onAttach(app);
    }

    @Override
    public void onCreate(App app) {
        super.onCreate(app);
        Context context = app.getApplication();
        DefaultSPKit.init(context);
        SPKit.getInstance().init(context);
        SettingSPKit.init(context);
        ApiHost.init(context);
        ApiHost.refreshDebugEnv();
        GsonCacheManager.getInstance().setUp(context.getCacheDir());
        ApiHostProvider.initHosts();
        NetworkApi.init(context);
    }

    @Override
    public void onDestroy(App app) {
        super.onDestroy(app);
    }
}
