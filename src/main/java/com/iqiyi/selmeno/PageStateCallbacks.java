/*
 * Groups two listener contracts: one asked to show a loading state, and one told of login, logout
 * and activity creation.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;

public interface PageStateCallbacks {
    interface FinishListener {
        void showLoading();
    }

    interface LoginStateListener {
        void onLogin(Context context);

        void onLogout(Context context);

        void onActivityCreated(Activity activity);
    }
}
