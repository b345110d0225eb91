/*
 * Parses JSON strings from the player into plain result objects: ResultItem lists, StatusItem
 * lists, a single CacheResult and a single DownloadResult. Each parser returns null for a null or
 * empty string, and each missing key falls back to the org.json opt defaults of an empty string or
 * 0. The list parsers swallow parse errors and return whatever they collected, while the
 * single-object parsers return null on bad JSON. isJsonArray is the only check
 * ResultItem.parseList uses to choose between array input and single-object input.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerJson {

    /**
     * Looks only at the first character, so text with leading whitespace such as " [1]" does not
     * count as an array.
     */
    public static boolean isJsonArray(String jsonStr) {
        try {
            return !TextUtils.isEmpty(jsonStr) && jsonStr.startsWith("[");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static class ResultItem {

        String tvid;

        int bitstream;

        int audioLang;
        int audioType;
        int audioChannelType;

        int result;

        int failedReason;

        /**
         * Accepts either an array of objects or one bare object, and both give a list; an array
         * entry that is not an object is skipped.
         */
        public static List<ResultItem> parseList(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            List<ResultItem> list = new ArrayList();
            try {
                JSONArray array = null;
                // An array parse failure is printed and leaves array null, which sends the text to
                // the single-object branch below.
                if (isJsonArray(json)) {
                    try {
                        array = new JSONArray(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty array also takes the else branch, where parsing "[]" as an object
                // throws, so the result is an empty list rather than null.
                if (array != null && array.length() > 0) {
                    JSONObject jobj = null;
                    ResultItem item = null;
                    for (int i = 0; i < array.length(); i++) {
                        jobj = array.optJSONObject(i);

                        // optJSONObject gives null for a non-object entry and parseItem returns
                        // null for that, so such entries are dropped.
                        item = parseItem(jobj);
                        if (item != null) {
                            list.add(item);
                        }
                    }
                } else {
                    // a single object instead of an array
                    JSONObject jobj = new JSONObject(json);
                    ResultItem item = parseItem(jobj);
                    if (item != null) {
                        list.add(item);
                    }
                }
            } catch (Exception ignored) {
            }

            return list;
        }

        /**
         * Copies each known key into a new item, and returns null only for a null object.
         */
        private static ResultItem parseItem(JSONObject jsonObject) {
            ResultItem item = null;

            if (jsonObject != null) {
                item = new ResultItem();

                // A missing tvid becomes an empty string and missing numbers become 0, so an item
                // with absent keys looks the same as one with zero values.
                item.tvid = jsonObject.optString("tvid");

                item.failedReason = jsonObject.optInt("failed_reason");
                item.bitstream = jsonObject.optInt("bitstream");

                item.audioLang = jsonObject.optInt("audio_lang");
                item.audioType = jsonObject.optInt("audio_type");
                item.audioChannelType = jsonObject.optInt("audio_channel_type");

                item.result = jsonObject.optInt("result");
            }

            return item;
        }
    }

    /**
     * Status entries for a list of videos; unlike ResultItem, its parser accepts only a JSON
     * array.
     */
    public static class StatusItem {

        String tvid;

        int bitstream;

        int audioLang;
        int audioType;
        int audioChannelType;

        int status;

        int bufferTimespan;

        int failedReason;


        /**
         * @param json String
         * @return List<StatusItem>
         */
        public static List<StatusItem> parseList(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            List<StatusItem> list = new ArrayList();
            try {
                // A bare object or any other non-array text throws here, and the method returns
                // the empty list.
                JSONArray array = new JSONArray(json);

                if (array != null && array.length() > 0) {
                    JSONObject jobj = null;
                    StatusItem item = null;
                    for (int i = 0; i < array.length(); i++) {
                        jobj = array.optJSONObject(i);
                        // Non-object entries are skipped, so the list can be shorter than the
                        // array.
                        if (jobj != null) {

                            item = new StatusItem();

                            item.tvid = jobj.optString("tvid");

                            item.failedReason = jobj.optInt("failed_reason");
                            item.bitstream = jobj.optInt("bitstream");

                            item.audioLang = jobj.optInt("audio_lang");
                            item.audioType = jobj.optInt("audio_type");
                            item.audioChannelType = jobj.optInt("audio_channel_type");

                            item.status = jobj.optInt("status");

                            item.bufferTimespan = jobj.optInt("buffer_timespan");

                            list.add(item);
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            return list;
        }
    }

    /**
     * A single-object report of cache hit, status and buffered time for one tvid.
     */
    public static class CacheResult {

        String tvid;

        int hitCache;

        int status;

        int bitstream;

        int audioLang;
        int audioType;
        int audioChannelType;

        int bufferTimespan;

        public static CacheResult parse(String json) {

            // Returns null for empty input and for text that is not a JSON object; otherwise every
            // field is filled, with 0 or an empty tvid for missing keys.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                JSONObject jobj = new JSONObject(json);

                CacheResult item = new CacheResult();

                item.tvid = jobj.optString("tvid");

                item.bitstream = jobj.optInt("bitstream");

                item.audioLang = jobj.optInt("audio_lang");
                item.audioType = jobj.optInt("audio_type");
                item.audioChannelType = jobj.optInt("audio_channel_type");

                item.hitCache = jobj.optInt("hit_cache");
                item.status = jobj.optInt("status");
                item.bufferTimespan = jobj.optInt("buffer_timespan");

                return item;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    public static class DownloadResult {

        String tvid;

        int bitstream;

        int audioLang;
        int audioType;
        int audioChannelType;

        int result;

        int deleteReason;

        int bufferTimespan;

        /**
         * Same contract as CacheResult.parse: null on empty or invalid input, and defaults for
         * missing keys.
         */
        public static DownloadResult parse(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            try {
                JSONObject jobj = new JSONObject(json);
                DownloadResult item = new DownloadResult();

                item.tvid = jobj.optString("tvid");

                item.bitstream = jobj.optInt("bitstream");

                item.audioLang = jobj.optInt("audio_lang");
                item.audioType = jobj.optInt("audio_type");
                item.audioChannelType = jobj.optInt("audio_channel_type");

                item.result = jobj.optInt("result");
                item.deleteReason = jobj.optInt("delete_reason");

                item.bufferTimespan = jobj.optInt("buffer_timespan");

                return item;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

    }

}
