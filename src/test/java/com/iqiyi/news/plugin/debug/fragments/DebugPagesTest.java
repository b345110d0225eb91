/*
 * Opens each debug page in DebugPluginActivity with JSApp as the application, through shared
 * helpers. page() idles the looper and returns the shown fragment, click() idles after each click,
 * and pick() answers a file chooser. The Tinker patcher is shadowed so that it only records the
 * file path it is given. Some tests change static state (the debug environment, the typed
 * environment label, the host map); those tests put it back, so later tests in the same JVM see
 * the defaults. setUp resets the click guards before each test.
 */
package com.iqiyi.news.plugin.debug.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.ShadowBeta;
import com.iqiyi.datasource.network.api.ApiHost;
import com.iqiyi.jinshi.debug.R;
import com.iqiyi.news.plugin.debug.DebugPluginActivity;
import com.iqiyi.news.plugin.debug.DebugPluginTest;
import com.iqiyi.selmeno.ApiHostProvider;
import com.iqiyi.selmeno.DeviceInfo2;
import com.iqiyi.selmeno.DynamicManager;
import com.iqiyi.selmeno.JSApp;
import com.iqiyi.selmeno.LaunchRouterActivity;
import com.iqiyi.selmeno.PassportManager2;
import com.iqiyi.selmeno.PingbackConfig2;
import com.iqiyi.selmeno.SecPlayActivity;
import com.iqiyi.spkit.APIHostSPKit;
import com.iqiyi.spkit.DefaultSPKit;
import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.teldetix.android.widgets.IOSSwitchView;

