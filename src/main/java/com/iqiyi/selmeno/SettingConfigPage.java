/*
 * Preference page over the context's private "setting_config" SharedPreferences file.
 */
package com.iqiyi.selmeno;

import android.content.Context;

class SettingConfigPage extends SharedPrefsPageBase {

  SettingConfigPage(Context context) {
    mSharedPreferences = context.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
  }

}
