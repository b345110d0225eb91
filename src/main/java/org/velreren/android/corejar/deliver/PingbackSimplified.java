/*
 * Sends one pingback per use through a chained builder kept in a small shared pool. obtain hands
 * out a pooled or new instance, and the setters fill a parameter map and two flags. send turns
 * them into a Pingback for PingbackFacade, then resets the instance and returns it to the pool, so
 * an instance must not be touched after send and each pingback starts with its own obtain.
 */
package org.velreren.android.corejar.deliver;

import android.support.v4.util.Pools;

import com.iqiyi.selmeno.BatchType;
import com.iqiyi.selmeno.PbMethod;
import com.iqiyi.selmeno.Pingback;
import com.iqiyi.selmeno.PingbackFacade;
import com.iqiyi.selmeno.PingbackLogger;
import com.iqiyi.selmeno.PingbackPolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * PingbackSimplified 提供一种从应用代码中发送 Pingback 的简化方式。
 *
 *
 * <p>实例：在键盘事件中发送一条 keyevent 的 Pingback</p>
 * <pre><code>
 *     PingbackSimplified.obtain().setT(T_CLICK).setRpage("thirdpark").setBlock("button").addExtraParam("rseat", "right").send();
 * </code></pre>
 *
 */
public final class PingbackSimplified {
    /**
     * 点击
     */
    public static final String T_CLICK = "20";

    /**
     * 块展示
     */
    public static final String T_SHOW_BLOCK = "21";

    /**
     * 页面展示
     */
    public static final String T_SHOW_PAGE = "22";

    /**
     * 实例池
     */
    private static final Pools.Pool<PingbackSimplified> POOL = new Pools.SynchronizedPool<>(5);

    /**
     * 参数
     */
    private Map<String, String> mParams;

    /**
     * 是否使用新版 URL
     */
    private boolean mUseNewUrl;

    /**
     * 是否需要添加默认域
     */
    private boolean mAddDefaultParam;

    private PingbackSimplified() {
        mParams = new HashMap<>();
        mUseNewUrl = true;
        mAddDefaultParam = true;
    }

    /**
     * Called only from send, and the bstp default is added here rather than in the constructor so
     * a setBstp call anywhere in the chain wins: setBstp("1") leaves "1", while no call yields
     * "0".
     */
    private Pingback build() {
        // 未设置 bstp 时默认为 "0"
        putIfNotContain("bstp", "0");

        // mUseNewUrl only chooses between the two endpoints; policy, batch type and method stay
        // fixed to an immediate, unbatched GET.
        return Pingback.obtain(
                mUseNewUrl ? "http://pingback.example/v5/alt/act" : "http://pingback.example/v5/mbd/act",
                mParams, PingbackPolicy.IMMEDIATELY, BatchType.NO_BATCH, PbMethod.GET, mAddDefaultParam, 0L
        );
    }

    public static PingbackSimplified obtain() {
        PingbackSimplified obj = POOL.acquire();
        return obj == null ? new PingbackSimplified() : obj;
    }

    private void putIfNotContain(String key, String value) {
        if (!mParams.containsKey(key)) {
            mParams.put(key, value);
        }
    }

    private void recycle() {
        // A new map is assigned instead of clearing the old one, so the map already passed to
        // Pingback.obtain is left as it was while this instance is reused.
        mParams = new HashMap<>();
        mUseNewUrl = true;
        mAddDefaultParam = true;
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            PingbackLogger.debug("PingbackSimplified", e.getMessage());
        }
    }

    public PingbackSimplified addExtraParam(String key, String val) {
        mParams.put(key, val);
        return this;
    }

    public void send() {
        // build must run before recycle, since recycle replaces the map and flags that build
        // reads.
        PingbackFacade.addPingback(build());
        recycle();
    }

    public PingbackSimplified setAddDefaultParam(boolean addDefaultParam) {
        mAddDefaultParam = addDefaultParam;
        return this;
    }

    public PingbackSimplified setBlock(String block) {
        mParams.put("block", block);
        return this;
    }

    public PingbackSimplified setBstp(String bstp) {
        mParams.put("bstp", bstp);
        return this;
    }

    public PingbackSimplified setRpage(String rpage) {
        mParams.put("rpage", rpage);
        return this;
    }

    public PingbackSimplified setRseat(String rseat) {
        mParams.put("rseat", rseat);
        return this;
    }

    public PingbackSimplified setT(String t) {
        mParams.put("t", t);
        return this;
    }

    public PingbackSimplified setUseNewUrl(boolean useNewUrl) {
        mUseNewUrl = useNewUrl;
        return this;
    }
}
