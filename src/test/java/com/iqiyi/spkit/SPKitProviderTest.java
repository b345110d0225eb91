/*
 * Drives the preference kits under Robolectric after DefaultSPKit.init has been handed the
 * application. Values written through SettingSPKit are read back through the kit and also straight
 * from the "setting_config" SharedPreferences. A key written through SettingSPKit is not visible
 * through DefaultSPKit. Remove and clear are checked on the DefaultSPKit store.
 */
package com.iqiyi.spkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The preference kits read and write through the manifest's SPKitProvider, which keeps the
 * values in the named SharedPreferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SPKitProviderTest {

    @Test
    public void kitsReadAndWritePreferencesThroughTheProvider() {
        Context context = RuntimeEnvironment.getApplication();
        DefaultSPKit.init(context);
        SettingSPKit settings = SettingSPKit.getInstance();

        settings.putString("user_name", "ann");
        settings.putInt("launch_count", 3);
        settings.putBoolean("show_privacy", true);
        // 1234567890123 is beyond the int range, so reading it back shows all 64 bits survive the
        // round trip.
        settings.putLong("last_time", 1234567890123L);

        assertEquals("ann", settings.getString("user_name", ""));
        assertEquals(3, settings.getInt("launch_count", 0));
        assertTrue(settings.getBoolean("show_privacy", false));
        assertEquals(1234567890123L, settings.getLong("last_time", 0L));
        SharedPreferences stored = context.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
        assertEquals("ann", stored.getString("user_name", null));

        // The key written through SettingSPKit is absent from this kit's store, so the caller's
        // fallback "dflt" comes back.
        assertEquals("dflt", DefaultSPKit.getInstance().getString("user_name", "dflt"));
        APIHostSPKit.getInstance().putInt("debug_env", 2);
        assertEquals(2, APIHostSPKit.getInstance().getInt("debug_env", 0));
    }

    @Test
    public void removeAndClearDropValues() {
        Context context = RuntimeEnvironment.getApplication();
        DefaultSPKit.init(context);
        DefaultSPKit kit = DefaultSPKit.getInstance();
        kit.putString("a", "1");
        kit.putString("b", "2");
        assertTrue(kit.contains("a"));

        kit.remove("a");
        assertFalse(kit.contains("a"));
        assertTrue(kit.contains("b"));

        kit.clear();
        assertFalse(kit.contains("b"));
        // Once clear has run the key is gone, so getInt falls back to the passed default 7.
        assertEquals(7, kit.getInt("b", 7));
    }
}
