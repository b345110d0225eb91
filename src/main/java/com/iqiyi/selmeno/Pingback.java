/*
 * Represents one analytics request (url, parameter map, send policy, batch type, HTTP method,
 * delay and retry state) and reuses instances through a synchronized pool of up to ten. Callers
 * take an instance from obtain or create, configure it with chained setters and hand it on, and
 * recycle clears its state and returns it to the pool, where another caller may acquire it.
 * Parameters come from the caller and, through prepareParams, from a provider that PingbackRouter
 * finds for the url path and from a shared common provider; flags make each provider run at most
 * once per lifecycle. setDelay chooses the policy, updateDelayTarget turns the delay into an
 * absolute send time, and retry reschedules a failed send with a growing delay.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 客户端发给行为服务的pingback数据封装。
 */
public final class Pingback implements Serializable {

    private static final long serialVersionUID = 909050000L;

    /**
     * Holds at most ten idle instances; acquire and release are synchronized, so any thread may
     * obtain or recycle.
     */
    private static final Pools.Pool<Pingback> POOL = new Pools.SynchronizedPool<Pingback>(10);

    /**
     * Keeps applyCommonParams from running the url provider twice; this flag and the next one are
     * cleared by resetFields.
     */
    private boolean urlParamsApplied;
    private boolean commonParamsApplied;

    private long trackId;
    /**
     * Store row id. -1 means not persisted, and hasId treats only positive values as persisted.
     */
    private long id = -1L;
    /**
     * Only meaningful under DELAY; setDelay zeroes it for anything below 1000 ms.
     */
    private long delayTime; // 用毫秒作为单位
    /**
     * Absolute epoch time in ms, computed by updateDelayTarget; 0 when the pingback is not
     * delayed.
     */
    private long targetTime = 0L; // 用毫秒作为单位
    /**
     * Starts at 0. setRetry sets it to 1 and each successful retry() adds one, so a value above 0
     * also means retries are already configured.
     */
    private int retryCount; // 每次retry之后加1
    /**
     * 0 disables retries; setRetry caps it at 10.
     */
    private int retryMax;

    private PingbackPolicy sendPolicy;
    private PbMethod pbMethod; // Post or Get

    private BatchType batchType;

    private boolean addDefaultParams; // 是否添加默认参数

    private boolean addCommonParams; // 是否添加所有请求都需要的参数

    private String url;
    private Map<String, String> params;

    /**
     * True only between obtain and recycle, so recycle does nothing for instances built directly
     * or already recycled. It is transient, so deserialized copies are never returned to the pool.
     */
    private transient boolean pooled = false;
    private transient long recycleTime = 0L;
    /**
     * Wall-clock ms stamped by init. It is sent as stime and used to drop stale pingbacks, and it
     * is -1 while the instance sits in the pool.
     */
    private long createTime;

    /**
     * Cache of getUrl split at the first '?', filled lazily by parseUrl and cleared by
     * resetFields.
     */
    private String urlPath;
    private Map<String, String> urlParams;

    @Deprecated
    protected Pingback(String url, @Nullable Map<String, String> params, PingbackPolicy policy,
                       BatchType batch, PbMethod method, boolean addDefaultParams) {

        // Goes through init, so built and reused instances start from the same state.
        init(url, params, policy, batch, method, addDefaultParams);
    }

    /**
     * Http请求方式默认用GET
     */
    private static PbMethod defaultPbMethod() {
        return PbMethod.GET;
    }

    /**
     * Immediate policy with default params on. url and params stay null until set, and getUrl
     * falls back to the router default.
     */
    public static Pingback create() {
        return createWithPolicy(PingbackPolicy.IMMEDIATELY);
    }

    private static Pingback createWithPolicy(PingbackPolicy policy) {
        return Pingback.obtain(null, null, policy, true);
    }

    /**
     * 创建一个即时发送的Pingback对象，不添加默认参数。
     */
    @Deprecated
    public static Pingback createWithUrl(String url) {
        return create()
                .setUrl(url)
                .disableDefaultParams();
    }

    /**
     * 从对象池创建一个 Pingback 对象
     * @param url               Pingback 的上报的域名
     * @param params            Pingback 的参数
     * @param policy            Pingback 的发送策略
     * @param addDefaultParams  true 会添加公共Pingback参数(传给服务端)
     * @return                  返回完整的Pingback对象
     */
    @Deprecated
    public static Pingback obtain(String url, @Nullable Map<String, String> params,
                                  PingbackPolicy policy, boolean addDefaultParams) {

        // acquire returns null when the pool is empty, and a new instance is built then.
        Pingback p = POOL.acquire();
        if (p == null) {
            PingbackLogger.verbose("PingbackManager.PingbackClass", "Create new");
            p = new Pingback(url, params, policy, BatchType.BATCH, defaultPbMethod(), addDefaultParams);
        } else {
            PingbackLogger.verbose("PingbackManager.PingbackClass", "Obtained from pool");
            p.init(url, params, policy, BatchType.BATCH, defaultPbMethod(), addDefaultParams);
        }
        // Must follow init, because init's resetFields clears pooled; without this line recycle
        // would never return the instance to the pool.
        p.pooled = true;
        return p;
    }

