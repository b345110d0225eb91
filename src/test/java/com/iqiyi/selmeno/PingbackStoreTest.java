/*
 * A DatabasePingbackStore is built on the Robolectric application and one delayed pingback is
 * inserted. The test then checks the per-policy counts, queries by due time on each side of the
 * delay, deletes the pingback and checks an unknown provider path.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pingbacks persisted through the manifest's PingbackContentProvider come back whole (policy,
 * url, params) by type and by target time, and are gone once deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class PingbackStoreTest {

    @Test
    public void storedPingbackRoundTripsThroughTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        DatabasePingbackStore store = new DatabasePingbackStore(app);
        // now is read before the delay target is set, so the target lands after now. A query at
        // now finds nothing, while one at now + 120 000 covers the 60 000 ms delay.
        long now = System.currentTimeMillis();
        Pingback delayed = Pingback.create().setUrl("http://127.0.0.1/act").addParam("t", "22").setDelay(60_000L);
        delayed.updateDelayTarget();

        assertTrue(store.insertPingback(delayed) > 0);
        // Counts are keyed by policy ordinal. The delayed pingback is expected under DELAY only,
        // with zero under IMMEDIATELY.
        assertEquals(1, store.countPingbacks(PingbackPolicy.DELAY.ordinal()));
        assertEquals(0, store.countPingbacks(PingbackPolicy.IMMEDIATELY.ordinal()));
        assertTrue(store.queryPingbacksByTime(now).isEmpty());
        List<Pingback> due = store.queryPingbacksByTime(now + 120_000L);
        assertEquals(1, due.size());
        assertEquals(PingbackPolicy.DELAY, due.get(0).getSendPolicy());
        assertEquals("22", due.get(0).getParams().get("t"));

        // deletePingbacks reports how many rows it removed: one here.
        assertEquals(1, store.deletePingbacks(due));
        assertEquals(0, store.countPingbacks(PingbackPolicy.DELAY.ordinal()));
        // Paths other than the pingback table are not served.
        assertNull(app.getContentResolver().query(
                Uri.parse("content://" + app.getPackageName() + ".pingback.provider/other"), null, null, null, null));
    }
}
