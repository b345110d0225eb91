/*
 * At app creation, after the base onCreate, switches DynamicLog off, sets its level to 7, then
 * initializes Utils with the Application.
 */
package com.iqiyi.selmeno;

import android.app.Application;

import com.iqiyi.App;
import com.iqiyi.libraries.utils.Utils;

public class ConfigAppLike extends BaseLifecycle {
    @Override
    public void onCreate(App app) {
        super.onCreate(app);
        configureLogging(app.getApplication());
        Utils.init(app.getApplication());
    }

    private void configureLogging(Application app) {
        DynamicLog.setEnabled(false);
        DynamicLog.setLevel(7);
    }
}
