/*
 * Application delegate for Tinker that registers the app's lifecycle modules and reacts to startup
 * events. Its three @Subscribe handlers use ThreadMode.ASYNC, so once this object is registered,
 * EventBus runs them off the posting thread.
 */
package com.iqiyi.selmeno;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.App;
import com.iqiyi.spkit.SPKit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.DynamicBean;

public class JSAppLike extends App {

    public JSAppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                     long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        // Ten lifecycle listeners are registered in this order during construction.
        addAppLifecycleListener(new StorageAppLike());
        addAppLifecycleListener(new MainAppLike());
        addAppLifecycleListener(new ArjAppLike());
        addAppLifecycleListener(new ServicesAppLike());
        addAppLifecycleListener(new PassportAppLike());
        addAppLifecycleListener(new BuglyConfig());
        addAppLifecycleListener(new PlayerAppLike());
        addAppLifecycleListener(new PushAppLike());
        addAppLifecycleListener(new UserSessionAppLike());
        addAppLifecycleListener(new ConfigAppLike());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFtechModules(DynamicBeanEvent event) {
        // Failed fetches and responses without data are ignored.
        if (event.isSuccess() && event.data != null) {
            //首先记录升级信息
            UpgradeManager.setPendingUpgrade(event.data.upgrade);
            DynamicManager.updateModules(event.data.module);
            //处理隐私政策弹窗开关
            if (event.data.privacy != null && event.data.privacy.size() > 0) {
                // Only the first privacy entry is read. It is parsed as JSON, and its flag is
                // stored under "show_privacy" in the default preferences. An empty or null list
                // leaves the stored flag unchanged.
                boolean showPrivacy = DynamicBean.getShowPrivacy(JsonUtil2.parseJsonObject(event.data.privacy.get(0)));
                SPKit.getInstance().getDefaultSP().putBoolean("show_privacy", showPrivacy);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDynamicDownloaded(StringIntEvent event) {
        // Install reports are passed to DynamicManager with the event unchanged.
        DynamicManager.reportInstall(event);

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onInitLoginEvent(InitLoginEvent event) {
        // Login initialisation is forwarded to InitManager on the async thread.
        InitManager.onInitLogin(event, "YOUR_APP_ID");
    }
}
