/*
 * Sends queued pingbacks over HTTP with OkHttp. flush splits pendingData into batches of batchSize
 * while holding the shared lock. Priority-1 records are sent one by one as GET requests to their
 * event name. Other records have their event name parsed as the JSON that toJson builds, are
 * grouped per url into a JSONArray, and are posted as a form body. Each request runs as a Task on
 * TaskExecutor. A failed send puts its records back into pendingData for a later flush; a
 * successful one deletes them from the database by timestamp.
 */
package com.iqiyi.selmeno;

import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.qiyipingback.base.PingBackData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送pingback类，封装发验证pingback请求的详细代码
 */
public class PingBackSender extends PingBackBase {

    /**
     * batchSize defaults to 1, and enabled starts true with no setter.
     */
    public static class Builder {
        final PluginConfig config;
        int batchSize = 1;
        boolean enabled = true;

        public Builder(PluginConfig config) {
            if (config == null) {
                throw new IllegalArgumentException("plugin config must not be null.");
            }
            this.config = config;
        }

        public Builder setBatchSize(int batchSize) {
            if (batchSize <= 0) {
                throw new IllegalArgumentException("send num one time must more than 0.");
            }
            this.batchSize = batchSize;
            return this;
        }

        public PingBackSender build() {
            return new PingBackSender(config, batchSize, enabled);
        }
    }

    static final String TAG = "xh";
    /**
     * Per-url hook used only for POST: onRequest sees the body before it is sent, and rewriteUrl
     * can change the target; the defaults do nothing.
     */
    public static abstract class RequestInterceptor {
        public void onRequest(String url, RequestBody body) {

        }

        public String rewriteUrl(String originUrl) {
            return originUrl;
        }
    }

    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FORM_MEDIA_TYPE
            = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    static volatile PingBackSender instance = null;
    Map<String, RequestInterceptor> interceptors;

    /**
     * Produces a JSON object with "url" and "params" keys, the shape flush parses back out of a
     * record's event name.
     */
    public static String toJson(String url, Map<String, String> params) {
        HashMap map = new HashMap();
        map.put("url", url);
        map.put("params", params);
        return JsonUtil2.toJsonString(map);
    }

    /**
     * Double-checked singleton: config and batchSize matter only on the first call, and later
     * calls return that instance whatever they pass.
     */
    public static PingBackSender getInstance(PluginConfig config, int batchSize) {
        if (instance == null) {
            synchronized (PingBackSender.class) {
                if (instance == null) {
                    instance = new Builder(config).setBatchSize(batchSize).build();
                }
            }
        }
        return instance;
    }

    public static PingBackSender getInstance(PluginConfig config) {
        return getInstance(config, 1);
    }

    public PingBackSender(PluginConfig config, int batchSize, boolean enabled) {
        super(config, batchSize, enabled);
    }

    @Override
    public void flush() {
        // Without network, or when disabled, the queue is left untouched for a later flush.
        if (!NetworkUtils.isConnected()) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        synchronized (lock){
            int num = 0;
            int queueSize = 0;
            if (this.pendingData.size() > 0) {
                queueSize = this.pendingData.size();
                // Batch count rounds up: 7 records with batchSize 3 give 3 batches, [0,3), [3,6)
                // and [6,7).
                if (queueSize % this.batchSize == 0) {
                    num = queueSize / this.batchSize;
                } else {
                    num = queueSize / this.batchSize + 1;
                }

                for (int i = 1; i <= num; i++) {
                    int start = (i - 1) * this.batchSize;
                    int end = i * this.batchSize;
                    if (i == num) {
                        end = queueSize;
                    }
                    // Maps are rebuilt for each batch, so each url gets one POST per batch.
                    Map<String, JSONArray> array = new HashMap<>();
                    Map<String, LinkedList<PingBackData>> sourceList = new HashMap<>();
                    for (int j = start; j < end; j++) {
                        if (pendingData.get(j).getPriority() == 1) {
                            LinkedList<PingBackData> list = new LinkedList<>();
                            list.add(pendingData.get(j));
                            send(pendingData.get(j).getEventName(), null, list, 1);
                        } else {
                            try {
                                // A record whose event name is not valid JSON or lacks url or
                                // params is logged and not sent in this flush.
                                JSONObject json = new JSONObject(pendingData.get(j).getEventName());
                                String url = json.getString("url");
                                if (array.get(url) == null) {
                                    array.put(url, new JSONArray());
                                }
                                array.get(url).put(new JSONObject(json.getString("params")));
                                if (sourceList.get(url) == null) {
                                    sourceList.put(url, new LinkedList<PingBackData>());
                                }
                                sourceList.get(url).add(pendingData.get(j));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    for (String key : array.keySet()) {
                        send(key, array.get(key), sourceList.get(key), 0);
                    }
                }
                // The queue is cleared while the lock is still held. Tasks add failed records back
                // under the same lock, so those re-adds land after this clear and are kept.
                pendingData.clear();
            }
        }
    }

    /**
     * A null or empty list sends nothing. The task is named after the first record's timestamp,
     * and type 1 selects GET while any other value selects POST with the body.
     */
    void send(final String url, final JSONArray body, final LinkedList<PingBackData> list, final int type) {
        if (list == null || list.size() == 0) {
            return;
        }
        TaskExecutor.getInstance().execute(new Task(list.getFirst().getTimestamp() + "") {
            @Override
            public void doWork() {
                try {
                    Request request = type == 1 ? buildGetRequest(url) : buildPostRequest(url, body);
                    Call call = config.getClient().newCall(request);
                    Response response = call.execute();
                    // A non-success response re-queues the records, and success deletes them from
                    // the database. An IOException also re-queues them, while other exceptions are
                    // only logged.
                    if (response == null || !response.isSuccessful()) {
                        synchronized (lock) {
                            pendingData.addAll(list);
                        }
                    } else {
                        dbHelper.deleteBatch("NEWS", list);
                    }
                    ResponseBody responseBody = response.body();
                    responseBody.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    synchronized (lock) {
                        pendingData.addAll(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The body is "msg=" followed by the URL-encoded JSON array text.
     */
    Request buildPostRequest(String url, JSONArray array) {
        StringBuilder sb = new StringBuilder();
        try {
            // UTF-8 is a standard charset on every Java platform, so this encoding is expected to
            // succeed.
            sb.append("msg=").append(URLEncoder.encode(array.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        RequestBody requestBody = RequestBody.create(FORM_MEDIA_TYPE, sb.toString());
        // The interceptor is found by the original url and sees that url before rewriteUrl
        // replaces it.
        if (null != interceptors && interceptors.get(url) != null) {
            RequestInterceptor interceptor = interceptors.get(url);
            interceptor.onRequest(url, requestBody);
            url = interceptor.rewriteUrl(url);
        }
        return new Request.Builder().url(url).post(requestBody).build();
    }

    Request buildGetRequest(String url) {
        // GET requests carry no body and skip the interceptors.
        return new Request.Builder().url(url).get().build();
    }

    /**
     * The enabled flag of the builder, which also turns on the database copy of the queue.
     */
    boolean isEnabled() {
        return dbEnabled;
    }

    @Override
    public boolean enqueue(PingBackData pingBackData) {
        return super.enqueue(pingBackData);
    }
}
