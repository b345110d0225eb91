/*
 * Manages dynamically loaded modules: each module id maps to an APK in an app-private directory,
 * versioned by an integer kept in DefaultSPKit. updateModules parses server data into entities and
 * installs those whose version exceeds the stored one. installEntity downloads a patch, swaps it
 * in as the new versioned APK, extracts native libraries and posts an install event. getModule
 * lazily loads the APK for the stored version with a DexClassLoader, instantiates the class
 * registered in PluginRegistry and caches it; loadLock guards loading, unloading and the APK swap
 * so a module is not loaded while being replaced.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;

import com.iqiyi.datasource.network.reqapi.DynamicApi;
import com.iqiyi.spkit.DefaultSPKit;

import dalvik.system.DexClassLoader;

import iqiyi.com.dynamic.umeng.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import venus.DynamicBean;
import venus.DynamicEntity;

public class DynamicManager {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    static final Object installLock = new Object();
    static final Object loadLock = new Object();
    /**
     * Cache of instantiated modules by id; read without a lock on getModule's fast path, written
     * only under loadLock.
     */
    static Map<String, Object> modules = new HashMap<>();

    public static void init(Context context) {
        // appContext must be set before any path helper runs, since getModuleDir reads it.
        appContext = context.getApplicationContext();
        NetworkApi.getGlobalService(DynamicApi.class).getModules();
    }

    public static Object getModule(String id) {

        // Lock-free fast path; the lookup is repeated under loadLock so two threads cannot both
        // build the same module.
        Object impl = modules.get(id);
        if (impl != null)
            return impl;

        synchronized (loadLock) {
            impl = modules.get(id);
            if (impl != null)
                return impl;

            String path = getCurrentApkPath(id);
            File file = new File(path);
            if (!file.exists()) {
                // isPreloaded returns false for every id, so a missing APK file makes this return
                // null.
                if (isPreloaded(id)) {
                    synchronized (installLock) {
                        if (!file.exists()) {
                            installFromAssets(id);
                            if (!file.exists())
                                return null;
                        }
                    }
                } else {
                    return null;
                }
            }

            try {
                // The module directory serves as the optimized-dex directory, lib as the native
                // library path and this class's loader as parent; the class named in
                // PluginRegistry for id is built with its no-argument constructor.
                impl = new DexClassLoader(
                        path,
                        getModuleDir(id),
                        getLibDir(id),
                        DynamicManager.class.getClassLoader()
                ).loadClass(PluginRegistry.implClasses.get(id)).newInstance();
            } catch (Exception ignored) {
                // impl is still null here, so any load failure yields null and nothing is cached.
                return impl;
            }

            try {
                modules.put(id, impl);
            } catch (Exception ignored) {
            }
            return impl;
        }
    }

    static void installFromAssets(String id) {
        if (isPreloaded(id)) {
            copyAssetTo(id, getApkPath(id, 1));
            // Records version 1, matching the file name getApkPath(id, 1) just written.
            DefaultSPKit.getInstance().putInt(id, 1);
            extractLibs(id);
        }
    }

    static boolean isPreloaded(String id) {
        return false;
    }

    public static void updateModules(List<String> modules) {
        if (modules == null || modules.isEmpty())
            return;

        // Only the first string is parsed; it holds the JSON list of all entities.
        JsonList json = JsonUtil2.parseObject(modules.get(0), JsonList.class);
        List<DynamicEntity> entities = DynamicBean.fromJsonArray(json);
        // This lock is DynamicManager.class, separate from loadLock, so it only serialises
        // concurrent update runs.
        synchronized (DynamicManager.class) {
            for (DynamicEntity e : entities)
                if (needsUpdate(e))
                    installEntity(e);
        }
    }

    public static void unloadModule(String id) {
        synchronized (loadLock) {
            modules.remove(id);

            switch (id) {
                case "umeng":
                    MobclickAgent.onClearOldVerCache();
                    break;
                case "xcrash":
                    XCrashHolder.clearXCrash();
                    break;
            }
        }
    }

    static boolean needsUpdate(DynamicEntity ent) {
        if (ent == null)
            return false;

        // A missing entry defaults to 0 here, so any entity with a positive version installs;
        // stored 3 and entity 4 gives true, equal versions give false.
        int curVer = DefaultSPKit.getInstance().getInt(ent.id, 0);
        return ent.version > curVer;
    }

    static boolean installEntity(DynamicEntity ent) {
        if (ent == null)
            return false;

        String patchPath = getPatchPath(ent.id);
        File patchFolder = new File(patchPath).getParentFile();
        if (!patchFolder.exists())
            patchFolder.mkdirs();

        File folder;
        FileInputStream is;
        DynamicDownloader downloader = new DynamicDownloader();
        // download retries and, when a CRC is given, checks the file at patchPath before anything
        // is replaced.
        if (downloader.download(appContext, ent, patchPath, true)) {
            synchronized (loadLock) {
                // Runs under loadLock, which is reentrant here, so no getModule can load the old
                // APK while its files are deleted.
                unloadModule(ent.id);
                try {
                    folder = new File(getModuleDir(ent.id));
                    // Clears old APKs and libraries but keeps the .patch file just downloaded,
                    // which is read next.
                    DynamicDownloader.deleteDirExceptPatches(folder);
                    is = new FileInputStream(new File(patchPath));
                    if (FileUtils3.writeStreamToFile(is, getApkPath(ent.id, ent.version))) {
                        // The version is stored before extractLibs because extractLibs finds the
                        // APK through getCurrentApkPath, which reads this value.
                        DefaultSPKit.getInstance().putInt(ent.id, ent.version);
                        extractLibs(ent.id);
                        DynamicDownloader.deleteFileOrThrow(new File(getPatchPath(ent.id)));
                        EventBusHolder.post(new StringIntEvent(ent.id, ent.version));
                    }
                } catch (IOException e) {
                    // An IOException, such as from opening the patch or failing to delete it,
                    // returns false; other exceptions are logged and the method still returns
                    // true.
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        return false;
    }

    static boolean copyAssetTo(String id, String dstPath) {
        try {
            // The asset path is dynamic/<id>.jpg; the stream is closed by writeStreamToFile.
            String assetPath = "dynamic" + File.separator + id + ".jpg";
            InputStream is = appContext.getAssets().open(assetPath);
            if (FileUtils3.writeStreamToFile(is, dstPath))
                return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    static void extractLibs(String id) {
        String moduleDir = getModuleDir(id);
        // Libraries are unpacked to a temp folder, the best ABI match for each name is copied into
        // the module's lib folder (getLibDir), then temp is removed even when nothing was found.
        File libsDir = new File(moduleDir, "temp");
        Set<String> libNames = FileUtils3.extractLibs(getCurrentApkPath(id), libsDir);
        if (libNames != null) {
            for (String name : libNames)
                FileUtils3.copyNativeLibs(libsDir, name, moduleDir);
        }
        FileUtils3.deleteRecursively(libsDir);
    }

    public static boolean applyPatch(String id, String patchFile) {
        String curPath = getCurrentApkPath(id);
        // Overwrites the APK for the current stored version without changing that version, then
        // refreshes the extracted libraries.
        if (FileUtils3.copyFile(patchFile, curPath)) {
            extractLibs(id);
            return true;
        }
        return false;
    }

    public static String getCurrentApkPath(String id) {
        // Defaults to version 1 when nothing is stored, unlike needsUpdate's 0.
        int version = DefaultSPKit.getInstance().getInt(id, 1);
        return getApkPath(id, version);
    }

    public static String getApkPath(String id, int ver) {
        // For id umeng and version 2 this gives <module dir>/umeng-2.apk inside the umeng
        // subfolder.
        return getModuleDir(id) + File.separator + id + "-" + ver + ".apk";
    }

    public static String getPatchPath(String id) {
        return getModuleDir(id) + File.separator + id + ".patch";
    }

    public static String getLibDir(String id) {
        return getModuleDir(id) + File.separator + "lib";
    }

    /**
     * Module files live in the app-private directory Context.getDir gives for the name dynamic,
     * one subfolder per id.
     */
    static String getModuleDir(String id) {
        return appContext.getDir("dynamic", Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator + id;
    }

    public static Set<String> getModuleNames() {
        // Returns the registry map's live key set, not a copy.
        return PluginRegistry.implClasses.keySet();
    }

    public static void reportInstall(StringIntEvent event) {
        switch (event.message) {
            case "umeng":
                MobclickAgent.ensureLoaded();
                break;
            case "xcrash":
                break;
        }
        // Message umeng with code 2 sends the event insumeng with value "2".
        MobclickAgent.onEvent(appContext, "ins" + event.message, "" + event.code);
    }
}
