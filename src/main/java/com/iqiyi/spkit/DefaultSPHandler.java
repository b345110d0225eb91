/*
 * Points the inherited mSharedPreferences field at the app's default SharedPreferences, so
 * SharedPrefsPageBase works on that store.
 */
package com.iqiyi.spkit;

import android.content.Context;
import android.preference.PreferenceManager;

import com.iqiyi.selmeno.SharedPrefsPageBase;

public class DefaultSPHandler extends SharedPrefsPageBase {
    public DefaultSPHandler(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
