/*
 * Starts BuglyConfig against an anonymous App wrapped around the Robolectric application. It then
 * checks the Bugly upgrade flags that onCreate sets and the extra data its crash callback returns.
 * The App's base context and Utils are set up before onCreate runs.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.App;
import com.iqiyi.libraries.utils.Utils;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BuglyConfigTest {

    @Test
    public void crashReportingStartsAndTagsReportsWithTheAppVersion() {
        Application application = RuntimeEnvironment.getApplication();
        App app = new App(application, 0, false, 0, 0, new Intent()) {
        };
        app.onBaseContextAttached(application);
        Utils.init(application);
        BuglyConfig bugly = new BuglyConfig();
        bugly.onCreate(app);

        assertFalse(Beta.canShowApkInfo);
        assertTrue(Beta.autoCheckUpgrade);
        // The crash callback is called directly with dummy arguments. The map it returns carries
        // the version code and the build info under these keys.
        Map<String, String> extra = bugly.createBuglyConfig(app).crashCallback
                .onCrashHandleStart(0, "java", "boom", "");
        assertEquals("1", extra.get("NEWS_VERSION_CODE"));
        assertEquals("jenkins-mobile##", extra.get("NEWS_BUILD_INFO"));
    }
}
