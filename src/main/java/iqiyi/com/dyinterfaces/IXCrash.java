/*
 * Declares a single init(Context) entry for a crash log collector module.
 */
package iqiyi.com.dyinterfaces;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * desc : crash 日志收集
 */
@Keep
public interface IXCrash {
    void init(Context ctx);
}
