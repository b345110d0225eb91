package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device ids as QyContext hands them out: v2 is the upper-cased MD5 of "IMEI_ANDROIDID_MAC"
 * (IMEI "0" from Android M on, non-hex characters as 'Z'); v1 is the encoded IMEI, else the MAC's
 * MD5, else the v2 id; both are kept in the id preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    private Context context;

    /** The id classes keep what they found in static memory; each test starts from a new process. */
    @Before
    public void freshProcess() throws Exception {
        context = RuntimeEnvironment.getApplication();
        clear(QyIdV1.class, "imei", "macAddr", "openUdid", "qyId");
        clear(DeviceIdV2.class, "imei", "macAddr", "androidId", "qyIdV2");
        clear(QyContext.class, "qyIdV2", "cachedDeviceId", "imei", "macAddress", "androidId");
        Field store = PrefsStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        Field caches = PrefsCache.class.getDeclaredField("INSTANCES");
        caches.setAccessible(true);
        ((Map<?, ?>) caches.get(null)).clear();
        // made at once for this application, before a start of an earlier test still running can
        PrefsStore.getInstance(context);
        PrefsCache.getInstance(context, SharedPrefs.DEFAULT_NAME);
        // shared storage outlives a test: ids an earlier test's start kept there
        File download = StorageUtils.getPublicDir(context, "Download");
        for (String dir : new String[] {".ids", ".secIds"}) {
            File[] files = new File(download, dir).listFiles();
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        }
    }

    private static void clear(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, "");
        }
    }

    @Test
    public void idsFollowTheirRulesAndAreKept() {
        // what an earlier start stored
        SharedPrefs.putString(context, "VALUE_IMEI_INFO", "861234567890123");
        PrefsStore.write(context, "android_id", "a1b2c3");
        PrefsStore.write(context, "macaddr", "aa:bb:cc:dd:ee:ff");

        String v2 = QyContext.getQiyiIdV2(context);
        assertEquals(Md5Util.md5("0_a1b2c3_aaZbbZccZddZeeZff").toUpperCase(), v2);
        assertEquals(v2, PrefsStore.read(context, "md5_qyid").toUpperCase());

        String v1 = QyContext.getQiyiId(context);
        assertEquals("861234567890123", v1);
        assertEquals(v1, QyContext.getDeviceId(context));
        assertEquals(v1, PrefsStore.read(context, "qyid_v1"));
    }

    @Test
    public void withoutImeiOrMacTheV1IdFallsBackToTheV2Id() {
        PrefsStore.write(context, "android_id", "0");
        PrefsStore.write(context, "macaddr", "0");
        PrefsStore.write(context, "md5_mac_v1x", "0");
        String v2 = QyContext.getQiyiIdV2(context);
        assertEquals(Md5Util.md5("0_0_0").toUpperCase(), v2);
        assertEquals(v2, QyContext.getQiyiId(context));
    }

    @Test
    public void idsOnSharedStorageAreEncryptedAndReadBack() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SecretIdStore.saveEncryptedId(context, "qyid_v1.txt", "861234567890123");

        File stored = new File(StorageUtils.getPublicDir(context, "Download"),
                ".secIds/" + Md5Util.md5("qyid_v1.txt") + ".cfg");
        String content = new String(Files.readAllBytes(stored.toPath()), "UTF-8");
        assertNotEquals("861234567890123", content.trim());
        assertEquals("861234567890123", SecretIdStore.loadEncryptedId(context, "qyid_v1.txt"));
    }
}
