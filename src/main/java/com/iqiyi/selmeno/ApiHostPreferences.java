/*
 * Preferences page whose backing store is the private preferences file qytt_api_host.
 */
package com.iqiyi.selmeno;

import android.content.Context;

class ApiHostPreferences extends SharedPrefsPageBase {

    ApiHostPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences("qytt_api_host", Context.MODE_PRIVATE);
    }

}
