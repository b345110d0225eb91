/*
 * Holds the settings for the native PumaPlayer core and the Cupid library, and runs their one-time
 * startup. Callers get the shared instance from getInstance, chain the setters to fill in context,
 * ids, platform code, user, device id and logging flags, then call init. init, guarded by the
 * initialized flag, loads and creates Cupid, prepares directories and parameters for PumaPlayer,
 * sets its log output state and applies a decoder configuration. The setters only store values, so
 * they take effect only when they run before init.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.Client;
import com.norvabex.cupid.constant.CupidClientType;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.PumaPlayer;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PumaManager {
    final static String TAG = "bud";
    Context context;
    String businessUser;
    String deviceId;
    int p1Id;
    String platformCode;
    int p2Id;
    /**
     * When true, init uses decoder type 0 instead of 4, and initializePlayer sends a fixed
     * platform code in place of platformCode.
     */
    boolean useTestPlatform = false;
    boolean printInConsole = false;
    static PumaManager instance;
    /**
     * 4 MiB, that is 1024 * 1024 * 4 = 4194304, passed on as max_memory_size.
     */
    int maxMemorySize = 1024* 1024 * 4;
    String extendInfo = "{}";

    /**
     * Set only after every step inside init has run, so an exception thrown during startup leaves
     * it false and a later init call tries again.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Creates the single instance lazily; synchronizing on the class stops two threads from each
     * creating one.
     */
    public synchronized static PumaManager getInstance() {
        if (null == instance) {
            instance = new PumaManager();
        }
        return instance;
    }

    PumaManager() {
    }

    public PumaManager setContext(Context context) {
        // Only the application context is kept, so passing an Activity does not hold on to it; a
        // null argument throws here.
        this.context = context.getApplicationContext();
        // Returns the static instance rather than this; the two are the same object when the chain
        // starts from getInstance.
        return instance;
    }

    public PumaManager setPlatformCode(String code) {
        this.platformCode = code;
        return instance;
    }

    public PumaManager setBusinessUser(String userName) {
        this.businessUser = userName;
        return instance;
    }

    public PumaManager setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return instance;
    }

    public PumaManager setPrintInConsole(boolean print) {
        this.printInConsole = print;
        return instance;
    }

    public PumaManager setUseTestPlatform(boolean useTestPlatform) {
        this.useTestPlatform = useTestPlatform;
        return instance;
    }

    public PumaManager setIds(int p1, int p2) {
        this.p1Id = p1;
        this.p2Id = p2;
        return instance;
    }

    public void init() {
        // Double-checked: this fast check skips the lock once startup is done, and the check
        // inside the lock stops a thread that was waiting from starting up a second time.
        if (initialized.get()) {
            return;
        }
        synchronized (this) {
            if (initialized.get()) {
                return;
            }
            checkContext(context);
            //initialize cupid
            initCupid(context);
            //Initial PumaPlayer
            initializePlayer(context);

            // Each setting goes out as its own one-key JSON string, and both keys get "1" or both
            // get "0" according to printInConsole.
            if (printInConsole) {
                PumaPlayer.SetMctoPlayerState("{\"open_puma_log_out\":\"1\"}");
                PumaPlayer.SetMctoPlayerState("{\"open_puma_log_to_console\":\"1\"}");
            } else {
                PumaPlayer.SetMctoPlayerState("{\"open_puma_log_out\":\"0\"}");
                PumaPlayer.SetMctoPlayerState("{\"open_puma_log_to_console\":\"0\"}");
            }

            int decoderType = 4;
            if (useTestPlatform) {
                decoderType = 0;
            }

            String config = buildDecoderConfig(decoderType);

            // buildDecoderConfig gives an empty string when no config was built or building
            // failed, and then nothing is sent.
            if (config != null && !TextUtils.isEmpty(config)) {
                PumaPlayer.SetMctoPlayerState(config);
            }
            initialized.set(true);
        }
    }

    void initializePlayer(Context context) {
        String libPath = context.getApplicationInfo().nativeLibraryDir + "/";
        MctoPlayerParams puma_params = new MctoPlayerParams();

        //module information
        JSONStringer mJSONStringer = new JSONStringer();
        String mModulePathJson = "";
        try {
            //拼接播放器内核需要的各个so的路径
            String ffmpegSoPath = libPath + "libffmpeg-armv7-neon.so";
            String mediaPlayerSoPath = libPath + "libmcto_media_player.so";
            String curlSoPath = libPath + "libmctocurl.so";
            // Maps each library file name to its full path, e.g.
            // {"libffmpeg-armv7-neon.so":"<nativeLibraryDir>/libffmpeg-armv7-neon.so", ...}.
            mModulePathJson = mJSONStringer.object().key("libffmpeg-armv7-neon.so").value(ffmpegSoPath)
                    .key("libmctocurl.so").value(curlSoPath)
                    .key("libmcto_media_player.so").value(mediaPlayerSoPath)
                    .endObject().toString();
            puma_params.module_path_json = mModulePathJson;
            puma_params.business_user = businessUser;
            Logger.log(TAG, mModulePathJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Folder on external storage that also holds the log file below; it is created with any
        // missing parent folders.
        String p2File = Environment.getExternalStorageDirectory().getAbsolutePath() + "/news_app/puma/";
        File p2FileObj = new File(p2File);
        if (!p2FileObj.exists()) {
            p2FileObj.mkdirs();
            Logger.log(TAG, "p2p cache dir created:" + p2File);
        }

        puma_params.log_path_file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/news_app/puma/puma.log";
        File pumaLogFile = new File(puma_params.log_path_file);
        if (!pumaLogFile.exists()) {
            // The log file is created empty when missing; an IOException is printed and startup
            // continues.
            try {
                pumaLogFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The config and data folders live under the app's private dataDir and are created when
        // they are missing.
        puma_params.config_root_directory = context.getApplicationInfo().dataDir + "/config_root_directory/";
        File p2p_root_dir = new File(puma_params.config_root_directory);
        if (!p2p_root_dir.exists()) {
            p2p_root_dir.mkdirs();
            Logger.log(TAG, "p2p cache dir created:" + puma_params.config_root_directory);
        }

        //puma临时目录参数赋值
        puma_params.data_root_directory = context.getApplicationInfo().dataDir + "/puma_root_dir/";
        File data_root_dir = new File(puma_params.data_root_directory);
        if (!data_root_dir.exists()) {
            data_root_dir.mkdirs();
            Logger.log(TAG, "p2p cache dir created:" + puma_params.data_root_directory);
        }


        puma_params.platform = 6;            // 设定puma平台
        if (!useTestPlatform) {
            puma_params.platform_code = platformCode;
        } else {
            puma_params.platform_code = "PLATFORM_CODE_PLACEHOLDER";
        }

        puma_params.print_in_console = printInConsole;  //在console打印的开关.
        puma_params.device_id = deviceId;
        puma_params.p1_id = p1Id;
        puma_params.p2_id = p2Id;
        puma_params.max_memory_size = maxMemorySize;
        puma_params.extend_info = extendInfo;
        // Every field set above is handed over, together with the context, in this single call.
        PumaPlayer.InitializeMctoPlayer(puma_params, context);
    }

    public void initCupid(Context context) {
        try {
            // findLibrary resolves the full path of libmctocurl.so and then libcupid.so from the
            // app's native library folders; curl is loaded before cupid.
            String curl = ((BaseDexClassLoader) context.getClassLoader()).findLibrary("mctocurl");
            String libCupid = ((BaseDexClassLoader) context.getClassLoader()).findLibrary("cupid");
            Cupid.loadLibCurl(curl);
            Cupid.loadLibCupid(libCupid);

            Cupid.initialise(context);

            CupidInitParam initParam = new CupidInitParam(
                    Client.CLIENT_A71_HEADLINES.value(),
                    CupidClientType.CLIENT_TYPE_GPHONE.value(),
                    "CupidUserId",
                    "UaaUserId",
                    "",
                    "3.0",
                    900,
                    800,
                    300,
                    "6.0",
                    "MobileKey",
                    "userAgent",
                    "",
                    "");
            Cupid.createCupid(initParam);
        } catch (Error e) {
            Logger.log(TAG, "initCupid: " + e);
        }
    }

    private String buildDecoderConfig(int decoderType) {
        String config = "";
        try {
            JSONObject decoderConfig = DecoderConfigBuilder.buildDecoderConfig(decoderType, -1);
            if (decoderConfig == null || TextUtils.isEmpty(decoderConfig.toString())) {
                return config;
            }
            JSONObject json = new JSONObject();
            // The decoder JSON is embedded as a string value rather than a nested object, e.g.
            // {"set_decoder_config":"{...}"}.
            json.put("set_decoder_config", decoderConfig.toString());
            config = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }


    void checkContext(Context context) {
        if (null == context) {
            return;
        }
    }
}
