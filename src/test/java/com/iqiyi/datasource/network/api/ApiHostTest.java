/*
 * Stores a debug environment in the API-host preferences, refreshes ApiHost, and checks which host
 * the pingback URLs start with. With environment 1 the typed address is not in the click pingback
 * host. With environment 4 all four pingback hosts begin with it.
 */
package com.iqiyi.datasource.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.iqiyi.spkit.APIHostSPKit;
import com.iqiyi.spkit.DefaultSPKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The debug page's environment choice ("debug_env", "ip_address") picks the hosts that the start
 * hands to the pingback senders. No host is called.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiHostTest {

    @Test
    public void typedAddressEnvironmentPointsEveryPingbackHostAtIt() {
        Context context = RuntimeEnvironment.getApplication();
        DefaultSPKit.init(context);
        ApiHost.init(context);
        APIHostSPKit.getInstance().putInt("debug_env", 1);
        ApiHost.refreshDebugEnv();
        assertFalse(ApiHost.current().clickPingbackHost.contains("127.0.0.1"));

        // The address is stored before the environment switches to 4, so the following refresh
        // already finds it.
        APIHostSPKit.getInstance().putString("ip_address", "127.0.0.1:8089");
        APIHostSPKit.getInstance().putInt("debug_env", 4);
        ApiHost.refreshDebugEnv();
        ApiHost host = ApiHost.current();
        assertEquals("127.0.0.1:8089", ApiHost.getIpHost());
        for (String url : new String[]{host.clickPingbackHost, host.showPingbackHost,
                host.reflectivePingbackHost, host.blockPingbackHost}) {
            assertEquals("http://127.0.0.1:8089/", url.substring(0, 22));
        }
    }
}
