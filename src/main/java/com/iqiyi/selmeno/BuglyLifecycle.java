/*
 * Sets up Bugly crash reporting in onCreate from a config that the subclass supplies; a null
 * config skips the whole setup.
 */
package com.iqiyi.selmeno;

import com.iqiyi.App;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class BuglyLifecycle extends BaseLifecycle {
    @Override
    public void onCreate(App app) {
        super.onCreate(app);

        CrashReportConfig config = createBuglyConfig(app);
        if(config == null) {
            return;
        }

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(App.get());
        strategy.setAppChannel(config.channel);
        strategy.setCrashHandleCallback(config.crashCallback);

        // APK info display is switched off, and upgrade checks run automatically only when the
        // config's debugMode is set.
        Beta.canShowApkInfo = false;
        Beta.autoCheckUpgrade = config.debugMode;

        Bugly.init(app.getApplication().getApplicationContext(), config.appKey, false, strategy);
    }

    protected abstract CrashReportConfig createBuglyConfig(App app);
}
