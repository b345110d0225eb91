/*
 * Sends a group of pingbacks by POST, packing their JSON forms into arrays that each stay within
 * half the configured body size limit. The constructor fixes the URL path and retry flag from the
 * first pingback, and add appends more. send splits the list into batches, and postBatch posts
 * each batch as a form field and reports it through dispatchResult with only that batch's
 * pingbacks.
 */
package com.iqiyi.selmeno;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PostPingbackSender extends PingbackSender {
    private String url;
    private boolean needAuth;

    private List<Pingback> pingbacks;

    PostPingbackSender(Pingback pingback) {
        this.url = pingback.getUrlPath();
        this.needAuth = pingback.isAddCommonParams();

        pingbacks = new LinkedList<>();
        pingbacks.add(pingback);
    }

    public void add(Pingback pingback) {
        pingbacks.add(pingback);
    }

    private JSONObject toJson(Pingback pingback) {
        JSONObject json = new JSONObject();
        // 先写入 params，如果有 URL Params，则追加
        putAll(json, pingback.getParams());
        // URL params are written after params, so on a repeated key the URL param value replaces
        // the other.
        putAll(json, pingback.getUrlParams());
        return json;
    }

    private void putAll(JSONObject json, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                // A JSONException on one entry skips only that entry.
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                PingbackLogger.debug("PingbackManager.PingbackRequestPost", e);
            }
        }
    }

    private int getMaxPayloadSize() {
        return PingbackConfig.getBodySizeLimit(AppContextHolder.getAppContext()) / 2;
    }

    @Override
    void send(SenderCallback callback) {
        // A null, empty or "null" URL sends nothing and calls no callback.
        if (StringUtils2.isNullOrEmpty(url)) {
            return;
        }

        boolean needAuth = this.needAuth;
        int maxPayloadSize = getMaxPayloadSize();

        List<Pingback> contents = new LinkedList<>();

        StringBuilder builder = new StringBuilder("[");
        int size = 0;

        for (Pingback pingback : pingbacks) {
            pingback.prepareParams();
            String s = toJson(pingback).toString();

            // Size is counted in bytes of the default charset and leaves out brackets and commas,
            // so a posted array of n items is n + 1 characters longer than size.
            int cs = s.getBytes().length;
            // A pingback too large on its own is dropped with a warning and never reaches the
            // callback.
            if (cs > maxPayloadSize) {
                PingbackLogger.warn("PingbackManager.PingbackRequestPost",
                        "Content too large to be posted, dropping...",
                        "(expected: ", maxPayloadSize,
                        ", actual: ", cs, "), ",
                        pingback);
                continue;
            }

            // Example with max 100 and sizes 40, 50 and 30: 40 and 50 bring size to 90, and 30
            // would make 120, so [A,B] is posted and C starts a new batch that is posted after the
            // loop. Since oversized items are skipped, a flushed batch is never empty.
            if (size + cs > maxPayloadSize) {
                // Removes the trailing comma before closing the array.
                builder.deleteCharAt(builder.length() - 1).append("]");

                postBatch(contents, callback, builder.toString(), needAuth);

                builder = new StringBuilder("[");
                contents = new LinkedList<>();

                size = 0;
            }
            size += cs;
            contents.add(pingback);

            builder.append(s).append(",");
        }

        if (!contents.isEmpty()) {
            builder.deleteCharAt(builder.length() - 1).append("]");
            postBatch(contents, callback, builder.toString(), needAuth);
        }
    }

    private void postBatch(List<Pingback> contents, SenderCallback callback, String payload, boolean needAuth) {
        Request2.Builder builder = new Request2.Builder<>()
                .setUrl(url)
                .setMethod(Request2.HttpMethod.POST)
                .setCacheEnabled(false)
                .setRetryEnabled(needAuth)
                .setResponseType(Object.class);

        String body;
        try {
            // The JSON array is URL-encoded as the msg form field. UTF-8 is always supported by
            // Java, so the catch is not expected to run.
            body = String.format("msg=%s", URLEncoder.encode(payload, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        builder.setBody(
                new PostRequest(body,
                        "application/x-www-form-urlencoded",
                        PostRequest.BodyType.STRING_BODY));

        Response2<Object> response = builder.build().execute();

        dispatchResult(contents, response, callback);
    }
}