/** The debug pages as the debug entry opens them in DebugPluginActivity, after the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class, shadows = DebugPagesTest.ShadowTinkerPatch.class)
public class DebugPagesTest {

    /** Bugly's Tinker patcher needs the Tinker library, which no registry serves: records the patch it is given. */
    @Implements(Beta.class)
    public static class ShadowTinkerPatch extends ShadowBeta {
        /**
         * applied holds the path of the last patch the shadow was given. It stays set across tests
         * until something assigns it again.
         */
        static String applied;

        @Implementation
        public static void applyTinkerPatch(Context context, String patchFile) {
            applied = patchFile;
        }
    }

    @Before
    public void setUp() throws Exception {
        DebugPluginTest.clicksStartFresh();
    }

    static void idle() {
        // idle() runs every task already due on the main looper, such as fragment commits and
        // posted click re-enables.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks, then lets butterknife's debouncer re-enable clicks, as the next frame does. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * T comes from the caller's assignment. If the fragment is another type, the
     * ClassCastException appears at that assignment.
     */
    @SuppressWarnings("unchecked")
    static <T> T page(DebugPluginActivity host) {
        // Idling first lets a pending fragment transaction commit before the container is
        // searched.
        idle();
        return (T) host.getSupportFragmentManager().findFragmentById(R.id.m_content_holder);
    }

    /** Answers the file chooser the page started with a file:// pick. */
    static void pick(DebugPluginActivity host, File file) {
        ShadowActivity.IntentForResult chooser;
        // The page may start other activities for result first; entries are skipped until the one
        // whose action is ACTION_CHOOSER.
        do {
            chooser = shadowOf(host).getNextStartedActivityForResult();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.intent.getAction()));
        shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    @Test
    public void environmentDialogPointsTheAppAtTheTypedAddress() {
        // Entry 4's label is saved because the typed address replaces it; it is restored at the
        // end.
        String shown = DebugFragment.sDebugType[4];
        DebugPluginActivity host = DebugPluginTest.open(DebugFragment.class, "debug");
        DebugFragment debug = page(host);
        click(host.findViewById(R.id.debug_env_layout));
        assertTrue(debug.mSelectDebugEnvironmentDialog.isShowing());

        RecyclerView rows = debug.mSelectDebugEnvironmentDialog.findViewById(R.id.recycler_view_flow_type);
        // The last row is the edit row. The address is typed with spaces around it, and the checks
        // below expect it stored and shown trimmed.
        View last = rows.getChildAt(rows.getChildCount() - 1);
        ((EditText) last.findViewById(R.id.flow_type_text)).setText(" 127.0.0.1:8089 ");
        click(last);

        // The default of 1 is returned only if debug_env was never written; 4 proves the click
        // stored the choice.
        assertEquals(4, APIHostSPKit.getInstance().getInt("debug_env", 1));
        assertEquals("127.0.0.1:8089", ((TextView) host.findViewById(R.id.env_type_text)).getText().toString());
        // the next start reads the choice
        ApiHost.refreshDebugEnv();
        assertTrue(ApiHost.current().clickPingbackHost.startsWith("http://127.0.0.1:8089/"));
        // later tests of this JVM get the default hosts back
        APIHostSPKit.getInstance().putInt("debug_env", 1);
        ApiHost.refreshDebugEnv();
        // Puts back the label of entry 4 saved at the start.
        DebugFragment.sDebugType[4] = shown;
    }

    @Test
    public void hotFixButtonAppliesThePickedPatchFile() throws Exception {
        DebugPluginActivity host = DebugPluginTest.open(DebugFragment.class, "debug");
        page(host);
        // The file holds three bytes, not a real patch; the shadow only records its path.
        File patch = new File(host.getCacheDir(), "patch_signed.apk");
        Files.write(patch.toPath(), new byte[] {1, 2, 3});
        click(host.findViewById(R.id.debug_select_hotfix_file));
        pick(host, patch);
        // After the pick, the select button's text becomes the picked path.
        assertEquals(patch.getPath(), ((TextView) host.findViewById(R.id.debug_select_hotfix_file)).getText().toString());

        click(host.findViewById(R.id.debug_update_hotfix));
        assertEquals(patch.getPath(), ShadowTinkerPatch.applied);
    }

    @Test
    public void hotFixAndSchemaButtonsTurnAwayMissingInput() {
        DebugPluginActivity host = DebugPluginTest.open(DebugFragment.class, "debug");
        page(host);
        // Cleared first because an earlier test in this JVM may have left a path in the static
        // field.
        ShadowTinkerPatch.applied = null;
        click(host.findViewById(R.id.debug_update_hotfix));
        assertNull(ShadowTinkerPatch.applied);
        // No file was picked, so the shadow must not be called and the page shows its missing-file
        // toast instead.
        assertEquals("文件不存在或者没有读写权限", ShadowToast.getTextOfLatestToast());

        click(host.findViewById(R.id.schema_go_button));
        // An empty schema field must start no activity and must show the empty-schema toast.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("Schema不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schemaTestOpensTheTypedAddressInTheApp() {
        DebugPluginActivity host = DebugPluginTest.open(DebugFragment.class, "debug");
        page(host);
        String schema = "iqiyi://router/push/message?id=42&viewType=1002&newsId=5";
        ((EditText) host.findViewById(R.id.schema_content)).setText(schema);
        click(host.findViewById(R.id.schema_go_button));

        Intent started = shadowOf(host).getNextStartedActivity();
        // The typed address is sent unchanged as the intent's data. The package manager resolves
        // it to LaunchRouterActivity through the manifest's intent filters.
        assertEquals(Uri.parse(schema), started.getData());
        assertEquals(LaunchRouterActivity.class.getName(),
                host.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void searchByFeedIdOpensThatFeedsPage() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // The static host map is read by reflection, and its entry 1 is pointed at the mock
        // server. initHosts in the finally block rebuilds the map even if an assert fails.
        Map<Integer, String> hosts = ReflectionHelpers.getStaticField(ApiHostProvider.class, "hosts");
        hosts.put(1, server.url("/").toString());
        try {
            DebugPluginActivity host = DebugPluginTest.open(DebugFragment.class, "debug");
            page(host);
            ((EditText) host.findViewById(R.id.search_content)).setText("1234");
            click(host.findViewById(R.id.search_button));

            // The feed page is started from the application context, so its intent is recorded on
            // the application's shadow, not the host's.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SecPlayActivity.class.getName(), started.getComponent().getClassName());
            ActivityController<SecPlayActivity> feed = Robolectric.buildActivity(SecPlayActivity.class, started).setup();
            RecordedRequest request;
            // takeRequest returns null after ten seconds without a request. Requests whose path
            // lacks the feed prefix are skipped.
            do { // the start's own requests to the app's host may come first
                request = server.takeRequest(10, TimeUnit.SECONDS);
            } while (request != null && !request.getPath().startsWith("/jsapi/v1/feed/"));
            // Feed id 1234 from the search field must appear in the path between "/jsapi/v1/feed/"
            // and "/detail".
            assertEquals("/jsapi/v1/feed/1234/detail", request.getRequestUrl().encodedPath());
            // The feed activity is taken down before the server shuts down in the finally block.
            feed.pause().stop().destroy();
        } finally {
            server.shutdown();
            ApiHostProvider.initHosts();
        }
    }

    @Test
    public void moduleFileIsInstalledAsTheModuleOfItsName() throws Exception {
        // READ_EXTERNAL_STORAGE is granted to the application before the module page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DebugPluginActivity host = DebugPluginTest.open(DebugModuleFragment.class, "module");
        DebugModuleFragment modules = page(host);
        // The page lists one row per module name known to DynamicManager.
        assertEquals(DynamicManager.getModuleNames().size(), modules.mAdapter.getItemCount());

        File apk = new File(host.getCacheDir(), "xcrash.apk");
        // Builds a minimal zip with one classes.dex entry. The name "xcrash.apk" is expected to
        // install as the module "xcrash".
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[] {4, 5, 6});
        }
        click(host.findViewById(R.id.debug_select_module_file));
        pick(host, apk);
        click(host.findViewById(R.id.module_install_button));

        File installed = new File(DynamicManager.getCurrentApkPath("xcrash"));
        // The installed file must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(installed.toPath()));
    }

    @Test
    public void documentPageListsTheAppDataFilesAndOpensFolders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A one-byte file gives the files folder a known entry to look for after it is opened.
        Files.write(new File(app.getFilesDir(), "notes.txt").toPath(), new byte[] {7});
        DebugPluginActivity host = DebugPluginTest.open(DebugDocumentManagementFragment.class, "files");
        DebugDocumentManagementFragment files = page(host);

        File folder = null;
        for (File f : files.mFiles) {
            if (f.getName().equals("files")) folder = f;
        }
        // Canonical forms are compared because the page's entry and getFilesDir may reach the same
        // folder by different paths.
        assertEquals(app.getFilesDir().getCanonicalFile(), folder.getCanonicalFile());
        RecyclerView list = host.findViewById(R.id.recycler_view_debug_document_management_fragment);
        // Rows are in mFiles order, so the folder's index is also its row. Clicking it replaces
        // mFiles with the folder's contents.
        click(list.getChildAt(files.mFiles.indexOf(folder)));
        File notes = new File(folder, "notes.txt");
        assertTrue(files.mFiles.contains(notes));
        TextView row = list.getChildAt(files.mFiles.indexOf(notes)).findViewById(R.id.textView_name);
        assertEquals("notes.txt", row.getText().toString());

        // back goes up a folder, and closes the page from the data dir
        click(host.findViewById(R.id.toolbar_back_btn));
        // After the first back, the list holds the data directory's entries again and the host is
        // still open; the second back closes it.
        assertTrue(files.mFiles.contains(folder));
        assertFalse(host.isFinishing());
        click(host.findViewById(R.id.toolbar_back_btn));
        assertTrue(host.isFinishing());
    }

    @Test
    public void deviceInfoPageShowsTheDevice() {
        DebugPluginActivity host = DebugPluginTest.open(DeviceInfoFragment.class, "device");
        page(host);
        assertEquals(PingbackConfig2.getParamProvider().getU(), ((TextView) host.findViewById(R.id.device_id)).getText().toString());
        assertEquals(Build.MODEL, ((TextView) host.findViewById(R.id.system_model)).getText().toString());
        assertEquals("1.0", ((TextView) host.findViewById(R.id.debug_version_name)).getText().toString());
        // The pattern takes a number without a leading zero followed by MB: "3824MB" passes, while
        // "0MB" and "3824 MB" fail.
        assertTrue(((TextView) host.findViewById(R.id.total_memory)).getText().toString().matches("[1-9][0-9]*MB"));
        click(host.findViewById(R.id.debug_copydevid));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put the device id on the clipboard.
        assertEquals(DeviceInfo2.getDeviceId(host), clipboard.getText().toString());
    }

    @Test
    public void videoSwitchesKeepWhatTheyAreSetTo() {
        DebugPluginActivity host = DebugPluginTest.open(DebugVideoFragment.class, "video");
        page(host);
        // the player engine's version, from the main process's DebugTaskService
        assertEquals("PUMA:  " + CpuInfos.GetMctoPlayerVersion(), ((TextView) host.findViewById(R.id.pumainfo)).getText().toString());
        click(host.findViewById(R.id.debug_video_soft));
        // Turning on the soft decoding switch stores true under BOOL_KEY_VIDEO_SOFT in the default
        // preferences.
        assertTrue(DefaultSPKit.getInstance().getBoolean("BOOL_KEY_VIDEO_SOFT", false));

        // A new host and page must read that stored value back and show the switch on.
        DebugPluginActivity again = DebugPluginTest.open(DebugVideoFragment.class, "video");
        page(again);
        assertTrue(((IOSSwitchView) again.findViewById(R.id.debug_video_soft)).isOn());
    }

    /** The 配电箱 page's rows, as the debug page's entry opens it. */
    static RecyclerView box() {
        // Each call opens a new host, so the rows show the stored state at that moment.
        DebugPluginActivity host = DebugPluginTest.open(DebugDistributionsBoxFragment.class, "配电箱");
        page(host);
        return host.findViewById(R.id.content_list);
    }

    static boolean stored(String key) {
        // Reads from the passport preferences file; a key that was never written reads as false.
        return PassportManager2.getNetwork().getBoolean(key, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** Turns on the 配电箱's switches of these passport settings. */
    public static void switchOn(String... keys) {
        RecyclerView rows = box();
        // getChildCount counts only the rows laid out in the RecyclerView, so keys whose rows are
        // off screen are not reached.
        for (int i = 0; i < rows.getChildCount(); i++) {
            String key = ((TextView) rows.getChildAt(i).findViewById(R.id.item_switch_description)).getText().toString();
            IOSSwitchView status = rows.getChildAt(i).findViewById(R.id.item_switch_status);
            // Only switches that are off are clicked, so calling switchOn twice leaves them on and
            // does not turn them back off.
            if (Arrays.asList(keys).contains(key) && !status.isOn()) {
                click(status);
            }
        }
    }

    @Test
    public void distributionBoxListsThePassportSwitchesWithTheirStoredState() throws Exception {
        String[] keys = {"OPEN_MASTER_DEVICE", "OPEN_ACCOUNT_PROTECT", "OPEN_EDIT_PHONE", "OPEN_APPEAL_SYS"};
        RecyclerView rows = box();
        // The box must hold exactly these four switches, in this order, each showing its stored
        // value.
        assertEquals(keys.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], ((TextView) rows.getChildAt(i).findViewById(R.id.item_switch_description)).getText().toString());
            assertEquals(stored(keys[i]), ((IOSSwitchView) rows.getChildAt(i).findViewById(R.id.item_switch_status)).isOn());
        }
        assertEquals("更换手机号", ((TextView) rows.getChildAt(2).findViewById(R.id.item_switch_name)).getText().toString());
        boolean editPhone = stored("OPEN_EDIT_PHONE");
        // Clicking the third row's switch must flip its stored value.
        click(rows.getChildAt(2).findViewById(R.id.item_switch_status));
        assertEquals(!editPhone, stored("OPEN_EDIT_PHONE"));

        // A reopened box must show the flipped state. Clicking again restores the starting value,
        // so the preferences end as they were found.
        rows = box();
        IOSSwitchView again = rows.getChildAt(2).findViewById(R.id.item_switch_status);
        assertEquals(!editPhone, again.isOn());
        click(again);
        assertEquals(editPhone, stored("OPEN_EDIT_PHONE"));
    }
}
