package com.iqiyi.selmeno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The start's upgrade offer from the servers' stand-in, on a device that has an older version installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class UpgradeServerTest {

    /**
     * Launchers that earlier tests left open, each of its own app, stop listening: one that took the
     * answer after this test's page would hold the offer, and its install would start in that app.
     */
    @Before
    public void setUp() {
        AppStartTest.unregisterAll(PageContainerActivity.class);
    }

    @After
    public void tearDown() {
        PingbackClient.instance = null;
    }

    /**
     * The last upgrade dialog among those shown (the push alert comes too, as the installed version is not the one it
     * last asked on).
     */
    static Dialog offer() {
        Dialog offer = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpgradeDialog) {
                offer = dialog;
            }
        }
        return offer;
    }

    /** On a usual start the launcher is up before the modules' answer: the upgrade comes then, on that page. */
    @Test
    public void upgradeAnsweredOnceTheLauncherIsUpIsOffered() throws Exception {
        FeedListFragmentTest feed = new FeedListFragmentTest();
        PageContainerActivity page = feed.openPage();
        // the start's answer offered nothing to the version installed; an older one then asks again
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        DynamicManager.init(app);
        FeedListFragmentTest.awaitMain(() -> offer() != null);
        assertSame(page, ((ContextWrapper) offer().getContext()).getBaseContext());
        feed.pageController.pause().stop().destroy();
    }

    @Test
    public void updateNowDownloadsTheArchiveAndStartsItsInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // the file provider keeps the roots of the first app of this JVM, whose data folder was another one
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        new FeedListFragmentTest().openPage();
        FeedListFragmentTest.awaitMain(() -> offer() != null);
        Dialog dialog = offer();
        dialog.findViewById(R.id.submit_btn).performClick();
        // while it downloads only the progress shows
        assertFalse(dialog.findViewById(R.id.cancel_btn).isShown());
        assertTrue(dialog.findViewById(R.id.progress_desc_tv).isShown());

        FeedListFragmentTest.awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.iqiyi.selmeno.upgrade.fileprovider", install.getData().getAuthority());
        File archive = new File(app.getDir("upgrade", Context.MODE_PRIVATE), ".temp");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/selmeno-1.0.apk")), Files.readAllBytes(archive.toPath()));
        assertFalse(dialog.isShowing());
    }
}
