/*
 * Holds one play request for the native player and turns it into one of two shapes: a JSON object,
 * either full or tvid-only, or an MctoPlayerMovieParams with a nested movie setting. The
 * constructor fills tvid, URL and type, and keeps the defaults for start time and bitstream unless
 * it is given positive values. toJson embeds toSettingsJson as its extend_info, while
 * toMovieParams uses buildPlayerSetting, so both carry the same bitstream.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayRequest {

    int type = 1;
    String tvid;
    String filename = "";
    boolean isCharge = false;
    String vid = "";
    int cupidVvid = 0;
    boolean isVideoOffline = false;
    String vrsParam = "";
    String vrsVdData = "";
    String extendInfo = "";

    long startTime;
    /**
     * Defaults to 300 from BS_300, and the constructor replaces it only with a positive argument;
     * for example, bitstream 0 keeps 300.
     */
    int bitstream = BitstreamLevel.BS_300.getValue();
    String sourceUrl;

    /**
     * <p/>
     *
     * @param url         String
     * @param tvid        String
     * @param type        int
     * @param bitstream   int
     * @param msecVPstart int
     */
    public PlayRequest(String url, String tvid, int type, int bitstream, int msecVPstart) {

        this.tvid = tvid;
        this.sourceUrl = url;
        this.type = type;

        // A zero or negative start offset leaves startTime at its default of 0.
        if (msecVPstart > 0) {
            this.startTime = msecVPstart;
        }

        if (bitstream > 0) {
            setBitstream(bitstream);
        }
    }

    public String getTvid() {
        return tvid;
    }

    public JSONObject toJson(boolean fullMode) {

        JSONObject jobj = new JSONObject();
        try {
            if (fullMode) {
                jobj.put("type", type);
                jobj.put("tvid", tvid);
                jobj.put("start_time", startTime);
                // filename is always written empty here, whatever the filename field holds, and
                // extend_info is the nested settings object rather than the extendInfo string.
                jobj.put("filename", "");
                jobj.put("is_charge", isCharge);
                jobj.put("is_video_offline", isVideoOffline);
                jobj.put("vrs_param", vrsParam);
                jobj.put("vrs_vd_data", vrsVdData);
                jobj.put("vid", vid);
                jobj.put("cupid_vvid", cupidVvid);

                jobj.put("extend_info", toSettingsJson(getBitstream()));
            } else {
                jobj.put("tvid", tvid);
            }
        } catch (JSONException e) {
            // A JSONException leaves the keys already put and still returns the object.
            e.printStackTrace();
        }

        return jobj;
    }

    /**
     * Wraps the bitstream as {"settings":{"bitstream":N}}, so 500 gives
     * {"settings":{"bitstream":500}}; if wrapping fails, the flat {"bitstream":N} object is
     * returned instead.
     */
    public JSONObject toSettingsJson(int bitstream) {
        JSONObject jobj = new JSONObject();

        try {
            jobj.put("bitstream", bitstream);

            JSONObject jsetting = new JSONObject();
            jsetting.put("settings", jobj);

            return jsetting;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return jobj;
    }

    public MctoPlayerMovieParams toMovieParams() {
        MctoPlayerMovieParams movieParams = null;
        // Returns null when tvid is null or empty, so callers must check the result before passing
        // it on.
        if (!TextUtils.isEmpty(tvid)) {
            movieParams = new MctoPlayerMovieParams();
            movieParams.tvid = tvid;
            movieParams.start_time = startTime;
            movieParams.type = type;
            movieParams.filename = filename;
            movieParams.is_charge = isCharge;
            movieParams.vid = vid;
            movieParams.cupid_vvid = cupidVvid;
            movieParams.is_video_offline = isVideoOffline;
            movieParams.vrs_param = vrsParam;
            movieParams.vrs_vd_data = vrsVdData;
            movieParams.extend_info = extendInfo;

            movieParams.player_movie_setting = buildPlayerSetting();
        }
        return movieParams;
    }

    private MctoPlayerMovieSetting buildPlayerSetting() {
        MctoPlayerMovieSetting setting = new MctoPlayerMovieSetting();

        MctoPlayerVideostream stream = new MctoPlayerVideostream();
        stream.bitstream = getBitstream();
        // The stream and audio-track values are fixed, and only the bitstream varies per request.
        stream.hdr_type = -1;

        MctoPlayerAudioTrackLanguage language = new MctoPlayerAudioTrackLanguage();
        language.lang = 0;
        language.type = 0;
        language.channel_type = 1;

        setting.bitstream = stream;
        setting.audiotrack_lang = language;

        return setting;
    }

    public int getBitstream() {
        return bitstream;
    }

    public void setBitstream(int bitstream) {
        this.bitstream = bitstream;
    }
}
