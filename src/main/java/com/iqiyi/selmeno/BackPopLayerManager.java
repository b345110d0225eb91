/*
 * Singleton that holds the state of a floating back popup shown over activities. handleIntent
 * reads action, content, package and sid from an activity's data URI; in a plugin process,
 * syncFromMainProcess reads them from a content provider instead. The setters store these in
 * popupInfo and call prepare, which parses a JSON list of entries once on a pool thread;
 * updatePopupInfo then copies the matching entry into popupInfo. A main-looper handler queues
 * show, dismiss and update messages, and refreshPopup builds or reuses the TipPopup. Clicks on the
 * popup's action or close button dismiss it and call reset.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.provider.QyContextProvider;

public class BackPopLayerManager {
    /**
     * Created lazily by the first getInstance call and returned on every later call.
     */
    private static BackPopLayerManager instance;
    private String resDir;
    private String sourceId;
    private String packageName;
    /**
     * Created by configurePopup and nulled by dismissPopupWindow, so the next show builds a new
     * TipPopup on the current root view.
     */
    private TipPopup popupWindow;
    /**
     * Set by showPopup and cleared by a dismiss or reset; the handler only refreshes the popup
     * while it is non-null.
     */
    private View anchorView;
    /**
     * True until parseJsonConfig has stored every entry once; it is volatile because a pool thread
     * writes it and prepare reads it on the caller's thread.
     */
    private volatile boolean pendingLoad = true;
    private boolean dismissed = false;
    /**
     * Recomputed from popupInfo.isLaunchable in handleIntent and syncFromMainProcess, and checked
     * first by showForActivity.
     */
    private boolean allowShow = false;
    /**
     * Class name of the activity whose intent last made the popup launchable; launchPage holds its
     * type from resolveActivityType, and isSameLaunchPage compares against both.
     */
    private String lastActivity = "";
    private String launchPage = "";

    /**
     * Bound to the main looper so every popup-window change runs on the UI thread, whatever thread
     * called showPopup, dismissPopup or updatePopupInfo.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Logger.log("BackPopLayerManager", "receive MSG_SHOW_BACK_LAYER");
                    // refreshPopup dereferences anchorView, so a show queued before a dismiss or
                    // reset cleared the anchor is dropped.
                    if (anchorView != null) {
                        refreshPopup();
                    }
                    break;
                case 2:
                    Logger.log("BackPopLayerManager", "receive MSG_DISMISS_BACK_LAYER");
                    dismissPopupWindow();
                    break;
                case 3:
                    Logger.log("BackPopLayerManager", "receive MSG_POP_INFO_UPDATE");
                    if (anchorView != null) {
                        refreshPopup();
                    }
                    break;
            }
        }
    };

    /**
     * Posted to the handler so updatePopupInfo runs on the main thread once the pool thread has
     * finished parsing.
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updatePopupInfo();
        }
    };

    private final BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.velreren.video.action.ENTER_BACKGROUND".equals(intent.getAction())) {
                // app entered background: dismiss the popup and clear its state
                dismissPopupWindow();
                // Reset runs after the dismissal so onPopupDismissed still reaches the callback
                // that reset clears.
                reset();
            }
        }
    };

    BackPopupInfo popupInfo = new BackPopupInfo();
    /**
     * Each parsed entry is stored under both its sid and its package name, so a lookup by either
     * key finds it; a later entry with the same key replaces an earlier one.
     */
    private Map<String, PopupEntry> popupEntries = new HashMap<>();
    private LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();

    private BackPopLayerManager() {
    }

    public static BackPopLayerManager getInstance() {
        if (instance == null) {
            instance = new BackPopLayerManager();
        }
        return instance;
    }

    public BackPopupInfo getPopupInfo() {
        return this.popupInfo;
    }

    /**
     * Recomputes the resource dir on each call. Before the first parse, the parse runs on the
     * thread pool while holding this manager's monitor; after that, the entry is applied at once
     * on the calling thread.
     */
    public void prepare(final Context context) {
        String resDir = SharedPrefs.getString(context, "third_app_res_dir", "");
        this.resDir = resolveThirdAppDir(resDir);
        Logger.logParts("BackPopLayerManager", "prepare data, res dir=", this.resDir);
        if (this.pendingLoad) {
            // load the config only until it has been parsed once
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (BackPopLayerManager.this) {
                        try {
                            // pendingLoad is checked again under the lock, so when two prepare
                            // calls race, only the first one parses; the second just posts
                            // updateTask.
                            if (pendingLoad) {
                                parseJsonConfig(context);
                            } else {
                                handler.post(updateTask);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "BackPopLayerManager");
        } else {
            updatePopupInfo();
        }
    }

    /**
     * Returns the text of the "back_3rdapp" key from third_app_config in resDir. It uses the
     * built-in default array when the dir is missing or not a directory, when the file is missing,
     * when the file is empty, or when the file is not valid JSON or lacks a non-empty
     * "back_3rdapp" value.
     */
    private String loadLocalConfig() {
        String jsonData;
        // json from fusion switch is not exists, we can also read from third_app_config
        Logger.log("BackPopLayerManager", "json from fusion switch is empty, load from old local data");
        File dir = new File(resDir);
        if (!dir.exists() || !dir.isDirectory()) {
            Logger.logParts("BackPopLayerManager", "res dir not exist or not a directory, ", dir);
            jsonData = "[{\"content\":\"返回百度\",\"logo\":\"http://pic0.cdn.example/common/lego/20180727/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"m16vpomd\",\"display_page\":\"0\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http://pic2.cdn.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"logo_webp\":\"http://pic2.cdn.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.webp\"}]";
        } else {
            File file = new File(dir, "third_app_config");
            if (!file.exists() || !file.isFile()) {
                Logger.log("BackPopLayerManager", "json file not exist or not a file");
                jsonData = "[{\"content\":\"返回百度\",\"logo\":\"http://pic0.cdn.example/common/lego/20180727/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"m16vpomd\",\"display_page\":\"0\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http://pic2.cdn.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"logo_webp\":\"http://pic2.cdn.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.webp\"}]";
            } else {
                jsonData = LockedFileUtils.readFile(file.getAbsolutePath());
                if (TextUtils.isEmpty(jsonData)) {
                    Logger.log("BackPopLayerManager", "json config is empty, just return");
                    jsonData = "[{\"content\":\"返回百度\",\"logo\":\"http://pic0.cdn.example/common/lego/20180727/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"m16vpomd\",\"display_page\":\"0\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http://pic2.cdn.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"logo_webp\":\"http://pic2.cdn.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.webp\"}]";
                } else {
                    try {
                        JSONObject json = new JSONObject(jsonData);
                        // optString gives an empty string for a missing key, and the check below
                        // then turns that into the default array.
                        jsonData = json.optString("back_3rdapp");
                    } catch (JSONException e) {
                        jsonData = null;
                    }
                    if (TextUtils.isEmpty(jsonData)) {
                        jsonData = "[{\"content\":\"返回百度\",\"logo\":\"http://pic0.cdn.example/common/lego/20180727/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"m16vpomd\",\"display_page\":\"0\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http://pic2.cdn.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"logo_webp\":\"http://pic2.cdn.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.webp\"}]";
                    }
                }
            }
        }
        return jsonData;
    }

    /**
     * Takes the entry list from the "third_app_float_json" preference first, then from
     * loadLocalConfig. If the local text is also not a valid array, the JSONException reaches
     * prepare's catch block and pendingLoad stays true, so the next prepare tries again.
     */
    private void parseJsonConfig(Context context) throws JSONException {
        String jsonData = SharedPrefs.getString(context, "third_app_float_json", "");
        if (TextUtils.isEmpty(jsonData)) {
            // json from fusion switch is not exists, we can also read from third_app_config
            Logger.log("BackPopLayerManager", "json from fusion switch is empty, use local json config");
            jsonData = loadLocalConfig();
        }
        JSONArray array;
        try {
            array = new JSONArray(jsonData);
        } catch (JSONException e) {
            Logger.log("BackPopLayerManager", "json from fusion switch is invalid, use local json config");
            // A preference value that is not a valid JSON array falls back to the local or default
            // config instead of failing the whole load.
            array = new JSONArray(loadLocalConfig());
        }
        PopupEntry entry;
        JSONObject object;
        Logger.log("BackPopLayerManager", "parse json data start......");
        for (int i = 0; i < array.length(); i++) {
            object = array.optJSONObject(i);
            if (object != null) {
                entry = new PopupEntry();
                entry.sid = object.optString("sid", "");
                entry.packageName = object.optString("package", "");
                entry.background = object.optString("background", "");
                entry.logo = object.optString("logo", "");
                entry.content = object.optString("content", "");
                // Only the exact text "1" counts as true: show_close defaults to shown,
                // display_page defaults to off, and a value such as "true" reads as false.
                entry.showClose = object.optString("show_close", "1").equals("1");
                entry.displayPage = object.optString("display_page", "0").equals("1");
                // An entry without a sid is keyed by its package name instead; if both are empty,
                // the entry is skipped.
                if (TextUtils.isEmpty(entry.sid)) {
                    entry.sid = entry.packageName;
                }
                if (!TextUtils.isEmpty(entry.sid)) {
                    popupEntries.put(entry.sid, entry);
                }
                if (!TextUtils.isEmpty(entry.packageName)) {
                    popupEntries.put(entry.packageName, entry);
                }
            }
        }
        // Cleared only after every entry is stored; updateTask is then posted so the matching
        // entry is applied on the main thread.
        pendingLoad = false;
        Logger.log("BackPopLayerManager", "parse json data end......");
        handler.post(updateTask);
    }

    /**
     * Prefers a "thirdapp" subfolder: for "/data/res" with an existing "/data/res/thirdapp", it
     * returns that subfolder's absolute path, otherwise "/data/res" unchanged.
     */
    private String resolveThirdAppDir(String resPath) {
        if (TextUtils.isEmpty(resPath)) return "";

        File dir = new File(resPath, "thirdapp");
        if (dir.exists() && dir.isDirectory()) {
            return dir.getAbsolutePath();
        }
        return resPath;
    }

    /**
     * Looks up the entry by sourceId, then by packageName. A logo that is empty or does not start
     * with "http" is read as a file in resDir and decoded into the close drawable; any other logo
     * is kept as a URL decoration. The background is always tried as a file in resDir.
     */
    private void updatePopupInfo() {
        if (TextUtils.isEmpty(sourceId)) {
            Logger.log("BackPopLayerManager", "mSourceId is emtpy, no need to update backPopInfo");
            return;
        }
        PopupEntry entry = popupEntries.get(sourceId);
        if (entry == null) {
            entry = popupEntries.get(packageName);
        }
        // When no entry matches, popupInfo keeps its current values, but the update message below
        // is still sent.
        if (entry != null) {
            if (!TextUtils.isEmpty(entry.packageName)) {
                popupInfo.setPackageName(entry.packageName);
            }
            popupInfo.setContent(entry.content);
            File resFile;
            if (TextUtils.isEmpty(entry.logo) || !entry.logo.startsWith("http")) {
                resFile = new File(resDir, entry.logo);
                if (resFile.exists() && resFile.isFile()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(resFile.getAbsolutePath());
                    if (bitmap != null) {
                        popupInfo.setCloseDrawable(new BitmapDrawable(bitmap));
                    }
                }
            } else {
                popupInfo.setDecoration(entry.logo);
            }
            resFile = new File(resDir, entry.background);
            if (resFile.exists() && resFile.isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(resFile.getAbsolutePath());
                if (bitmap != null) {
                    popupInfo.setIconDrawable(new BitmapDrawable(bitmap));
                }
            }
            // mFlag (display_page) makes the popup global: it is shown on every resumed activity
            // and survives dismissPopupUnlessGlobal(false).
            popupInfo.mShowClose = entry.showClose;
            popupInfo.mFlag = entry.displayPage;
        }
        Logger.logParts("BackPopLayerManager", "updateBackPopInfo end, ", popupInfo.toString());

        handler.sendEmptyMessage(MSG_POP_INFO_UPDATE);
    }

    /**
     * Reads the BackPopupInfo that the main process publishes through the provider under
     * "backpop_info". Its title carries the sid, because setSourceId stores the sid as the title.
     * The steps match handleIntent, except that no launching activity is recorded and no change is
     * broadcast.
     */
    private void syncFromMainProcess(Context context) {
        BackPopupInfo popInfo = (BackPopupInfo) QyContextProvider.obtain(context, "backpop_info");
        if (popInfo == null) {
            return;
        }
        Logger.log("BackPopLayerManager", "update backpop info from main process");
        Context appContext = ContextUtil.getContext(context);
        String action = popInfo.mAction;
        String content = popInfo.mContent;
        String packageName = popInfo.mPackageName;
        String sourceId = popInfo.mTitle;
        // Action and content are applied only as a pair; if either is empty, both keep their
        // current values.
        if (!StringUtils3.isNullOrEmpty(action) && !StringUtils3.isNullOrEmpty(content)) {
            setActionAndContent(action, content);
        }

        // Either identifier is enough; each setter ignores an empty value, and a non-empty one
        // triggers prepare.
        if (!StringUtils3.isNullOrEmpty(packageName)
                || !StringUtils3.isNullOrEmpty(sourceId)) {
            setPackageName(appContext, packageName);
            setSourceId(appContext, sourceId);
            setAction(action);
        }
        allowShow = this.popupInfo.isLaunchable();
    }

    /**
     * Takes the "deeplink" query parameter as the action when present and otherwise "action". Any
     * Throwable is caught and printed, so a malformed URI does not break activity creation.
     */
    public void handleIntent(Activity activity, Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            try {
                String content = uri.getQueryParameter("content");
                String action = uri.getQueryParameter("deeplink");
                if (TextUtils.isEmpty(action)) {
                    action = uri.getQueryParameter("action");
                }
                String packageName = uri.getQueryParameter("package");
                String sourceId = uri.getQueryParameter("sid");
                if (!StringUtils3.isNullOrEmpty(action) && !StringUtils3.isNullOrEmpty(content)) {
                    setActionAndContent(action, content);
                }

                if (!StringUtils3.isNullOrEmpty(packageName) || !StringUtils3.isNullOrEmpty(sourceId)) {
                    setPackageName(activity, packageName);
                    setSourceId(activity, sourceId);
                    setAction(action);
                }
                allowShow = this.popupInfo.isLaunchable();
                // Only a launchable result records the launching activity and notifies observers
                // of the provider URI, which is how plugin processes learn of the change.
                if (allowShow) {
                    lastActivity = activity.getClass().getName();
                    launchPage = resolveActivityType(lastActivity);
                    if (QyContext.isMainProcess(activity)) {
                        // notify data sync to other process
                        activity.getContentResolver().notifyChange(QyContextProvider.buildUri(activity, "backpop_info"), null);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a class name to a page type: "a.VideoPlayerActivity" gives "Player", "a.MainActivity"
     * gives "Home", and "a.MyWebViewActivity" gives "Webview" (matched without regard to case);
     * anything else gives an empty type.
     */
    private String resolveActivityType(String activity) {
        if (TextUtils.isEmpty(activity)) return "";

        if (activity.endsWith("PlayerActivity")) {
            return "Player";
        } else if (activity.endsWith("MainActivity")) {
            return "Home";
        } else if (activity.toLowerCase().contains("webview") || activity.endsWith("ADActivity")) {
            return "Webview";
        }
        return "";
    }

    /**
     * An empty sid is ignored; otherwise it is stored, mirrored into the popup title, and prepare
     * runs again so the matching entry gets applied.
     */
    public void setSourceId(Context context, String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            Logger.log("BackPopLayerManager", "sourceId is empty then return");
            return;
        }
        this.sourceId = sourceId;
        popupInfo.setTitle(sourceId);
        prepare(context);
    }

    /**
     * With no sid set yet, the package name also becomes the sid through setSourceId, which calls
     * prepare itself; either way, prepare runs once per call.
     */
    public void setPackageName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Logger.log("BackPopLayerManager", "packageName is empty then return");
            return;
        }
        this.packageName = packageName;
        popupInfo.setPackageName(packageName);
        if (TextUtils.isEmpty(sourceId)) {
            setSourceId(context, packageName);
        } else {
            prepare(context);
        }
    }

    public void setAction(String action) {
        popupInfo.setAction(action);
    }

    public void setActionAndContent(String action, String content) {
        popupInfo.setAction(action);
        popupInfo.setContent(content);
    }

    /**
     * Does nothing unless allowShow is set. A global popup shows on any activity; otherwise it
     * shows only on the launching activity or on one of the same page type.
     */
    public void showForActivity(Activity activity, String launchPage) {
        if (!allowShow) {
            Logger.log("BackPopLayerManager", "mAllowShow is false, disable it");
            return;
        }
        View contentView = activity.getWindow().getDecorView();
        if (popupInfo.mFlag) {
            showPopup(contentView);
        } else if (isSameLaunchPage(activity.getClass().getName(), launchPage)) {
            showPopup(contentView);
        } else {
            Logger.log("BackPopLayerManager", "launchPage is not same, do not show");
        }
    }

    /**
     * Returns true for the same class name as lastActivity. Otherwise, when a launch was recorded,
     * it compares page types: with lastActivity "a.MainActivity" and type "Home", a call with
     * "b.Other" and "Home" returns true. With no launch recorded, it returns false.
     */
    private boolean isSameLaunchPage(String activity, String launchPage) {
        if (TextUtils.equals(activity, lastActivity)) {
            return true;
        }
        if (!TextUtils.isEmpty(lastActivity)) {
            return TextUtils.equals(launchPage, this.launchPage);
        }
        return false;
    }

    /**
     * Only stores the anchor and queues the message; the window work happens later on the main
     * thread.
     */
    public void showPopup(View anchorView) {
        this.anchorView = anchorView;
        handler.sendEmptyMessage(MSG_SHOW_BACK_LAYER);
    }

    public void dismissPopup() {
        dismissPopupUnlessGlobal(true);
    }

    /**
     * Passing true always dismisses, while false dismisses only a non-global popup. Clearing the
     * anchor first makes a show message still in the queue do nothing.
     */
    public void dismissPopupUnlessGlobal(boolean checkState) {
        if (checkState || !popupInfo.mFlag) {
            anchorView = null;
            handler.sendEmptyMessage(MSG_DISMISS_BACK_LAYER);
        } else {
            Logger.log("BackPopLayerManager", "cannot dismiss due to global show");
        }
    }

    /**
     * Keeps a window that is already showing on the same root view and dismisses any other. When
     * popupInfo says to show, it reconfigures the window and queues its show; a window that is
     * already showing just takes the new settings.
     */
    private void refreshPopup() {

        // The window was created on the anchor's root view, so matching root views means the same
        // window can be reused.
        boolean added = (popupWindow != null && popupWindow.isShowing())
                ? popupWindow.getAnchorView() == anchorView.getRootView() : false;
        if (added) {
            // popupwindow is already display, just update view
            Logger.log("BackPopLayerManager", "popupwindow is already display in window, just update");
        } else {
            dismissPopupWindow();
        }
        if (popupInfo.shouldShow()) {
            // apply the current popup info to the popup window
            configurePopup(anchorView.getRootView());
            // Add the popup window if it is not already added
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null && !popupWindow.isShowing()) {
                        Logger.log("BackPopLayerManager", "show popupwindow");
                        popupWindow.show();
                        dismissed = false;
                        if (callback != null) {
                            callback.onPopupShown();
                        }
                    }
                }
            });
        }
    }

    /**
     * Notified of shows, clicks and dismissals; every call site checks it for null, and reset
     * clears it.
     */
    PopupCallback callback;
    /**
     * Reuses the current window or creates one on the given root view. A logo URL wins over the
     * decoded drawable, and both click listeners are replaced with new ones bound to this manager
     * on each call.
     */
    private void configurePopup(View view) {
        if (popupWindow == null) {
            popupWindow = new TipPopup(view);
        }
        popupWindow.setText(popupInfo.mContent);
        if(!TextUtils.isEmpty(popupInfo.mDecoration)){
            popupWindow.setLogoUrl(popupInfo.mDecoration);
        }else{
            popupWindow.setLogo(popupInfo.mCloseDrawable);
        }
        popupWindow.setBackground(popupInfo.mIconDrawable);
        popupWindow.setCloseVisible(popupInfo.mShowClose);
        popupWindow.setOnCloseClickListener(new DismissClickListener(this));
        popupWindow.setOnBackClickListener(new ActionClickListener(this));
    }

    /**
     * Does nothing unless the window is showing; otherwise it dismisses the window, drops it so
     * the next configure builds a new one, and tells the callback.
     */
    final void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            Logger.log("BackPopLayerManager", "dismiss popupWindow");
            popupWindow.dismiss();
            dismissed = true;
            popupWindow = null;
            if (callback != null) {
                callback.onPopupDismissed();
            }
        }
    }

    /**
     * Clears the anchor, popup info, ids and callback, but keeps allowShow, lastActivity, the
     * parsed entries and pendingLoad, so the config is not parsed again.
     */
    final void reset() {
        this.anchorView = null;
        popupInfo.reset();
        sourceId = "";
        packageName = "";
        this.callback = null;
    }

    /**
     * handleMessage matches these codes as literal case values, so changing a value here also
     * needs the switch changed.
     */
    static final int MSG_SHOW_BACK_LAYER = 1;
    static final int MSG_DISMISS_BACK_LAYER = 2;
    static final int MSG_POP_INFO_UPDATE = 3;

    /**
     * One parsed config element; its defaults match the ones parseJsonConfig uses for missing
     * keys.
     */
    class PopupEntry {
        String sid;
        String packageName;
        String background;
        String logo;
        String content;
        boolean showClose = true;
        boolean displayPage = false;
    }

    /**
     * Each created activity passes its intent to handleIntent, and the first one created in a
     * plugin process also pulls state from the main process. Resume and pause show or dismiss the
     * popup only while it is global.
     */
    class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private boolean contextShown = false;

        private boolean isGlobalShow() {
            return popupInfo.mFlag;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.log("BackPopLayerManager", "onActivityCreated");
            handleIntent(activity, activity.getIntent());
            // contextShown is set only inside the plugin-process branch, so the sync from the main
            // process happens at most once per instance.
            if (!contextShown) {
                if (QyContext.isPluginProcess(activity)) {
                    syncFromMainProcess(activity);
                    contextShown = true;
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.log("BackPopLayerManager", "onActivityResumed");
            if (isGlobalShow()) {
                // check from global config firstly
                showForActivity(activity, "");
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.log("BackPopLayerManager", "onActivityPaused");
            if (isGlobalShow()) {
                // check dismiss state from global config
                dismissPopup();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * onPopupShown fires after the window shows, the click hooks fire before the dismissal, and
     * onPopupDismissed comes from dismissPopupWindow.
     */
    public interface PopupCallback {
        void onPopupShown();
        void onCloseClicked(View view);
        void onActionClicked(View view);
        void onPopupDismissed();
    }
}
