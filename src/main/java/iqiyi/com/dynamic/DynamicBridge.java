/*
 * Static getters that return the app version name from AppUtils and the MKEY value from AppConfig;
 * the class keeps no state.
 */
package iqiyi.com.dynamic;

import android.support.annotation.Keep;

import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.libraries.utils.AppUtils;

/**
 * desc : 提供APP内的一些配置给动态模块
 */
@Keep
public class DynamicBridge {

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    public static String getMKey() {
        return AppConfig.MKEY;
    }
}