    /**
     * Like {@link #obtain(String, Map, PingbackPolicy, boolean)}, also setting the batch type, the
     * HTTP method and, when positive, the delay in milliseconds.
     */
    public static Pingback obtain(String url, @Nullable Map<String, String> params,
                                  PingbackPolicy policy, BatchType batch, PbMethod method,
                                  boolean addDefaultParams, long delayMillis) {
        Pingback p = obtain(url, params, policy, addDefaultParams);
        p.batchType = batch;
        p.pbMethod = method;
        // A non-positive delay keeps the given policy, but any positive delay replaces it: 500
        // gives IMMEDIATELY and 2000 gives DELAY.
        if (delayMillis > 0) {
            p.setDelay(delayMillis);
        }
        return p;
    }

    /**
     * 回收这个Pingback对象到对象池
     */
    public void recycle() {
        // resetForPool runs before release and also clears pooled, so a second recycle of the same
        // instance returns early.
        if (pooled) {
            resetForPool();
            try {
                // release returns false when all ten slots are taken, and the instance is then
                // left to the garbage collector. SynchronizedPool.release throws
                // IllegalStateException if this exact instance is already pooled; that is caught
                // below.
                if (!POOL.release(this)) {
                    PingbackLogger.verbose("PingbackManager.PingbackClass", "Pool is full.");
                } else {
                    PingbackLogger.verbose("PingbackManager.PingbackClass", "Pingback recycled.");
                }
            } catch (IllegalStateException e) {
                // A Pingback may be recycled twice.
                PingbackLogger.verbose("PingbackManager.PingbackClass", "Already in pool.");
            }
        }
    }

    /**
     * Sets the caller's values and stamps a new createTime, then clears delay, retry, id, url
     * cache and the applied flags. checkConfig only logs.
     */
    private void init(String url, @Nullable Map<String, String> params, PingbackPolicy policy,
                      BatchType batch, PbMethod method, boolean addDefaultParams) {

        this.url = url;
        this.params = params;
        this.sendPolicy = policy;
        this.batchType = batch;
        this.pbMethod = method;
        this.addDefaultParams = addDefaultParams;
        this.createTime = System.currentTimeMillis();
        this.trackId = this.createTime; // 先简单的把创建时间作为身份id
        resetFields();
        checkConfig();
    }

    /**
     * Returns fields to neutral defaults (ACCUMULATE, BATCH, GET, default params on) and drops the
     * url and params references.
     */
    private void resetForPool() {
        this.url = null;
        this.params = null;
        this.sendPolicy = PingbackPolicy.ACCUMULATE;
        this.batchType = BatchType.BATCH;
        this.pbMethod = defaultPbMethod();
        this.addDefaultParams = true;
        this.createTime = -1L;
        this.trackId = -1L;
        resetFields();
    }

    private void resetFields() {
        this.delayTime = 0L;
        this.retryCount = 0;
        this.retryMax = 0;
        this.targetTime = 0L;
        this.urlParams = null;
        this.urlPath = null;
        this.pooled = false;
        this.recycleTime = -1L;
        this.id = -1L;
        this.urlParamsApplied = false;
        this.commonParamsApplied = false;
    }

    public Pingback setUrl(String url) {
        this.url = url;
        return this;
    }

    public Pingback setPost() {
        this.pbMethod = PbMethod.POST;
        return this;
    }

    /**
     * 检查{@link #url}是否为空，为空时使用默认url。
     */
    public final String getUrl() {
        // Writes to the field, so an empty url is replaced once by the router default and later
        // reads, including the stime check, see it.
        if (StringUtils2.isNullOrEmpty(url)) {
            url = PingbackRouter.getInstance().getDefaultUrl();
        }
        return url;
    }

    /**
     * 获取并在debug模式下添加公共参数
     *
     * @return Pingback的具体参数
     */
    @NonNull
    public final Map<String, String> getParams() {
        ensureParams();
        // Outside logging mode the map is returned without provider parameters; senders must call
        // prepareParams to get them.
        if (PingbackLogger.isLoggable()) {
            applyCommonParams();
        }
        return params;
    }

