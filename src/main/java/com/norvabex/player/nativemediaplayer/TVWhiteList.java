/*
 * Fetches a device capability whitelist on a background thread and reduces it to a small JSON
 * summary that is handed to a callback. GetTVWhitelist loads a native library and stores the
 * platform, domain and cache directory in static fields. It then starts a thread that runs
 * connServerForResult, then ParseJsonString (with a fallback to the cached file for platforms 3
 * and 8), then GenerateCallbckResult, and finally a stats ping for those same platforms. Each step
 * communicates only through static fields: strUrl, strResult, adapted_status, server_status and
 * response_time. Overlapping calls share and overwrite these fields.
 */
package com.norvabex.player.nativemediaplayer;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
返回结果对象：
{"SupportDolby":true,"SupportH265":true,"Support4K":true,"SupportLive":true,"SupportDRM":true}
*/
public class TVWhiteList {
    /**
     * Starts false and is set to true by GenerateCallbckResult once a filtered whitelist entry has
     * vod_h264_jisu_2k other than -1; nothing in this class sets it back to false.
     */
    public static boolean canCreatePumaPlayer = false;
    /**
     * Cleared at the start of each connServerForResult call and set to true only when the test
     * config file supplies a URL containing "http".
     */
    public static boolean DEBUG_MODE = false;

    /**
     * Also sent as isadapted in the ping; it keeps its previous value (0 initially) when no step
     * reaches one of the three cases, for example after an empty server response.
     */
    private static int adapted_status; // 1: 已适配.  2: vod_h264_jisu_2k 为 -1.  3: 没有匹配当前版本的whitelist
    /**
     * Set to 1 when getContent returned a non-empty body, and to 0 when it returned empty or when
     * ParseJsonString sees code A00003 or A00004.
     */
    private static int server_status; // 服务器status
    /**
     * Milliseconds measured around getContent, so it includes every retry and timeout.
     */
    private static int response_time; // 服务器响应时间
    /**
     * Platforms 3 and 8 query the server and use the file cache, platform 9 builds its result
     * locally, and any other value only logs an error.
     */
    private static int platform_;

    private static final String TAG = "TVWhiteList";

    /**
     * Holds the version-filtered whitelist entry as JSON; empty means no usable whitelist, and
     * GenerateCallbckResult empties it again when the entry rejects the device.
     */
    private static String strResult = "";
    /**
     * Built lazily by GetStrUrl; connServerForResult then appends the key query to this same field
     * or replaces it with a test URL.
     */
    private static String strUrl = "";
    private static String longyUrl = "";
    private static String g_domain = "";

    private static final String FILE_NAME = "whitelistfile.config";
    private static final String FILE_DIR_KEY = "local_whitelist_file_dir";
    /**
     * Must end with a path separator, because the file name is appended to it directly.
     */
    private static String whitelist_file_dir = "";
    private static String whitelist_file_full_path = "";

