/*
 * Turns a video description in JSON into a list of segment records that a download can fetch and
 * save. The usual path starts at initQiyiVideo, which reads the JSON file from the download
 * directory, takes the vid from the JSON address, and passes both to initF4vSectionWithPath. That
 * method calls initF4vSection to choose a stream entry, and vs2sections and createF4vSection to
 * build one record per segment, then gives each record a numbered save path. The finished
 * F4vSectionContent is stored on the DownloadObject and its sizes are set from it; createPfvs can
 * later write its JSON text beside the download.
 */
package tv.pps.jnimodule.localserver;

import android.text.TextUtils;

import com.iqiyi.selmeno.ExceptionUtils;
import com.iqiyi.selmeno.Logger;
import com.iqiyi.selmeno.Md5Util;
import com.iqiyi.selmeno.PlainHttpGet;
import com.iqiyi.selmeno.RetryBackoff;
import com.iqiyi.selmeno.RunningCheck;
import com.iqiyi.selmeno.StringUtils5;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Every member is static and the class keeps no mutable state of its own, so each call works only
 * on the objects passed in.
 */
public class F4vJsonUtil {
    public static final String TAG = "F4vJsonUtil";
    /**
     * The most failed fetches retryDownloadJsonData makes before it gives up.
     */
    public static final int MIX_RETRY_COUNT = 6;

    /**
     * Replaces every occurrence of one fixed address prefix with another, so text without that
     * prefix comes back unchanged. It is applied to the segment head and to the mp4hd and bmeta
     * addresses.
     */
    private static String changeHost(String text) {
        final String oldPrefix = "http://data.cdn.example";
        final String newPrefix = "http://pdata.cdn.example";
        return text.replace(oldPrefix, newPrefix);
    }