    /**
     * 将公共参数添加到参数集合中。
     */
    private void applyCommonParams() {
        // findParamsProvider falls back to the provider registered under the empty key when the
        // url path has none of its own.
        if (addDefaultParams && !urlParamsApplied) {
            PingbackFilter filter = PingbackRouter.getInstance().findParamsProvider(getUrl());
            if (filter != null) {
                filter.accept(this);
            } else {
                PingbackLogger.warn("PingbackManager.PingbackClass",
                        "No common parameters registered for url: ", getUrl()
                );
            }
            // Set even when no provider was found, so the lookup and the warning happen only once.
            urlParamsApplied = true;
        }

        if (addCommonParams && !commonParamsApplied) {
            ensureParams();
            PingbackFilter filter = PingbackRouter.getInstance().getCommonParamsProvider();
            if (filter != null) {
                filter.accept(this);
            }
            commonParamsApplied = true;
        }

        // Reads the field directly, so with default params off and no url set yet, stime is
        // skipped. An existing stime parameter or one in the query string is kept.
        if (!TextUtils.isEmpty(url) && !url.contains("stime=")) {
            addParamIfAbsent("stime", String.valueOf(createTime));
        }
    }

    /**
     * 往Pingback请求的参数集合中添加一个键值对，如果这个键已经存在集合中了那么原始的值就会被覆盖
     */
    public Pingback addParam(@NonNull String name, @Nullable String value) {
        // A null value leaves any existing entry untouched rather than removing it.
        ensureParams();
        if (value != null) {
            params.put(name, value);
        }
        return this;
    }

    /**
     * 如果指定的键已经存在，就不会覆盖原来的值
     */
    public Pingback addParamIfAbsent(@NonNull String name, @Nullable String value) {
        // Only a key that is already present stops the write; an absent key with a null value
        // still adds nothing.
        if (params != null && params.containsKey(name)) {
            return this;
        } else {
            return addParam(name, value);
        }
    }

    /**
     * 确保参数集合存在
     */
    private void ensureParams() {
        if (params == null) {
            params = new LinkedHashMap<String, String>();
        }
    }

    /**
     * 设置Pingback的延迟发送策略，如果参数小于1000毫秒，
     * 那么则采用{@code PingbackPolicy.IMMEDIATELY}的发送策略，对其立即发送
     */
    public Pingback setDelay(long delayMillis) {
        // Example: 1500 sets DELAY with delayTime 1500, while 999 or 0 switch to IMMEDIATELY and
        // clear both delay and target.
        if (delayMillis >= 1000L) {
            this.delayTime = delayMillis;
            this.sendPolicy = PingbackPolicy.DELAY;
            PingbackLogger.info("PingbackManager.PingbackClass", "Set delay: ", delayMillis, " ms");
        } else {
            this.delayTime = 0L;
            this.targetTime = 0L;
            this.sendPolicy = PingbackPolicy.IMMEDIATELY;
        }
        return this;
    }

    public Pingback setDelaySeconds(long delaySeconds) {
        // Example: 10 seconds becomes 10000 ms, so any value of one second or more ends up DELAY.
        return setDelay(delaySeconds * 1000);
    }

    public Pingback disableDefaultParams() {
        this.addDefaultParams = false;
        return this;
    }

    public Pingback setAddCommonParams(boolean add) {
        this.addCommonParams = add;
        return this;
    }

    public boolean isAddCommonParams() {
        return this.addCommonParams;
    }

    /**
     * 设置默认的重发次数(3次)
     */
    public Pingback setDefaultRetry() {
        return setRetry(3);
    }

    boolean hasRetry() {
        // Any non-zero retryMax counts, including values set before a retry was ever attempted.
        return retryMax != 0;
    }

    /**
     * 重发Pingback的次数
     * 如果 retryMax 大于等于10的话，那么会认为强制重发
     *
     * @param retryMax 重试次数
     */
    public Pingback setRetry(int retryMax) {
        // Ignored once retries are configured or running, because setRetry leaves retryCount at 1
        // or more.
        if (retryCount > 0) {
            return this;
        }
        if (retryMax >= 10) {
            this.retryMax = 10;
        } else {
            this.retryMax = retryMax;
        }
        // Example: setRetry(3) gives retryMax 3 and retryCount 1, so retry() succeeds while the
        // count is 1 and 2, which is two resends.
        retryCount = 1;
        return this;
    }

