/*
 * Picks the page class for a preferences name; empty or null names and any unmatched name give
 * null, so callers must check the result before use.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.spkit.DefaultSPHandler;

public class SpFactory {

  public static SharedPrefsPageBase createSpHandler(Context context,String spName){
    if(TextUtils.isEmpty(spName)){
      return null;
    }
    switch (spName) {
      case "setting_config":
        return new SettingConfigPage(context);
      case "default":
        return new DefaultSPHandler(context);
      case "qytt_api_host":
        return new ApiHostPreferences(context);
      default:
        return null;
    }
  }
}
