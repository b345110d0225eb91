/*
 * A singleton that lazily builds and caches three preference wrappers, each opened with the
 * context given to init. init must run before the first getter, because each wrapper is created
 * from mContext once and then reused.
 */
package com.iqiyi.spkit;

import android.content.Context;

/**
 * 类介绍：SharedPreferences 简单处理工具类
 */
public class SPKit {

    SettingSharedPrefs sharedPrefs;
    DefaultSP defaultSP;
    APIHostSP apiHostSP;
    Context mContext;

    /**
     * Shared by all callers and created on the first getInstance call.
     */
    static SPKit mInstance;

    SPKit() {
    }

    public static SPKit getInstance() {
        if (mInstance == null) {
            mInstance = new SPKit();
        }
        return mInstance;
    }

    /**
     * 初始化 Context，只有首次调用生效
     */
    public void init(Context context) {
        if (mContext == null) {
            mContext = context;
        }
    }

    public SettingSharedPrefs getSettingSharedPrefs() {
        if (sharedPrefs == null) {
            sharedPrefs = new SettingSharedPrefs(mContext);
        }
        return sharedPrefs;
    }

    public DefaultSP getDefaultSP() {
        if (defaultSP == null) {
            defaultSP = new DefaultSP(mContext);
        }
        return defaultSP;
    }

    public APIHostSP getApiHostSP() {
        if (apiHostSP == null) {
            apiHostSP = new APIHostSP(mContext);
        }
        return apiHostSP;
    }
}
