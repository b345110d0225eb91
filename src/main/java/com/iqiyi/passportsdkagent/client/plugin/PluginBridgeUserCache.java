/*
 * Both overrides only call super, so this behaves exactly like NewsAppUserCache.
 */
package com.iqiyi.passportsdkagent.client.plugin;

import android.content.Context;
import android.content.SharedPreferences;

public class PluginBridgeUserCache extends NewsAppUserCache {

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public SharedPreferences getSPCache() {
        return super.getSPCache();
    }

}
