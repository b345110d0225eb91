/*
 * Holds the OkHttpClient that PingBackSender requests through; a null client is rejected at
 * construction.
 */
package com.iqiyi.selmeno;

import okhttp3.OkHttpClient;

public class PluginConfig {

    OkHttpClient client;

    public OkHttpClient getClient() {
        return client;
    }

    public PluginConfig(OkHttpClient client) {
        if (client == null) {
            throw new IllegalArgumentException("OkHttpClient is null");
        }
        this.client = client;
    }
}