    /**
     * Builds the base fetch URL once and caches it; after that it returns the stored field as it
     * is. A non-empty g_domain picks the host, otherwise a built-in host is used, and the trailing
     * '?' lets query parameters be appended directly.
     */
    private static String GetStrUrl() {
        if(!strUrl.isEmpty()) {
            return strUrl;
        }
        if (g_domain != null && !g_domain.isEmpty()) {
            strUrl += "http://puma.api.";
            strUrl += g_domain;
            strUrl += "/kestrel/fetch?";
        } else {
            strUrl += "http://puma.api.";
            strUrl += String.valueOf(new char[]{'v', 'e', 'n', 'd', 'o', 'r', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e'});
            strUrl += "/kestrel/fetch?";
        }
        return strUrl;
    }

    /**
     * Builds the ping base URL once; the caller appends to a local copy, so this field keeps only
     * the base.
     */
    private static String GetLongyUrl() {
        if(!longyUrl.isEmpty()) {
            return longyUrl;
        }
        longyUrl += "http://msg.";
        longyUrl += "stats";
        longyUrl += ".example/v5/core/bmd?";
        return longyUrl;
    }

    /**
     * Empty until the worker thread has parsed a response, and empty again if
     * GenerateCallbckResult rejects the entry.
     */
    static String GetResult() {
        return strResult;
    }

    /**
     * Invoked on the worker thread, not on the caller's thread, with an empty string when no
     * whitelist applies.
     */
    public interface Callback {
        void finished(String jsonResult);
    }

    /**
     * Returns at once; all network and file work happens on the new thread. get_white_list_config
     * must be a JSON object; invalid JSON, or a missing local_whitelist_file_dir key, leaves the
     * cache paths unset. The same happens with a null mctoPlayerSoDir, which throws inside the
     * first try and is swallowed, so no library is loaded.
     */
    public static void GetTVWhitelist(int platform, String mctoPlayerSoDir, String gDomain, String get_white_list_config, final Callback callback) {
        platform_ = platform;
        g_domain = gDomain;

        //路径为空时采用System.loadLibrary，否则按路径加载
        try {
            if (mctoPlayerSoDir.isEmpty()){
                System.loadLibrary("mcto_media_player_whitelist");
            } else {
                System.load(mctoPlayerSoDir);
            }
        } catch (Throwable e) {
            // Load failures are only printed, so the whitelist fetch still starts.
            e.printStackTrace();
        }
        try {
            // optString yields an empty string when the key is absent, which skips the cache
            // setup.
            String local_file_dir = new JSONObject(get_white_list_config).optString(FILE_DIR_KEY);
            if(!local_file_dir.isEmpty()){
                // Plain concatenation, for example "/data/wl/" gives
                // "/data/wl/whitelistfile.config", while "/data/wl" would give
                // "/data/wlwhitelistfile.config".
                whitelist_file_full_path = local_file_dir + FILE_NAME;
                whitelist_file_dir = local_file_dir;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean need_write_to_file = false;
                String strRes = connServerForResult(GetStrUrl());
                // Only platforms 3 and 8 store the fresh response and fall back to it. The
                // fallback happens when parsing reports failure: an empty body, invalid JSON, or
                // code A00003 or A00004.
                if (platform_ == 3 || platform_ == 8) {
                    need_write_to_file = true;
                }
                boolean success = ParseJsonString(strRes, need_write_to_file);
                if (!success && need_write_to_file) {
                    // Passes false so that content read back from the cache is not written to it
                    // again.
                    ParseJsonString(readFromFile(), false);
                }

                // Runs after parsing so that strResult is final; it may set adapted_status to 1 or
                // 2 before the ping reads it.
                String jsonResult = GenerateCallbckResult();
                if (platform_ == 3 || platform_ == 8) {
                    SendToLongyPingBack(response_time, server_status);
                }
                if (callback != null) {
                    callback.finished(jsonResult);
                }
            }
        });

        thread.start();
    }

    /**
     * 获取本机CPU信息
     */
    private static String getCpuInfo() {
        // Tries CpuInfos first, then Build.HARDWARE, then a placeholder. Commas are replaced, so
        // "abc,def" becomes "abc_def".
        String platForm = "";
        //获取CPU型号
        platForm = CpuInfos.GetPlatform();
        if(platForm.isEmpty()) {
            platForm = Build.HARDWARE;
        }
        if (platForm.isEmpty()) {
            platForm = "[unknown-hw]";
        }

        return platForm.replace(',', '_');
    }

    /**
     * Converts the player version to major*1000+minor, for example "3.12.5" gives 3*1000+12 =
     * 3012. It then returns the whitelist entry that applies to that version, or "" if none does.
     * The version is parsed outside the try, so a malformed version string throws to
     * ParseJsonString, which catches it.
     */
    private static String FilterWhiteList(String whitelist){
        String filterWhitelist = "";
        if(!whitelist.isEmpty()) {
            String version = CpuInfos.GetMctoPlayerVersion();
            int idx = version.indexOf('.');
            int major = Integer.valueOf(version.substring(0, idx));
            idx = version.lastIndexOf('.');
            int minor = Integer.valueOf(version.substring(version.indexOf('.') + 1, idx));
            int mctoPlayerVersion = major * 1000 + minor;
            try {
                Object json = new JSONTokener(whitelist).nextValue();
                if (json instanceof JSONArray) {
                    JSONArray json_array = (JSONArray) json;
                    int idx_ = -1;
                    // Assumes entries are sorted by ascending version. It keeps the last entry
                    // whose version is at or below the player's version and stops at the first
                    // higher one. With versions [none→3000, 3010, 3020] and player 3012, index 1
                    // is chosen.
                    for (int i = 0; i < json_array.length(); i++) {
                        JSONObject json_obj = json_array.getJSONObject(i);
                        int whitev = json_obj.optInt("version");
                        if(whitev == 0){
                            // A missing or zero version counts as 3000.
                            whitev = 3000;
                        }
                        if(mctoPlayerVersion >= whitev) {
                            idx_ = i;
                            Log.i(TAG, "use white list version whitev " + whitev);
                        } else {
                            break;
                        }
                    }
                    if(idx_ != -1) {
                        filterWhitelist = json_array.getJSONObject(idx_).toString();
                    } else {
                        filterWhitelist = "";
                    }
                } else if(json instanceof JSONObject){
                    JSONObject json_obj = (JSONObject) json;
                    int whitev = json_obj.optInt("version");
                    if(whitev == 0){
                        whitev = 3000;
                    }
                    if(mctoPlayerVersion >= whitev) {
                        filterWhitelist = json.toString();
                        Log.i(TAG, "use white version object whitev " + whitev);
                    }
                }

                // Also reached when the JSON is neither an array nor an object. If parsing throws,
                // this line is skipped and adapted_status is left unchanged.
                if(filterWhitelist.isEmpty()){
                    adapted_status = 3;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return filterWhitelist;
    }

    /**
     * Returns the raw response text. Platforms 3 and 8 fetch it over HTTP and record server_status
     * and response_time. Platform 9 builds an equivalent response locally, and other platforms get
     * "".
     */
    private static String connServerForResult(String strUrl) {
        DEBUG_MODE = false;
        String model_name = Build.MODEL;
        if(model_name.isEmpty()) {
            model_name = Build.PRODUCT;
        }
        String productname = "productname-[" + Build.PRODUCT + "]";

        if (platform_ == 3 || platform_ == 8) {
            //拼接url
            String key = "";
            String default_key = "";
            try {
                String platForm = getCpuInfo();
                // The key combines model and CPU, while default_key uses only the CPU, which
                // ParseJsonString's default_value fallback pairs with. Model "X1" and CPU "abc"
                // give "tv-{model-[X1]|cpuinfo-[abc]}".
                key = "tv-{model-[" + model_name + "]|cpuinfo-[" + platForm + "]}";
                default_key = "tv-{cpuinfo-[" + platForm + "]}";
            } catch (Throwable e) {
                e.printStackTrace();
            }

            //检测本地文件是否存在。如果sdcard下面有个配置文件 puma_config，表示用来测试的。path 为/sdcard/puma/puma_config/
            File whilist_test_server = new File(Environment.getExternalStorageDirectory() + "/puma/puma_config");
            if (whilist_test_server.exists()) {
                BufferedReader reader = null;
                FileReader file_reader = null;
                try {
                    file_reader = new FileReader(whilist_test_server);
                    reader = new BufferedReader(file_reader);
                    String line = "";
                    // Stops at the first line whose text before ':' equals whitelist_test_server,
                    // ignoring case. Lines without ':' are skipped.
                    while ((line = reader.readLine()) != null) {
                        if (line.indexOf(":") < 0) {
                            continue;
                        }
                        String tag = line.substring(0, line.indexOf(":"));
                        if (tag.compareToIgnoreCase("whitelist_test_server") == 0) {
                            String ip_address = line.substring(line.indexOf(":") + 1).trim();
                            // The value replaces strUrl entirely, so the key query below is
                            // appended to the test URL instead of the built-in one.
                            if (ip_address != null && !ip_address.isEmpty() && ip_address.indexOf("http") != -1) {
                                strUrl = ip_address;
                                DEBUG_MODE = true;
                            }
                            // Ends the scan even when the value was rejected for lacking "http".
                            break;

                        }

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    if (file_reader != null) {
                        try {
                            file_reader.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            Log.d(TAG, "requested URL key = " + key + ", default = " + default_key + ", " + productname);

            try {
                // Appends to the shared field; if encoding fails, the request goes out without a
                // key query.
                strUrl += "key=" + URLEncoder.encode(key, "utf-8")
                        + "&default_key=" + URLEncoder.encode(default_key, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The DNS lookup only feeds this log line. It always resolves the built-in host, even
            // when g_domain or a test URL is in use.
            Log.d(TAG, "WhiteList server IP: " + getIP("puma.api." + String.valueOf(new char[]{'v', 'e', 'n', 'd', 'o', 'r', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e'})));
            // connServer
            long startConnTime = System.currentTimeMillis();
            // Up to three attempts, so response_time can span several timeouts.
            String strRes = getContent(strUrl, 2);
            long endConnTime = System.currentTimeMillis();

            server_status = strRes.isEmpty() ? 0 : 1;
            response_time = (int) (endConnTime - startConnTime);

            return strRes;
        } else if (platform_ == 9) {
            String strkey = "gphonevr-" + "{model-[" + model_name + "]" + "}";
            // Wraps the local result in the same envelope the server uses (code A00000, with value
            // holding a result string), so ParseJsonString and GenerateCallbckResult treat it
            // unchanged. vod_h264_jisu_2k is 4 from API level 18 upward and -1 below, and -1 later
            // blocks player creation. This local variable shadows the field.
            String strResult = "";
            try {
                JSONObject jResult_item1 = new JSONObject();
                jResult_item1.put("vod_h264_jisu_2k", Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? 4 : -1);
                JSONObject jResult_other = new JSONObject();
                jResult_other.put("codec_flag2", 1);
                jResult_item1.put("other", jResult_other.toString());
                JSONObject jResult = new JSONObject();
                jResult.put("result", jResult_item1);

                JSONObject jResponse = new JSONObject();
                jResponse.put("code", "A00000");
                jResponse.put("value", jResult.toString());

                strResult = jResponse.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return strResult;
        } else {
            Log.e(TAG, "platform error!! " + platform_);
            return "";
        }
    }

    /**
     * Sends a single attempt (maxRetryTime 0) and ignores the response. tv_device joins model, CPU
     * count, CPU info, SDK level and brand with '-', for example "X1-4-abc-28-Brand". If building
     * the query throws, the assignment never happens and only the base URL is requested.
     */
    static final void SendToLongyPingBack(int response_time, int server_status) {
        String longyUrl = GetLongyUrl();
        try {
            StringBuffer tv_device = new StringBuffer(Build.MODEL.isEmpty() ? Build.PRODUCT : Build.MODEL).append("-")
                    .append(CpuInfos.GetCpuCount()).append("-").append(getCpuInfo()).append("-")
                    .append(Build.VERSION.SDK_INT).append("-").append(Build.BRAND);
            longyUrl += "t=pfmc&success=" + String.valueOf(server_status)
                    + "&tm1=" + String.valueOf(response_time) + "&bgv=" + String.valueOf("3.0")
                    + "&tv_device=" + URLEncoder.encode(tv_device.toString(), "utf-8")
                    + "&isadapted=" + String.valueOf(adapted_status)
                    + "&krv=" + CpuInfos.GetMctoPlayerVersion();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        getContent(longyUrl, 0);
        return;
    }

    /**
     * 获取ip地址
     *
     * @param strUrl 主机名
     * @return 服务器ip 地址
     */
    private static String getIP(String strUrl) {
        try {
            return InetAddress.getByName(strUrl).getHostAddress().toString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.i(TAG, "Unknown Host");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "Unknown Host";
    }

    /**
     * 获取网页内容
     *
     * @param strUrl 连接地址
     * @return 网页内容
     */
    private static String getContent(String strUrl, int maxRetryTime) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        String strRes = "";
        boolean finish = false;
        for (int i = 0; i <= maxRetryTime; i++) {
            if (finish) {
                break;
            }
            if (i > 0) {
                Log.w(TAG, "retry: " + i + "/" + maxRetryTime);
            }

            try {
                URL url = new URL(strUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // 收到200后不再重试
                    finish = true;
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    strRes = sb.toString();
                    Log.i(TAG, "strRes = " + strRes);
                }
            } catch (SocketTimeoutException e) {
                Log.w(TAG, "SocketTimeoutException happens!!");
            } catch (IOException e) {
                Log.w(TAG, "IOException happens!!");
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } finally {
                        // Returns from inside finally as soon as a body was read, skipping the
                        // remaining attempts.
                        if (!strRes.isEmpty()) {
                            return strRes;
                        }
                    }
                }
                if (!strRes.isEmpty()) {
                    return strRes;
                }
            }
        }
        return strRes;
    }

    /**
     * true means no fallback is needed; this covers A00000, A00001, A00002 and any unlisted code.
     * false covers empty input, invalid JSON, and codes A00003 and A00004. Only A00000 updates
     * strResult and the cache.
     */
    private static boolean ParseJsonString(String jsonString, boolean need_write_file) {
        boolean has_result = false;
        if (!jsonString.isEmpty()) {
            try {
                JSONObject jsonResp = new JSONObject(jsonString);

                String respCode = jsonResp.optString("code");
                if (respCode.equals("A00000")) {
                    String strList = jsonResp.optString("value");
                    if (strList.isEmpty()) {
                        Log.i(TAG, "requested URL no model info found, use cpuinfo.");
                        // Falls back to the entry the server matched by default_key when nothing
                        // matched the model key.
                        strList = jsonResp.optString("default_value");
                    }
                    if (need_write_file) {
                        // Stores the whole raw response before filtering, so it is cached even
                        // when no version entry matches.
                        writeToFile(jsonString);
                    }
                    strResult = FilterWhiteList(strList);
                    has_result = true;
                } else if (respCode.equals("A00001")) {
                    Log.i(TAG, "requested URL key is empty!");
                    has_result = true;
                } else if (respCode.equals("A00002")) {
                    Log.i(TAG, "requested URL no config found!");
                    has_result = true;
                } else if (respCode.equals("A00003") || respCode.equals("A00004")) {
                    // Marks the ping as failed even though a body arrived, and leaves has_result
                    // false so the cache fallback runs.
                    server_status = 0;
                    Log.i(TAG, "requested URL matrix has problem!");
                } else {
                    has_result = true;
                }
            } catch (Throwable e) {
                Log.i(TAG, "requested URL parse whitelist result exception");
                e.printStackTrace();
            }
        }
        Log.i(TAG, "ParseJsonString result = " + has_result + ", need_write_to_file = " + need_write_file);
        return has_result;
    }

    /**
     * Returns "" when there is no whitelist, when the platform is not handled, or when a required
     * field read with getInt is missing. Platforms 3 and 8 need vod_h264_jisu_2k,
     * vod_h264_4k_plus, vod_dolby, vod_h265 and livenet_H264_jisu_2k inside "result".
     */
    private static String GenerateCallbckResult() {
        String jsonResult = "";
        try {
            if (strResult.isEmpty()) {
                Log.e(TAG, "No white list for this device, not allowed to create pumaplayer!");
            } else if (platform_ == 3 || platform_ == 8) {
                JSONObject wlJsonObj = new JSONObject(strResult);
                JSONObject resultJsonObj = wlJsonObj.getJSONObject("result");

                int supportJisuH264 = resultJsonObj.getInt("vod_h264_jisu_2k");

                if (supportJisuH264 != -1) {
                    // The path is relative to the process working directory; a file found there is
                    // renamed and the outcome is only logged.
                    File destFile = new File("sdcard/AdoJudgeService");
                    if(destFile.exists()){
                        boolean renameSuc = destFile.renameTo(new File("sdcard/AdoJudgeService_renamed"));
                        Log.i(TAG, "find socket file and rename it to (sdcard/AdoJudgeService_renamed), " + renameSuc);
                    }

                    int sup4k = resultJsonObj.getInt("vod_h264_4k_plus");
                    // optInt gives 0 when the key is missing, which permits DRM.
                    int supDrm = resultJsonObj.optInt("unsupport_drm_bitstream");

                    canCreatePumaPlayer = true;
                    adapted_status = 1;

                    // DRM requires the 4K value to be -1 or equal to the H264 value, which must be
                    // 4 or 2, and supDrm 0. For example 4K 4 with H264 4 gives true, while 4K 2
                    // with H264 4 gives false.
                    boolean is_drm_type = (((sup4k == 4 || sup4k == -1) && supportJisuH264 == 4) || ((sup4k == 2 || sup4k == -1) && supportJisuH264 == 2)) && supDrm == 0;
                    int supDolby = resultJsonObj.getInt("vod_dolby");
                    int sup265 = resultJsonObj.getInt("vod_h265");
                    int supLive = resultJsonObj.getInt("livenet_H264_jisu_2k");
                    JSONObject jResult = new JSONObject();
                    // Every value except -1, including 0, counts as supported.
                    jResult.put("SupportDolby", supDolby == -1 ? false : true);
                    jResult.put("SupportH265", sup265 == -1 ? false : true);
                    jResult.put("Support4K", sup4k == -1 ? false : true);
                    jResult.put("SupportLive", supLive == -1 ? false : true);
                    jResult.put("SupportDRM", is_drm_type);
                    jsonResult = jResult.toString();
                } else {
                    // Clearing strResult makes GetResult return "", matching the empty callback
                    // result.
                    strResult = "";
                    adapted_status = 2;
                }
            } else if (platform_ == 9) {
                JSONObject wlJsonObj = new JSONObject(strResult);
                JSONObject resultJsonObj = wlJsonObj.getJSONObject("result");
                // Platform 9 reports only SupportVR.
                int can_create_puma_player_only_if_kernal_support_vr = resultJsonObj.getInt("vod_h264_jisu_2k");
                if (can_create_puma_player_only_if_kernal_support_vr != -1) {
                    canCreatePumaPlayer = true;
                    adapted_status = 1;

                    JSONObject jResult = new JSONObject();
                    jResult.put("SupportVR", true);
                    jsonResult = jResult.toString();
                } else {
                    strResult = "";
                    adapted_status = 2;
                }
            } else {
                Log.e(TAG, "platform error!! " + platform_);
            }
        } catch (Throwable e) {
            Log.i(TAG, "jsonResult parse exception, not allowed to create pumaplayer!");
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Returns "" when no directory was configured or the file is missing; otherwise it decodes the
     * bytes as UTF-8.
     */
    private static String readFromFile() {
        String res = "";
        if (whitelist_file_full_path.isEmpty()) {
            Log.i(TAG, "readFromFile Not file directory set!!");
            return res;
        }

        File file = new File(whitelist_file_full_path);
        if (!file.exists() || !file.isFile()) {
            return res;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Sizes the buffer from available() and fills it with a single read call.
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            res = new String(buffer, "UTF-8");
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, "requested URL get whitelist from local file: " + res);
        return res;
    }

    /**
     * write src_str to file.
     */
    private static void writeToFile(String src_str) {
        if (whitelist_file_dir.isEmpty()) {
            Log.i(TAG, "writeToFile No file directory set!!");
            return;
        }

        File temp_file = new File(whitelist_file_dir);
        if (!(temp_file.exists() && temp_file.isDirectory())) {
            Log.i(TAG, "file pathe is not exists, or not a directory!" + whitelist_file_dir);
            return;
        }

        OutputStreamWriter out = null;
        try {
            File file = new File(whitelist_file_full_path);
            if (!file.exists()) {
                boolean isSuc = file.createNewFile();
                Log.i(TAG, "writeToFile file is not exist. " + whitelist_file_full_path + "," + isSuc);
            }
            out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            out.write(src_str);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
