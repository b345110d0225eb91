package com.iqiyi.selmeno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start's upgrade offer from the servers' stand-in, on a device that has an older version installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class UpgradeServerTest {

    @After
    public void tearDown() {
        PingbackClient.instance = null;
    }

    @Test
    public void updateNowDownloadsTheArchiveAndStartsItsInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        new FeedListFragmentTest().openPage();
        FeedListFragmentTest.awaitMain(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit_btn).performClick();

        FeedListFragmentTest.awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.iqiyi.selmeno.upgrade.fileprovider", install.getData().getAuthority());
        File archive = new File(app.getDir("upgrade", Context.MODE_PRIVATE), ".temp");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/selmeno-1.0.apk")), Files.readAllBytes(archive.toPath()));
        assertEquals(false, dialog.isShowing());
    }
}
