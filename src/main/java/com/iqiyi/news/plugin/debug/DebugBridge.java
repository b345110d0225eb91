/*
 * Gives the debug plugin one static entry point to host-app services: the API host, device ids,
 * file paths, routing, hot patches, dynamic modules and Tinker info. Calls meant for the main
 * process go through a DebugTaskService proxy obtained from RemoteInstanceFactory. @Keep stops
 * code shrinking from removing or renaming the class.
 */
package com.iqiyi.news.plugin.debug;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;

import com.iqiyi.App;
import com.iqiyi.datasource.network.api.ApiHost;
import com.iqiyi.selmeno.ThreadPool;
import com.iqiyi.selmeno.DeviceInfo2;
import com.iqiyi.selmeno.DynamicManager;
import com.iqiyi.selmeno.FileUtils2;
import com.iqiyi.selmeno.NetworkStatus2;
import com.iqiyi.selmeno.ProcessUtils2;
import com.iqiyi.selmeno.RemoteInstanceFactory;
import com.iqiyi.selmeno.RouteBuilder;
import com.iqiyi.selmeno.WebIntentFactory;
import com.iqiyi.selmeno.WebRouter;
import com.iqiyi.jinshi.TinkerInfoUtils;
import com.iqiyi.libraries.utils.FileUtils;
import com.iqiyi.news.plugin.debug.debug.DebugSwitchEntity;
import com.iqiyi.news.plugin.debug.debug.DebugTaskService;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.ApplicationLike;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

@Keep
public class DebugBridge {

    public static String getIPAddress() {
        return ApiHost.getIpHost();
    }

    /**
     * Returns false whether or not a network is available; without one it first calls updateToast
     * with a check-network message.
     */
    static boolean download(OkHttpClient okHttpClient, Context mContext, String defaultPatchUrl) {
        if (!NetworkStatus2.isNetworkAvailable(mContext)) {
            updateToast(mContext, "请检查网络！");
            return false;
        }
        return false;
    }

    public static void updateToast(final Context context, final String text) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Context toastContext = context;
                if (toastContext == null) {
                    return;
                }
            }
        });
    }

    public static void updateHostFix(Context mContext, final String patchUrl) {
        // Hands the patch url to Bugly's Beta.applyTinkerPatch with the given context.
        Beta.applyTinkerPatch(mContext, patchUrl);
    }


    public static Set<String> getAllModules() {
        return DynamicManager.getModuleNames();
    }

    public static void installForDebug(String path, String patchUrl) {
        // Delegates to DynamicManager.applyPatch with the local path and the patch url.
        DynamicManager.applyPatch(path, patchUrl);
    }

    public static ArrayList<File> getAllSkinFileDebug(Activity mContext) {
        return new ArrayList<>();
    }

    public static ArrayList<File> getAllSkinFile(Activity mContext) {
        return new ArrayList<>();
    }

    /**
     * Reads the build_time.xml asset through FileUtils; on IOException the stack trace is printed
     * and an empty string is returned.
     */
    public static String streamToString() {
        String s = "";
        try {
            s = FileUtils.FileStreamToString(App.get().getAssets().open("build_time.xml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * The version comes from the main process's DebugTaskService through a RemoteInstanceFactory
     * proxy. Any exception is caught, including the NullPointerException thrown if no proxy is
     * returned, and the result is then an empty string.
     */
    public static String getPumaVer() {
        try {
            DebugTaskService debugTaskStubRemote = RemoteInstanceFactory
                    .newInstance(ProcessUtils2.mainProcessInfo(), DebugTaskService.class);
            return debugTaskStubRemote.getPumaVer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBuildUser() {
        return "build-agent";
    }

    public static String getGitVesion() {
        return "611293f";
    }

    public static String getPeckerVersion() {
        return "";
    }

    public static void startJSBridgeWebView(Context context, String title, String url) {
    }

    public static String getQYIDV2(Context context) {
        return DeviceInfo2.getQyidV2(context);
    }

    public static String getQYIDV2S(Context context) {
        // Returns the same value as getQYIDV2.
        return getQYIDV2(context);
    }

    public static String getFilePath(Context context, Uri uri) {
        return FileUtils2.getPathFromUri(context, uri);
    }

    public static void startWebViewActivity(Context context, String title, String url) {
    }

    public static String getQiyiId(Context mContext) {
        return DeviceInfo2.getQyid(mContext);
    }

    public static void createRouteIntentBy(Context mContext, String routeUrl) {
        // Starts the page for the route url at once through ActivityRouter instead of returning an
        // intent.
        ActivityRouter.getInstance().start(mContext, new QYIntent(routeUrl));
    }

    public static List<DebugSwitchEntity> getDebugSwitchEntity() {
        // Returns null when no proxy is obtained; exceptions from the remote call are not caught
        // here.
        DebugTaskService debugTaskStubRemote = RemoteInstanceFactory.newInstance(ProcessUtils2.mainProcessInfo(), DebugTaskService.class);
        if (null != debugTaskStubRemote) {
            return debugTaskStubRemote.getDistributionBoxData();
        }
        return null;
    }

    public static void DebugSwitchItemChange(Integer position, boolean isCheck) {
        // Reports the switch at the given position as set to isCheck; remote exceptions are
        // printed and swallowed, and nothing happens without a proxy.
        DebugTaskService debugTaskStubRemote = RemoteInstanceFactory.newInstance(ProcessUtils2.mainProcessInfo(), DebugTaskService.class);
        if (null != debugTaskStubRemote) {
            try {
                debugTaskStubRemote.onSwitchItemClick(position, isCheck);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the single video page of the feed with this id, as a tapped work opens it; the page
     * loads the feed itself.
     */
    public static void searchFeedById(int count, long id) {
        RouteBuilder route = WebIntentFactory.create(App.get(), 0, count, null, null, null);
        // The id must be on the route's intent before dispatch so the opened page receives it; it
        // travels as a long under "newsId".
        route.getIntent().putExtra("newsId", id);
        WebRouter.dispatch(route);
    }

    public static void saveCSSFile(Context context, String name) {
    }

    public static HashMap getTinkerInfo(ApplicationLike applicationLike) {
        // Returns the raw HashMap that TinkerInfoUtils builds for the given ApplicationLike.
        return TinkerInfoUtils.getInfo(applicationLike);
    }
}