    /**
     * @return 这个延迟发送的Pingback的目标时间，也就是发送时间
     */
    long updateDelayTarget() {
        if (sendPolicy == PingbackPolicy.DELAY) {
            // Each call restarts the delay from the current clock.
            targetTime = System.currentTimeMillis() + delayTime;
            PingbackLogger.verbose("PingbackManager.PingbackClass", "Delay target time updated: ", targetTime);
        } else {
            targetTime = 0L;
        }
        return targetTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    void clearId() {
        this.id = -1;
    }

    public long getId() {
        return id;
    }

    public boolean hasId() {
        // Both 0 and -1 count as not persisted.
        return id > 0;
    }

    public PingbackPolicy getSendPolicy() {
        return sendPolicy;
    }

    public PbMethod getPbMethod() {
        return pbMethod;
    }

    public BatchType getBatchType() {
        return batchType;
    }

    public long getTargetTime() {
        return targetTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public boolean isAddDefaultParams() {
        return addDefaultParams;
    }

    private void parseUrl() {
        // Example: "/a/b?x=1&y=2" gives urlPath "/a/b" and query "x=1&y=2"; split with limit 2
        // keeps any further '?' inside the query.
        if (urlPath == null) {
            String url = getUrl();

            String[] arr;
            String query = null;

            if (url.indexOf('?') >= 0) {
                arr = url.split("\\?", 2);
                urlPath = arr[0];
                query = arr[1];
            } else {
                urlPath = url;
            }
            // query is null when the url has no '?', and that null is what UrlParams.parseQuery
            // receives.
            urlParams = UrlParams.parseQuery(query);
        }
    }

    public final String getUrlPath() {
        parseUrl();
        return urlPath;
    }

    public final Map<String, String> getUrlParams() {
        parseUrl();
        return urlParams;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Pingback{");
        sb.append("trackId=").append(trackId);
        sb.append(", id=").append(id);
        sb.append(", mSendPolicy=").append(sendPolicy);
        sb.append(", mBatchType=").append(batchType);
        sb.append(", mPbMethod=").append(pbMethod);
        sb.append(", mAddDefaultParams=").append(addDefaultParams);
        // A retryMax of 10 (the cap) is shown as guaranteed, a smaller positive value as
        // count/max, and 0 as disabled.
        if (retryMax >= 10) {
            sb.append(", Retry=[Guaranteed]").append(", Requested=").append(retryCount);
        } else if (retryMax > 0) {
            sb.append(", Retry=").append(retryCount).append('/').append(retryMax);
        } else {
            sb.append(", Retry=[DISABLED]");
        }
        sb.append(", mParams=").append(params);
        sb.append(", mUrl=").append(url);
        sb.append('}');
        return sb.toString();
    }

    private void checkConfig() {
        // Only logs, and only in logging mode. A query string in the url is logged as info for GET
        // and as a warning otherwise.
        if (PingbackLogger.isLoggable()) {
            if (!TextUtils.isEmpty(url) && url.indexOf('?') >= 0) {
                if (pbMethod == PbMethod.GET) {
                    PingbackLogger.info("PingbackManager.PingbackClass", "Passing pingback parameters in Url query string! -- ", url);
                } else {
                    PingbackLogger.warn("PingbackManager.PingbackClass", "Passing pingback parameters in Url query string while Posting -- ", url);
                }
            }

            if (delayTime > 0 && sendPolicy != PingbackPolicy.DELAY) {
                PingbackLogger.verbose(
                        "PingbackManager.PingbackClass",
                        new RuntimeException("Invalid Pingback config: Set a delay time but mSendPolicy is not DELAY!")
                );
            }
        }
    }

    public long getRecycleTime() {
        return recycleTime;
    }

    public void setRecycleTime(long time) {
        recycleTime = time;
    }

    public long getCreateTime() {
        return createTime;
    }

    boolean retry() {
        // Example: retryCount 2 and retryMax 3 gives a delay of 20 s, retryCount becomes 3,
        // retry_times is "2", and the next call returns false.
        if (retryCount < retryMax) {
            long succeeded = retryCount;
            long delay = succeeded * 10L;

            // Five retries give 50 s. The 300 s cap is reached from a count of 30, so with
            // retryMax at most 10 the delay never goes above 90 s.
            if (delay > 300L) {
                // 最多 5 分钟后重试
                delay = 300L;
            }

            retryCount = (int) (succeeded + 1L);

            // setDelaySeconds turns any delay of 10 s or more into the DELAY policy, so the
            // manager stores the pingback for the alarm.
            setDelaySeconds(delay); // reschedule

            // Overwrites any earlier retry_times with the count before the increment.
            addParam("retry_times", String.valueOf(succeeded));
            return true;
        }
        return false;
    }

    /**
     * Public way to apply providers and stime in any logging mode; repeated calls only re-check
     * stime.
     */
    public final void prepareParams() {
        applyCommonParams();
    }
}
