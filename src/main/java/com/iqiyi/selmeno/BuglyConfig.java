/*
 * Supplies the crash-report setup for the app: createBuglyConfig passes an app id, AppConfig.MKEY
 * and a true flag to CrashReportConfig, together with a crash callback that tags each report with
 * the app version code and the text of the build_time.xml asset.
 */
package com.iqiyi.selmeno;

import com.iqiyi.App;
import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.libraries.utils.FileUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class BuglyConfig extends BuglyLifecycle {

    @Override
    protected CrashReportConfig createBuglyConfig(App app) {
        return new CrashReportConfig("YOUR_BUGLY_APP_ID", AppConfig.MKEY, true,
                new CrashReport.CrashHandleCallback() {
                    @Override
                    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                        // Starts from the map the superclass returns and creates one when it is
                        // null, so both puts below always have a target.
                        Map<String, String> map = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        map.put("NEWS_VERSION_CODE", String.valueOf(AppUtils.getAppVersionCode()));
                        // Stays empty if the asset cannot be opened or read, and the build info
                        // entry then holds only the fixed prefix and the ## separator.
                        String s = "";
                        try {
                            s = FileUtils.FileStreamToString(App.get().getAssets().open("build_time.xml"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        map.put("NEWS_BUILD_INFO", "jenkins-mobile##" + s);
                        return map;
                    }
                });
    }
}