    /**
     * Reads the whole file one byte at a time into memory and decodes it as UTF-8. It returns null
     * if the file is missing or a read fails, and callers must expect that null.
     */
    private static String file2String(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            int i = -1;
            while (-1 != (i = fis.read())) {
                bos.write(i);
            }
            return bos.toString("utf-8");
        } catch (FileNotFoundException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }
        // Only reached when an exception was caught above, because the success path returns from
        // inside the try.
        return null;
    }

    /**
     * Builds one segment from a JSON entry. The full URL is head plus the entry's "l" value, the
     * size comes from "b" and the meta size from "msz". A missing key makes getString or getInt
     * throw JSONException, which turns into null, and the caller treats null as a failure of the
     * whole list.
     */
    private static F4vSection createF4vSection(JSONObject jSection, String head, int bid) {
        if (null == jSection) {
            return null;
        }
        if (TextUtils.isEmpty(head)) {
            return null;
        }
        try {
            F4vSection section = new F4vSection();
            String url = jSection.getString("l");
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // For bid 4 and 5 an address without a path is vrs-encoded
            if ((4 == bid || 5 == bid) && !url.contains("/")) {
                url = vrs_decode(url);
            }
            // The file id is the last path segment without its extension, so a decoded URL with no
            // slash gets no id, and the segment is rejected.
            String fileid = getFileId(url);
            if (TextUtils.isEmpty(fileid)) {
                return null;
            }
            section.setFileId(fileid);
            StringBuilder sb = new StringBuilder();
            sb.append(head).append(url);
            section.setUrl(sb.toString());
            section.setFileSize(jSection.getInt("b"));
            section.setMetaSize(jSection.getInt("msz"));
            return section;
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
        }
        return null;
    }

    /**
     * Writes the JSON text of the section content to <id>.pfvs in the download directory. It
     * returns 1 on success, -1 if writing failed (a partial file is deleted), and 0 when there are
     * no sections or the JSON text is empty.
     */
    public static int createPfvs(DownloadObject downloadVideoInfoMini) {
        Logger.error(TAG, "createPfvs()!");
        if (null != downloadVideoInfoMini.f4vSections) {
            File pfvsFile = getPfvs(downloadVideoInfoMini);
            // The cast assumes f4vSections holds an F4vSectionContent, which is what initQiyiVideo
            // stores there.
            String jsonStr = ((F4vSectionContent) downloadVideoInfoMini.f4vSections).getJsonStr();
            Logger.debug(TAG, "getJsonStr():", jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                FileOutputStream os = null;
                OutputStreamWriter osw = null;
                BufferedWriter writer = null;
                try {
                    os = new FileOutputStream(pfvsFile);
                    osw = new OutputStreamWriter(os, "UTF-8");
                    writer = new BufferedWriter(osw);
                    writer.write(jsonStr);
                    writer.flush();
                    return 1;
                } catch (IOException e) {
                    // A half-written file is removed so that it cannot later be read as a complete
                    // description.
                    if (pfvsFile.exists()) {
                        boolean b = pfvsFile.delete();
                        Logger.log(TAG, pfvsFile.getAbsolutePath(), " create file:", b);
                    }
                    return -1;
                } finally {
                    if (null != os) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            ExceptionUtils.printStackTrace(e);
                        }
                    }
                    if (null != osw) {
                        try {
                            osw.close();
                        } catch (IOException e) {
                            ExceptionUtils.printStackTrace(e);
                        }
                    }
                    if (null != writer) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            ExceptionUtils.printStackTrace(e);
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * The file name is the download id plus ".pfvs"; for example, id 42 gives "42.pfvs" inside
     * downloadFileDir.
     */
    private static File getPfvs(DownloadObject download) {
        StringBuilder sb = new StringBuilder();
        sb.append(download.getId()).append(".pfvs");
        return new File(download.downloadFileDir, sb.toString());
    }

    /**
     * Fetches the request address and returns the response body decoded as UTF-8. It returns null
     * when the fetch yields nothing or decoding fails.
     */
    public static String getRealF4vUrl(String request) {
        Logger.log(TAG, "getRealF4vUrl>>request = ", request);
        byte[] data = new PlainHttpGet<byte[]>().fetch(request);
        if (data == null) {
            Logger.log(TAG, "getRealF4vUrl>>inputStream==null");
            return null;
        } else {
            try {
                String f4vUrl = new String(data, "UTF-8");
                Logger.log(TAG, "getRealF4vUrl().\u8fd4\u56de\u7684\u771f\u5b9ef4v_url:", f4vUrl);
                return f4vUrl;
            } catch (UnsupportedEncodingException e) {
                ExceptionUtils.printStackTrace(e);
                return null;
            }
        }
    }

    /**
     * Takes the next-to-last path segment. For "a/b/vid/x.json", the part after the last slash is
     * dropped, leaving "a/b/vid", and the text after the next slash, "vid", is returned. When no
     * slash is left after that first cut, the result is null.
     */
    public static String getVid(String jsonUrl) {
        if (TextUtils.isEmpty(jsonUrl)) {
            return null;
        }
        Logger.log(TAG, "jsonUrl = ", jsonUrl);
        int index = jsonUrl.lastIndexOf("/");
        String urlPre = jsonUrl;
        if (index != -1) {
            urlPre = urlPre.substring(0, index);
        }
        Logger.log(TAG, "jsonUrl 1 = ", urlPre);
        int vidIndex = urlPre.lastIndexOf("/");
        if (vidIndex == -1) {
            Logger.log(TAG, "url:", urlPre, ",\u65e0\u6cd5\u63d0\u53d6vid");
            return null;
        }
        String vid = urlPre.substring(vidIndex + 1);
        Logger.log(TAG, "\u4ecejsonUrl\u63d0\u53d6\u7684vid:", vid);
        return vid;
    }

    /**
     * Picks the stream entry in "tkl"/"vs" whose "vid" equals the given vid and fills sectionList
     * from it. If no entry matches, it falls back to a remembered backup entry. On success it
     * stores the sections and their count in f4vSectionContent.
     */
    private static boolean initF4vSection(String jsonData, long tvId, String vid, F4vSectionContent f4vSectionContent) {
        if (TextUtils.isEmpty(jsonData) || TextUtils.isEmpty(vid) || null == f4vSectionContent) {
            return false;
        }
        try {
            JSONObject response = new JSONObject(jsonData);
            // A tvid mismatch is only logged and does not stop the parse.
            if (tvId != response.getLong("tvid")) {
                Logger.log(TAG, "\u8be6\u60c5\u9875tvid \u548c f4vjson\u4e2d\u7684tvid\u4e0d\u76f8\u7b49");
            }
            // Field "t" chooses the head key: 2 reads "du", and any other value reads "dd". The
            // same value later chooses "flvs" or "fs" in vs2sections.
            int bid = response.getInt("t");
            String head = null;
            if (bid == 2) {
                head = response.getString("du");
            } else {
                head = response.getString("dd");
            }
            if (TextUtils.isEmpty(head)) {
                return false;
            }
            head = changeHost(head);
            List<F4vSection> sectionList = new ArrayList<>();
            JSONArray tkl = response.getJSONArray("tkl");
            if (null == tkl || 0 == tkl.length()) {
                return false;
            }
            // The backup is the last non-matching entry seen whose mp4hd and bmeta are both
            // non-empty, because later candidates overwrite earlier ones.
            JSONObject backupVs = null;
            boolean vsAnalysed = false;
            for (int i = 0; i < tkl.length(); i++) {
                JSONObject object = (JSONObject) tkl.opt(i);
                JSONArray vs = object.getJSONArray("vs");
                if (null == vs || 0 == vs.length()) {
                    continue;
                } else {
                    Logger.log(TAG, "TVid = ", tvId);
                    Logger.log(TAG, "VID = ", vid);
                    for (int j = 0; j < vs.length(); j++) {
                        JSONObject _vs = (JSONObject) vs.opt(j);
                        String _vid = _vs.getString("vid");
                        Logger.log(TAG, "_vid = ", _vid);
                        // The first match is parsed and both loops stop. A parse failure ends the
                        // method at once, without trying the backup.
                        if (vid.equals(_vid)) {
                            boolean analyseResult = vs2sections(_vs, bid, head, sectionList);
                            if (!analyseResult) {
                                return false;
                            }
                            vsAnalysed = true;
                            break;
                        } else {
                            // getString throws when an entry lacks mp4hd or bmeta, so a single
                            // incomplete non-matching entry makes the whole parse fail through the
                            // catch below.
                            String mp4hd = _vs.getString("mp4hd");
                            String bmeta = _vs.getString("bmeta");
                            if (!TextUtils.isEmpty(mp4hd) && !TextUtils.isEmpty(bmeta)) {
                                backupVs = _vs;
                            }
                        }
                    }
                    if (vsAnalysed) {
                        break;
                    }
                }
            }
            // When there is no match and no backup either, sectionList stays empty and the size
            // check below rejects it.
            if (!vsAnalysed) {
                if (null != backupVs) {
                    Logger.log(TAG, "\u627e\u4e0d\u5230\u6307\u5b9avid\u7684\u89c6\u9891\uff0c\u7528\u5907\u7528vs\u5217\u8868\uff0c\u5907\u7528vid\u4e3a" + backupVs.getString("vid"));
                    boolean analyse = vs2sections(backupVs, bid, head, sectionList);
                    if (!analyse) {
                        Logger.log(TAG, "\u5907\u7528vs\u5217\u8868\u89e3\u6790\u5931\u8d25\uff01\uff01");
                        return false;
                    } else {
                        Logger.log(TAG, "\u5907\u7528vs\u5217\u8868\u89e3\u6790\u6210\u529f\uff01\uff01");
                    }
                }
            }
            // vs2sections puts the bmeta section first, so a usable list needs that section plus
            // at least one media segment. A list of size 1 means there are no segments.
            if (sectionList.size() <= 1) {
                Logger.log(TAG, "\u68c0\u67e5sectionList\u6570\u91cf\uff0c\u5c0f\u4e8e\u7b49\u4e8e1\uff0c\u5931\u8d25");
                return false;
            }
            F4vSection[] f4vSections = new F4vSection[sectionList.size()];
            for (int i = 0; i < sectionList.size(); i++) {
                f4vSections[i] = sectionList.get(i);
            }
            f4vSectionContent.setF4vSections(f4vSections);
            f4vSectionContent.setNum(f4vSections.length);
            return true;
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
            Logger.log(TAG, "\u89e3\u6790JSON\u5f02\u5e38\uff01\uff01");
            return false;
        }
    }

    /**
     * Parses the JSON into content and then gives each section a save path: the directory, the
     * full name, a three-digit index counted from 001, and ".mp4header" or ".f4v". With directory
     * "/d" and name "v", the first plain section gets "/d/v001.f4v".
     */
    private static boolean initF4vSectionWithPath(String jsonString, long tvId, String vId, F4vSectionContent content,
                                                  String savePathDir, String fullName) {
        boolean b = initF4vSection(jsonString, tvId, vId, content);
        if (!b) {
            Logger.log(TAG, fullName, "\u89e3\u6790json\u6587\u4ef6\u51fa\u95191");
            return false;
        }
        F4vSection[] sections = content.getF4vSections();
        if (sections == null || sections.length == 0) {
            Logger.log(TAG, fullName, "\u89e3\u6790json\u6587\u4ef6\u51fa\u95193");
            return false;
        }
        String savePath = null;
        // Adds a separator only when the directory lacks one, so "/d" and "/d/" give the same
        // path.
        if (!savePathDir.endsWith(File.separator)) {
            StringBuilder builder = new StringBuilder();
            builder.append(savePathDir).append(File.separator).append(fullName);
            savePath = builder.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(savePathDir).append(fullName);
            savePath = builder.toString();
        }
        for (int i = 0; i < sections.length; i++) {
            StringBuilder path = new StringBuilder();
            path.append(savePath).append(String.format("%03d", i + 1));

            F4vSection section = sections[i];
            if (section.getIsMp4Header() != 0) {
                path.append(".mp4header");
            } else {
                path.append(".f4v");
            }
            String actualPath = path.toString();
            Logger.log(TAG, fullName, "\u89e3\u6790json\u6587\u4ef6\u6210\u529f");
            section.setSavePath(actualPath);
        }
        // Index 000 is kept for the section description file, for example "/d/v000.section". It is
        // written only if it does not exist yet, so an existing file is never overwritten here.
        File file = new File(savePath + String.format("%03d", 0) + ".section");
        if (!file.exists()) {
            content.writeF4vSectionContent(file.getAbsolutePath());
        }
        Logger.log(TAG, fullName, "\u89e3\u6790json\u6587\u4ef6\u6210\u529f");
        return true;
    }

    /**
     * Reads the downloaded JSON file and takes the vid from the last segment of f4vJsonUrl after
     * removing one trailing slash; "a/b/vid/" becomes "vid". It then calls the other overload with
     * the download's tvId and DOWNLOAD_KEY as the full name.
     */
    public static boolean initQiyiVideo(DownloadObject downloadVideoInfoMini) {
        File jsonFile = new File(downloadVideoInfoMini.downloadFileDir, downloadVideoInfoMini.fileName);
        Logger.log(TAG, downloadVideoInfoMini.getName(), "\u521d\u59cb\u5316\u5206\u6bb5\u4fe1\u606f\uff0cjson\u6587\u4ef6\u540d:", jsonFile.getAbsolutePath());
        if (!jsonFile.exists()) {
            Logger.log(TAG, downloadVideoInfoMini.getName(), "\u521d\u59cb\u5316\u5206\u6bb5\u4fe1\u606f\uff0cjson\u6587\u4ef6\u4e0d\u5b58\u5728");
            return false;
        }
        // A failed read gives null, which the other overload rejects as empty jsonData.
        String jsonStr = file2String(jsonFile);
        String jsonUrl = downloadVideoInfoMini.f4vJsonUrl;
        if (TextUtils.isEmpty(jsonUrl)) {
            Logger.log(TAG, downloadVideoInfoMini.getFullName(), "\u89e3\u6790json\u6587\u4ef6,jsonUrl\u4e3a\u7a7a\uff01");
            return false;
        }
        if (jsonUrl.endsWith("/")) {
            jsonUrl = jsonUrl.substring(0, jsonUrl.length() - 1);
        }
        int index = jsonUrl.lastIndexOf("/");
        if (index != -1) {
            String vid = jsonUrl.substring(index + 1);
            Logger.log(TAG, "\u4ecejsonUrl\u63d0\u53d6\u7684vid:", vid);
            return initQiyiVideo(downloadVideoInfoMini, downloadVideoInfoMini.getTVId(), vid, jsonStr, downloadVideoInfoMini.DOWNLOAD_KEY);
        }
        Logger.log(TAG, downloadVideoInfoMini.getFullName(), "\u4e0b\u8f7djson\u5730\u5740\u9519\u8bef\uff0c\u65e0\u6cd5\u63d0\u53d6vid");
        return false;
    }

    /**
     * Checks the inputs, builds the section content with save paths, and stores it on the
     * download. It then sets the total size and the bytes already on disk.
     */
    public static boolean initQiyiVideo(DownloadObject downloadVideoInfoMini, String tvId, String vid, String jsonData, String fullName) {
        if (null == downloadVideoInfoMini || TextUtils.isEmpty(tvId) || TextUtils.isEmpty(vid)
                || TextUtils.isEmpty(jsonData) || TextUtils.isEmpty(fullName)) {
            Logger.log(TAG, "json\u6570\u636e\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u521d\u59cb\u5316");
            return false;
        }
        if (!StringUtils5.isNumber(tvId)) {
            Logger.log(TAG, fullName, "\u4e0b\u8f7djson\u5730\u5740\u9519\u8bef\uff0ctvId\u4e0d\u662flong");
            return false;
        }
        // parseLong throws on text that is not a long; it runs only after the isNumber check passes.
        long _tvId = Long.parseLong(tvId);
        F4vSectionContent f4vSectionContent = new F4vSectionContent();
        // The title is the download name, or an empty string when Md5Util.orDefault substitutes
        // its default.
        f4vSectionContent.setTitle(Md5Util.orDefault(downloadVideoInfoMini.getName(), ""));
        boolean initResult = initF4vSectionWithPath(jsonData, _tvId, vid, f4vSectionContent, downloadVideoInfoMini.downloadFileDir, fullName);
        if (!initResult) {
            Logger.log(TAG, downloadVideoInfoMini.getName(), "\u521d\u59cb\u5316\u5206\u6bb5\u4fe1\u606f\uff0cjni\u89e3\u6790\u5931\u8d25");
            return false;
        }
        // The content is stored on the download only after parsing has fully succeeded, so a
        // failure leaves f4vSections unchanged.
        downloadVideoInfoMini.f4vSections = f4vSectionContent;
        long fileSize = 0;
        long completeSize = 0;
        Logger.log(TAG, fullName, "\u521d\u59cb\u5316\u5206\u6bb5\u4fe1\u606f\u7ed3\u679cstart");
        for (F4vSection section : f4vSectionContent.getF4vSections()) {
            Logger.log(TAG, "section fileId:", section.getFileId(), ", url:", section.getUrl(), ", isMp4header:", section.getIsMp4Header(),
                    ", metaSize:", section.getMetaSize(), ", fileSize:", section.getFileSize(), ", savePath:", section.getSavePath());
        }
        Logger.log(TAG, fullName, "\uff0c\u521d\u59cb\u5316\u5206\u6bb5\u4fe1\u606f\u7ed3\u679cend");
        // File.length is 0 for a file that does not exist. With two sections of 100 and 200 bytes,
        // where only the first is on disk at full length, fileSize becomes 300 and completeSize
        // becomes 100.
        for (F4vSection section : f4vSectionContent.getF4vSections()) {
            File f = new File(section.getSavePath());
            completeSize += f.length();
            fileSize += section.getFileSize();
        }
        downloadVideoInfoMini.fileSize = fileSize;
        downloadVideoInfoMini.setCompleteSize(completeSize);
        return true;
    }

    /**
     * Makes at most MIX_RETRY_COUNT failed attempts, stopping early once runningCheck.isRunning()
     * is false. Returns the first non-null response, or null.
     */
    public static byte[] retryDownloadJsonData(DownloadObject download, RunningCheck runningCheck) {
        Logger.log(TAG, "retryDownloadJsonData");
        String jsonUrl = download.f4vJsonUrl;
        byte[] data = null;
        int requestCount = 0;
        Random random = new Random();
        // The running check is read again before each attempt, so a stop request ends the loop
        // even when retries remain.
        while (runningCheck.isRunning()) {
            if (requestCount >= MIX_RETRY_COUNT) {
                break;
            }
            byte[] currentData = null;
            {
                currentData = new PlainHttpGet<byte[]>().fetch(jsonUrl);
                if (currentData != null) {
                    data = currentData;
                    break;
                }
            }
            // A check after the failed fetch avoids counting an attempt and sleeping once the
            // download has been stopped.
            if (!runningCheck.isRunning()) {
                break;
            }

            // The count grows only after a failure, so the delay from RetryBackoff.delayMillis is
            // based on how many attempts have failed so far, using a single Random for the whole
            // loop.
            requestCount++;
            Logger.log(TAG, "download json failed , requestCount:", requestCount);
            int sleepTime = RetryBackoff.delayMillis(random, requestCount);
            Logger.log(TAG, "sleepTime:", sleepTime);
            RetryBackoff.sleepIfRunning(runningCheck.isRunning(), sleepTime);
        }
        return data;
    }

    /**
     * Moves every save path to a new directory and keeps each file name; "/old/v001.f4v" with
     * "/new" becomes "/new/v001.f4v". Sections with an empty path are skipped. The result is true
     * whenever the inputs are present, even if no path changed.
     */
    public static boolean updateF4vSectionSavePath(F4vSectionContent f4vSectionNew, String newPath) {
        if (null == f4vSectionNew) {
            return false;
        }
        if (TextUtils.isEmpty(newPath)) {
            return false;
        }
        F4vSection[] f4vSections = f4vSectionNew.getF4vSections();
        if (f4vSections == null) {
            return false;
        }
        String fileName = null;
        for (F4vSection f4vSection : f4vSections) {
            String oldPathN = f4vSection.getSavePath();
            if (TextUtils.isEmpty(oldPathN)) {
                continue;
            }
            File file = new File(oldPathN);
            fileName = file.getName();
            StringBuilder nPathB = null;
            if (!newPath.endsWith(File.separator)) {
                nPathB = new StringBuilder();
                nPathB.append(newPath).append(File.separator);
            } else {
                nPathB = new StringBuilder();
                nPathB.append(newPath);
            }
            nPathB.append(fileName);
            f4vSection.setSavePath(nPathB.toString());
            Logger.debug(TAG, "\u66f4\u65b0F4v\u7684\u8def\u5f84,\u8001\u8def\u5f84:", oldPathN, ",\u65b0\u8def\u5f84:", nPathB.toString());
        }
        return true;
    }

    /**
     * Decodes a vrs-encoded address. Pieces are split on '-', and each is read as hex and turned
     * into one character by vrs_get_XOR_code. The index starts at the number of dashes and counts
     * down, so for "a-b-c" the pieces get 2, 1 and 0. The joined characters are then reversed.
     */
    private static String vrs_decode(String f4vUri) {
        String retStr = "";
        String playUrlParam = "";
        int pn = 1;
        int len = f4vUri.length();
        for (int i = 0; i < len; i++) {
            if (f4vUri.charAt(i) == '-') {
                pn++;
            }
        }
        String[] separated = f4vUri.split("-");
        len = separated.length;
        for (int i = 0; i < len; i++) {
            playUrlParam = playUrlParam + vrs_get_XOR_code(vrs_htoi(separated[i]), pn - 1);
            pn--;
        }
        len = playUrlParam.length();
        for (int i = len - 1; i >= 0; i--) {
            retStr = retStr + playUrlParam.charAt(i);
        }
        return retStr;
    }

    /**
     * Selects one of three XOR masks by i modulo 3 and applies it to the code. Index 0, 3, 6 and
     * so on fall to the last branch.
     */
    private static char vrs_get_XOR_code(int codes, int i) {
        int m = i % 3;
        int _m = 0;
        int _n = 0;
        if (m == 1) {
            _m = 0x79;
            return (char) (_m ^ codes);
        } else if (m == 2) {
            _n = 0x48;
            return (char) (_n ^ codes);
        } else {
            _m = 0x67;
            return (char) (_m ^ codes);
        }

    }

    /**
     * Reads the text as hexadecimal, upper or lower case, four bits per character. For "1F", '1'
     * gives 1 and 'F' gives 70-65+10 = 15, so the value is 1*16+15 = 31. Characters that are not
     * hex digits are not rejected and yield arbitrary values.
     */
    private static int vrs_htoi(String s) {
        int value = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            value <<= 4;
            int f = s.charAt(i);
            if (f <= 57) {
                f -= 48;
            } else {
                if (f <= 70) {
                    f -= 65;
                } else {
                    f -= 97;
                }
                f += 10;
            }
            value += f;
        }
        return value;
    }

    /**
     * Returns the last path segment up to its first dot. "dir/abc.f4v" gives "abc", "dir/abc"
     * gives "abc", and both "abc" (no slash) and "dir/" (nothing after the slash) give null.
     */
    private static String getFileId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int slashIndex = url.lastIndexOf("/");
        if (slashIndex == -1) {
            return null;
        } else if (slashIndex == url.length()-1) {
            return null;
        }
        String fileName = url.substring(slashIndex+1);

        slashIndex = fileName.indexOf(".");
        if (slashIndex == -1) {
            return fileName;
        }
        fileName = fileName.substring(0,slashIndex);
        return fileName;
    }

    /**
     * Rebuilds sectionList from one stream entry: the bmeta section first, then one section per
     * entry of "flvs" (type 2) or "fs" (other types). It returns false as soon as a required value
     * is missing or any segment cannot be built.
     */
    private static boolean vs2sections(JSONObject vsObj, int type, String host, List<F4vSection> sectionList) {
        if (null == vsObj) {
            return false;
        }
        if (null == sectionList) {
            return false;
        }
        // Clearing the list first means it holds only this entry's sections, even if the list
        // already had content.
        sectionList.clear();
        try {
            // mp4hd
            String mp4hd = vsObj.getString("mp4hd");
            int mp4hdsz = vsObj.getInt("mp4hdsz");
            String fileId = getFileId(mp4hd);
            F4vSection mp4hdSection = new F4vSection();
            mp4hdSection.setFileId(fileId);
            mp4hd = changeHost(mp4hd);
            mp4hdSection.setUrl(mp4hd);
            mp4hdSection.setFileSize(mp4hdsz);
            mp4hdSection.setIsMp4Header(1);
            // bmeta
            String bmeta = vsObj.getString("bmeta");
            int bmetasz = vsObj.getInt("bmetasz");
            fileId = getFileId(bmeta);
            if (TextUtils.isEmpty(fileId)) {
                return false;
            }
            F4vSection bmetaSection = new F4vSection();
            bmetaSection.setFileId(fileId);
            // The bmeta address is used whole after the host rewrite, unlike the segment
            // addresses, which are appended to the head.
            bmeta = changeHost(bmeta);
            bmetaSection.setUrl(bmeta);
            bmetaSection.setFileSize(bmetasz);
            sectionList.add(bmetaSection);
            // Each segment is built using this entry-level bid, not the response-level "t" value.
            // The bid decides whether short addresses are vrs-decoded.
            int bid = vsObj.getInt("bid");
            JSONArray sections;
            if (type == 2) {
                sections = vsObj.getJSONArray("flvs");
            } else {
                sections = vsObj.getJSONArray("fs");
            }
            if (sections == null) {
                return false;
            }
            if (sections.length() == 0) {
                return false;
            }
            for (int k = 0; k < sections.length(); k++) {
                F4vSection section = createF4vSection((JSONObject) sections.opt(k), host, bid);
                if (null == section) {
                    return false;
                }
                sectionList.add(section);
            }
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
            return false;
        }
        return true;
    }
}
