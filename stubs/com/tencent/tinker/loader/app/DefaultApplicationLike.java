/*
 * Stand-in for Tinker's DefaultApplicationLike (Tinker is not served by any registry):
 * an ApplicationLike with every hook left to the subclass.
 */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Intent;

public abstract class DefaultApplicationLike extends ApplicationLike {
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }
}
