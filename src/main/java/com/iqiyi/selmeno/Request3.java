/*
 * Describes one HTTP request from construction to delivery: Builder gathers URL, method, headers,
 * body params, cache mode and timeout/retry settings, and build() creates the request, forcing no
 * caching when the result type is InputStream. execute() hands the request to HttpManager;
 * compareTo orders requests by priority and then sequence. parseNetworkResponse turns a
 * NetworkResponse into a Response3, and deliverResponse or deliverError run the global
 * interceptors before the listener. cancel() drops the listener, so later deliveries reach only
 * interceptors, and finish() notifies the Dispatcher and records timing markers.
 */
package com.iqiyi.selmeno;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Request3<T> implements Comparable {

    /**
     * 本串行化日志对象
     */
    private final DebugLog.Marker logger = DebugLog.Marker.enabled ? new DebugLog.Marker() : null;

    private String tips = "";

    /**
     * 回调
     */
    private Listener<T> responseCallback;

    /**
     * 请求url
     */
    private String url;

    /**
     * Request方法
     */
    private final HttpMethod method;

    /**
     * 缓存的Key，唯一标识
     */
    private String cacheKey;
    /**
     * 缓存时间
     */
    private long cacheTime;
    /**
     * 缓存模式
     */
    private CacheMode cacheMode;
    /**
     * 是否需要缓存本次结果，默认false
     */
    private boolean shouldCache;
    /**
     * 请求优先级，默认正常优先级
     */
    private Priority priority;
    /**
     * 重试策略
     */
    private TimeoutConfig retryPolicy;

    /**
     * 是否允许请求的重试
     */
    private boolean allowRetry;
    /**
     * 请求的Headers
     */
    private Map<String, String> headers;

    /**
     * 重试计数
     */
    private int retryCount;
    /**
     * 自定义的Response解析器
     */
    private Parser<T> responseParser;
    /**
     * Response类型
     */
    private Class<T> responseClass;

    /**
     * 来自Cache标志
     */
    private boolean fromCache;


    /**
     * http请求结束以后的操作
     */
    private Dispatcher finishListener;

    /**
     * post 参数
     */
    private Map<String, String> bodyParams;

    /**
     * post body provider
     */
    private Body requestBody = null;

    /**
     * 缓存条目
     */
    private Cache.CacheEntry cacheEntry;

    /**
     * 是否忽略缓存
     */
    private boolean ignoreCache;

    /**
     * 请求是否已取消
     */
    private boolean canceled;

    /**
     * 是否已经回调，防止重复回调
     */
    private boolean delivered;

    /**
     * 是否共享响应缓存
     */
    private boolean shared;

    /**
     * 请求序列号，int
     */
    private Integer sequence;

    private String module = "";

    private CancelPolicy cancelPolicy;

    private DnsPolicy progressListener;

    private DownloadListener downloadListener;


    public enum CacheMode {
        /**
         * 只请求网络
         */
        ONLY_NET,
        /**
         * 先读缓存，再请求网络
         */
        CACHE_AND_NET,
        /**
         * 只读缓存
         */
        ONLY_CACHE
    }

    /**
     * 枚举 网络请求类型
     **/
    public enum HttpMethod {
        /**
         * 请求方式为Get
         */
        GET,
        /**
         * 请求方式为Post
         */
        POST,
        /**
         * 请求方式为Put
         */
        PUT,
        /**
         * 请求方式为Delete
         */
        DELETE,
        /**
         * 请求方式为Head
         */
        HEAD;
    }

    /**
     * 请求优先级
     */
    public enum Priority {
        /**
         * Declaration order sets the ordinal, and compareByPriority puts higher ordinals first, so
         * reordering these constants changes queue order.
         */
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    public enum CancelPolicy {
        DEFAULT,
        ABORT
    }

    public Looper getLooper() {
        return looper;
    }

    private Looper looper;

    /**
     * True when no TimeoutConfig is present, otherwise the config decides; the Builder always
     * creates one, so the config's own answer is what comes back.
     */
    public boolean hasDefaultRetryPolicy() {
        boolean hasRetry = true;
        if (this.retryPolicy != null) {
            hasRetry = retryPolicy.isDefaultPolicy();
        }
        return hasRetry;
    }

    public Parser<T> getParser() {
        return responseParser;
    }

    public boolean isRetryAllowed() {
        return allowRetry;
    }

    public boolean isSharedCache() {
        return shared;
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    /**
     * Only the exact InputStream class passed to build() marks a stream request; a subclass such
     * as FileInputStream does not.
     */
    public boolean isStreamRequest() {
        return responseClass == InputStream.class;
    }

    /**
     * An empty or null url drops the request with only a warning, so the callback is never called;
     * otherwise the callback is stored before the request is sent so deliveries can reach it.
     */
    public void execute(final Listener<T> callback) {
        if (TextUtils.isEmpty(url)) {
            DebugLog.warn("request url is empty, so discard this request");
            return;
        }

        this.responseCallback = callback;
        HttpManager.getInstance().sendRequest(this);
    }


    public HttpMethod getMethod() {
        return method;
    }

    /**
     * originUrl is the first URL accepted by Builder.setUrl, after scheme normalisation;
     * Request3.setUrl changes getUrl but not this value, which falls back to url only when
     * originUrl is empty.
     */
    public String getRequestUrl() {
        return TextUtils.isEmpty(originUrl) ? getUrl() : originUrl;
    }

    private final int hostHash;

    public int getHostHash() {
        return hostHash;
    }

    private static int computeHostHash(String url) {
        int hostHash = 0;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    hostHash = host.hashCode();
                }
            }
        }
        return hostHash;
    }

    /**
     * 记录请求耗时
     */
    public void addMarker(String tag) {
        if (DebugLog.Marker.enabled) {
            logger.add(tag, Thread.currentThread().getId());
        }
    }

    /**
     * Unlike Builder.addHeader this never overwrites: the first value for a key wins. That is how
     * a caller's own Connection header survives the constructor's default. Empty keys or values
     * are ignored.
     */
    public void addHeader(String headerKey, String headerValue) {
        if (!TextUtils.isEmpty(headerKey) && !TextUtils.isEmpty(headerValue)) {
            if (this.headers.get(headerKey) == null) {
                this.headers.put(headerKey, headerValue);
            }
        }
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * 请求结束
     */
    public void finish(final String reason) {
        // The Dispatcher is notified before any logging. Markers are then added on the main
        // thread: off it, the work is posted there with the finishing thread's id captured
        // beforehand, and the method returns early.
        if (finishListener != null) {
            finishListener.finish(this);
        }
        if (DebugLog.Marker.enabled) {
            final long threadId = Thread.currentThread().getId();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        logger.add(reason, threadId);
                        logger.add(Request3.this.toString());
                    }
                });
                return;
            }

            logger.add(reason, threadId);
            logger.add(toString());
        }
    }

    public void setFinishListener(Dispatcher finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        return compareByPriority((Request3<T>) another);
    }

    /**
     * 按照优先级比较两个同类型的request,如果优先级相同按照添加队列的先后顺序排列
     *
     * @param another 相比较的Request
     * @return 比较结果
     */
    public int compareByPriority(@NonNull Request3<T> another) {
        // Negative means this request comes first. With different priorities the result is
        // right.ordinal() - left.ordinal(), so this HIGH (2) against NORMAL (1) gives 1 - 2 = -1
        // and HIGH runs first. With equal priorities lower sequence wins, so 3 - 7 = -4 puts
        // sequence 3 ahead. Both requests need a sequence set, since the Integer is unboxed here.
        Priority left = getPriority();
        Priority right = another.getPriority();
        return left == right ?
                this.sequence - another.sequence :
                right.ordinal() - left.ordinal();
    }

    /**
     * Sets the sequence number of this request.
     *
     */
    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null or empty values are ignored and the previous url is kept; hostHash and originUrl are
     * not recalculated.
     */
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }

    public String getCacheKey() {
        // Never returns null: a missing key is reported as an empty string.
        return cacheKey == null ? "" : cacheKey;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public Cache.CacheEntry getCacheEntry() {
        return cacheEntry;
    }

    /**
     * 取消请求，并把之前在构造函数中传入的listener清空
     */
    public void cancel() {
        // Clearing the listener is what stops callbacks: deliverResponse and deliverError still
        // run interceptors but skip the listener once it is null.
        canceled = true;
        responseCallback = null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public String getBodyContent() {
        if (requestBody != null)
            return requestBody.getBodyContent();

        return null;
    }


    public String getBodyContentType() {
        // Only an explicit or already built body decides the type; until getBody() has turned
        // bodyParams into a FormBody, the form-urlencoded default is returned.
        if (null == requestBody) return "application/x-www-form-urlencoded; charset=UTF-8";

        return requestBody.getBodyContentType();
    }

    public Body getBody() {
        // An explicit body from Builder.setBody takes precedence over bodyParams. Otherwise a
        // FormBody is built once from non-empty params and kept, so repeated calls return the same
        // object; with no params the result is null.
        if (requestBody != null) return requestBody;

        if (bodyParams != null && bodyParams.size() > 0)
            requestBody = new FormBody(bodyParams);

        return requestBody;
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     */
    public byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        // Produces key=value pairs, each followed by '&', the last one included: {q: "a b"} in
        // UTF-8 gives "q=a+b&". Map iteration order decides pair order, and an unknown encoding
        // name becomes an unchecked RuntimeException.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * 是否应该读缓存
     */
    public final boolean shouldReadCache() {
        // Needs both a reading mode and a non-empty key; ONLY_NET never reads, and stream requests
        // are forced to ONLY_NET with an empty key at build().
        return (cacheMode == CacheMode.ONLY_CACHE || cacheMode == CacheMode.CACHE_AND_NET)
                && !TextUtils.isEmpty(cacheKey);
    }


    public final CacheMode getCacheMode() {
        return cacheMode;
    }

    /**
     * 返回请求优先级
     */
    public Priority getPriority() {
        return priority;
    }

    /**
     * 获取连接超时时间
     */
    public final int getTimeoutMs() {
        // Delegates to the TimeoutConfig the Builder created, which is never null for requests
        // built through it.
        return retryPolicy.getTimeout();
    }

    public TimeoutConfig getRetryPolicy() {
        return retryPolicy;
    }

    public CancelPolicy getCancelPolicy() {
        return cancelPolicy;
    }


    /**
     * Mark this request as having a response delivered on it.  This can be used
     * later in the request's lifetime for suppressing identical responses.
     */
    public void markDelivered() {
        delivered = true;
    }

    /**
     * Returns true if this request has had a response delivered for it.
     */
    public boolean isDelivered() {
        return delivered;
    }

    /**
     * 解析网络响应，流请求直接返回流，否则用自定义或默认的解析器解析
     */
    public Response3<T> parseNetworkResponse(NetworkResponse response) throws Exception {
        // Stream requests skip parsing: the unread stream is returned as the result, cast to T,
        // with the same cache, status, length, timing and validator metadata as parsed responses.
        if (isStreamRequest()) {
            return Response3.success((T) response.stream, HeaderUtils.parseCacheHeaders(response), response.statusCode,
                    response.contentLength, response.networkTimeMs, response.etag, response.lastModified);
        }
        Object result;
        // Text responses are parsed through TextParser.parseText from response.contentType, which
        // carries the body text; everything else is parsed from the raw bytes. Both paths use the
        // charset taken from the response headers.
        if (responseParser != null) {
            result = isTextResponse()
                    ? ((TextParser) responseParser).parseText(response.contentType, HeaderUtils.parseCharset(response.headers))
                    : responseParser.parse(response.data, HeaderUtils.parseCharset(response.headers));
        } else {
            // Without a custom parser, HttpManager supplies a converter for responseClass; it is
            // used as a text parser only if it implements TextParser, otherwise its byte parse
            // runs even for String or JSONObject results.
            Parser parser = HttpManager.getInstance().findConverter(null, responseClass);
            result = isTextResponse() && parser instanceof TextParser
                    ? ((TextParser) parser).parseText(response.contentType, HeaderUtils.parseCharset(response.headers))
                    : parser.parse(response.data, HeaderUtils.parseCharset(response.headers));
        }
        return Response3.success((T) result, HeaderUtils.parseCacheHeaders(response), response.statusCode,
                response.contentLength, response.networkTimeMs, response.etag, response.lastModified);
    }

    public NetworkException parseNetworkError(NetworkException error) {
        // HttpManager.forwardRequest sees the failure first, then the same error object is
        // returned unchanged.
        HttpManager.getInstance().forwardRequest(this, error);
        return error;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public DnsPolicy getProgressListener() {
        return progressListener;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    private String originUrl;

    public static class Builder<T> {
        private String url;
        private Map<String, String> headers;
        private boolean shouldCache = false;
        private Parser<T> responseParser;
        private String cacheKey;
        private long cacheTime;
        private boolean shared;
        private CancelPolicy cancelPolicy = CancelPolicy.DEFAULT;
        private boolean keepAlive = true;
        private String charset;
        private boolean ignoreCache = false;
        private boolean allowRetry = true;
        private String originUrl;

        private DnsPolicy progressListener = null;

        private DownloadListener errorListener = null;

        private Body bodyProvider = null;

        private HttpMethod method = HttpMethod.GET;

        private CacheMode cacheMode = CacheMode.ONLY_NET;
        /**
         * 请求的优先级
         */
        private Priority priority;

        /**
         * 请求的重试策略
         */
        private TimeoutConfig retryPolicy;

        private Map<String, String> bodyParams;

        public Builder() {
            this.ignoreCache = false;
            this.allowRetry = true;
            this.method = HttpMethod.GET;
            this.shared = false;
            this.retryPolicy = new TimeoutConfig();
            this.priority = Priority.NORMAL;
            this.charset = "UTF-8";
            this.cancelPolicy = CancelPolicy.DEFAULT;

            this.shouldCache = false;
            this.headers = new HashMap<>(3);
            this.originUrl = "";
        }

        /**
         * Null or empty URLs throw only in verbose debug mode; otherwise they are stored as given
         * after a warning, and execute() later drops the request.
         */
        public Builder<T> setUrl(String url) {
            if (url == null) {
                if (DebugLog.verbose) {
                    throw new NullPointerException("url==null");
                } else {
                    DebugLog.warn("url==null");
                    this.url = url;
                    return this;
                }
            }
            if (url.length() == 0) {
                if (DebugLog.verbose) {
                    throw new IllegalArgumentException("url length==0");
                } else {
                    DebugLog.warn("url length==0");
                    this.url = url;
                    return this;
                }
            }

            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                url = "http:" + url.substring(3);
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                url = "https:" + url.substring(4);
            }

            if (!url.startsWith("http")) {
                url = "http://" + url;
            }

            this.url = url;

            // originUrl keeps the first normalised URL; later setUrl calls replace only url.
            if (TextUtils.isEmpty(originUrl)) {
                this.originUrl = url;
            }

            return this;
        }


        public Builder<T> setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }


        /**
         * 设置缓存模式、缓存的Key和缓存时间，ONLY_NET时清空Key和时间
         *
         * @param cacheKey 缓存的Key
         */
        public Builder<T> setCache(CacheMode cacheMode, String cacheKey, long cacheTime) {
            // ONLY_NET clears the key to "" and the time to 0 whatever was passed, so no key
            // survives a switch back to network-only.
            this.cacheMode = cacheMode;
            this.cacheTime = cacheTime;
            this.cacheKey = cacheKey;
            if (cacheMode == CacheMode.ONLY_NET) {
                this.cacheTime = 0L;
                this.cacheKey = "";
            }

            return this;
        }

        /**
         * 设置请求的超时时间
         */
        public Builder<T> setTimeout(int timeoutMs) {
            // Non-positive values are ignored, leaving TimeoutConfig's default timeout.
            if (timeoutMs > 0)
                retryPolicy.setTimeout(timeoutMs);
            return this;
        }

        /**
         * 设置重试次数
         */
        public Builder<T> setRetryCount(int retryCount) {
            // Non-positive counts are ignored, so passing 0 keeps the current count rather than
            // setting zero.
            if (retryCount > 0)
                this.retryPolicy.setRetryCount(retryCount);
            return this;
        }

        /**
         * 设置重试的退避系数
         */
        public Builder<T> setBackoffMultiplier(int backoffMultiplier) {
            // Unlike the timeout and count setters, any value is passed through, zero and negative
            // included.
            if (retryPolicy != null)
                retryPolicy.setBackoffMultiplier(backoffMultiplier);
            return this;
        }

        /**
         * 设置失败是否重试
         */
        public Builder<T> setShouldRetry(boolean allow) {
            if (retryPolicy != null)
                retryPolicy.setRetryAllowed(allow);
            return this;
        }

        /**
         * 添加头部的一些参数
         */
        public Builder<T> addHeader(String headerKey, String headerValue) {
            // Later calls overwrite earlier values for the same key; empty keys or values are
            // dropped.
            if (!TextUtils.isEmpty(headerKey) && !TextUtils.isEmpty(headerValue)) {
                headers.put(headerKey, headerValue);
            }
            return this;
        }

        /**
         * 添加请求的参数
         *
         * @param key   key
         * @param value value
         */
        public Builder<T> addBodyParam(String key, String value) {
            // Empty keys are dropped, but a null or empty value is stored as "", so the key is
            // kept with an empty value.
            if (TextUtils.isEmpty(key)) return this;
            if (TextUtils.isEmpty(value)) {
                value = "";
            }

            if (bodyParams == null)
                bodyParams = new HashMap<>();

            bodyParams.put(key, value);

            return this;
        }

        /**
         * 设置请求的超时重试策略
         */
        public Builder<T> setRetryPolicy(int timeout, int retryCount, int delayDelta) {
            // Each argument is applied only when positive, so 0 leaves that setting unchanged.
            if (timeout > 0)
                this.retryPolicy.setTimeout(timeout);
            if (retryCount > 0)
                this.retryPolicy.setRetryCount(retryCount);
            if (delayDelta > 0)
                this.retryPolicy.setRetryDelay(delayDelta);
            return this;
        }

        /**
         * 设置自定义的返回结果解析
         */
        public Builder<T> setResponseParser(Parser<T> responseParser) {
            this.responseParser = responseParser;
            return this;
        }


        public Builder<T> ignoreCache() {
            this.ignoreCache = true;
            return this;
        }

        public Builder<T> disallowRetry() {
            this.allowRetry = false;

            return this;
        }

        public Builder<T> setShared() {
            this.shared = true;
            return this;
        }

        public Builder<T> setCancelPolicy(CancelPolicy policy) {
            this.cancelPolicy = policy;

            return this;
        }

        public Builder<T> setProgressListener(DnsPolicy progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder<T> setBody(Body body) {
            this.bodyProvider = body;
            return this;
        }

        public Request3<T> build(@NonNull Class<T> responseClass) {

            // InputStream results are forced to ONLY_NET with an empty key and zero time,
            // overriding any earlier setCache call.
            if (responseClass == InputStream.class) {
                //对于stream的返回对象，是不会被缓存的
                setCache(CacheMode.ONLY_NET, "", 0L);
            }
            return new Request3<T>(this, responseClass);
        }
    }

    /**
     * @param responseClass the Class to use for representing the response
     */
    Request3(Builder<T> builder, Class<T> responseClass) {
        method = builder.method;
        url = builder.url;
        retryPolicy = builder.retryPolicy;
        cacheMode = builder.cacheMode;
        originUrl = builder.originUrl;
        hostHash = computeHostHash(url);
        priority = builder.priority;
        // The builder's map itself is taken over, not copied, so further Builder.addHeader calls
        // on the same builder change this request's headers.
        headers = builder.headers;
        this.responseClass = responseClass;
        cacheKey = builder.cacheKey;
        cacheTime = builder.cacheTime;
        shouldCache = builder.shouldCache;

        // Captures the constructing thread's Looper, falling back to the main Looper on threads
        // without one; getLooper returns it.
        looper = (Looper.myLooper() != null) ? Looper.myLooper() : Looper.getMainLooper();
        fromCache = false;
        ignoreCache = builder.ignoreCache;
        allowRetry = builder.allowRetry;
        shared = builder.shared;
        responseParser = builder.responseParser;
        bodyParams = builder.bodyParams;
        cancelPolicy = builder.cancelPolicy;

        retryCount = 0;
        // Runs after the builder's headers are in place and uses the non-overwriting addHeader, so
        // a Connection header set on the builder is kept.
        addHeader("Connection", builder.keepAlive ? "Keep-Alive" : "close");

        progressListener = builder.progressListener;
        downloadListener = builder.errorListener;
        requestBody = builder.bodyProvider;
    }


    /**
     * Interceptors see every response, canceled requests included, before the listener.
     * ResponseHandler and ListResponseHandler receive the whole Response3, and other listeners get
     * only result through onSuccess. A null response reaches interceptors but not the listener,
     * and exceptions thrown by the listener are caught and printed.
     */
    public void deliverResponse(final Response3<T> response) {
        ArrayList<Interceptor2> interceptor2s = HttpManager.getInstance().getInterceptors();

        if (interceptor2s != null) {
            for (Interceptor2 interceptor : interceptor2s) {
                interceptor.intercept(this, response, null);
            }
        }

        if (responseCallback != null && response != null) {
            try {
                if (responseCallback instanceof ResponseHandler) {
                    ResponseHandler handler = (ResponseHandler) responseCallback;
                    handler.deliverResponse(response);
                } else if (responseCallback instanceof ListResponseHandler) {
                    ListResponseHandler handler = (ListResponseHandler) responseCallback;
                    handler.deliverResponse(response);
                } else {
                    responseCallback.onSuccess(response.result);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 传递异常
     *
     * @param error 网络异常
     */
    public void deliverError(NetworkException error) {
        // Same order as deliverResponse: interceptors get a null response plus the error, then the
        // listener's onError runs; here exceptions from the listener are not caught.
        ArrayList<Interceptor2> interceptor2s = HttpManager.getInstance().getInterceptors();

        if (interceptor2s != null) {
            for (Interceptor2 interceptor : interceptor2s) {
                interceptor.intercept(this, null, error);
            }
        }

        if (responseCallback != null) {
            responseCallback.onError(error);
        }
    }

    public boolean isTextResponse() {
        // Text mode means a custom TextParser, or no custom parser with a String or JSONObject
        // result; a custom parser that is not a TextParser always means byte parsing.
        return (responseParser != null && responseParser instanceof TextParser)
                || (responseParser == null && (responseClass == String.class || responseClass == JSONObject.class));
    }

    @Override
    public String toString() {
        return "mCanceled:" + (canceled ? "[YES] " : "[NO] ") + " url:" + getUrl() + " priority:" + getPriority()
                + " seqence:" + sequence + " module:" + module + " method:" + method.name()
                + " isDefault:" + hasDefaultRetryPolicy();
    }
}
