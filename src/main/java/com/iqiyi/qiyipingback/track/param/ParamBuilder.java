/*
 * Collects tracking parameters in four separate maps (common, page, block and seat) through
 * chained calls, then flattens them into one new map on build(). The maps are merged in that fixed
 * order, so a key set at a later level overrides the same key from an earlier one. Page and seat
 * appends overwrite existing keys, while block appends keep earlier values by default. toString
 * prints the built map.
 */
package com.iqiyi.qiyipingback.track.param;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建常用的 Block 或者 Page 的追踪参数
 */
@Keep
public class ParamBuilder implements Cloneable {

    /**
     * Replaced wholesale by setCommonParam, so it may end up being a caller's own map rather than
     * one this builder created.
     */
    Map<String, String> mCommonParam = new HashMap<>();
    Map<String, String> mPageParam = new HashMap<>();
    Map<String, String> mBlockParam = new HashMap<>();
    Map<String, String> mSeatParam = new HashMap<>();

    public static ParamBuilder newOne () {
        return new ParamBuilder();
    }

    public Map<String, String> getCommonParam() {
        return mCommonParam;
    }

    /**
     * Keeps a reference to the given map rather than copying it, so later edits by the caller show
     * up in build(); null is ignored.
     */
    public ParamBuilder setCommonParam(Map<String, String> map) {
        if (map != null) {
            mCommonParam = map;
        }
        return this;
    }

    public Map<String, String> getPage() {
        return mPageParam;
    }

    public ParamBuilder appendPage(@NonNull Map<String, String> map) {
        if (map == null) {
            return this;
        }
        if (mPageParam == null) {
            mPageParam = new HashMap<>();
        }
        mPageParam.putAll(map);
        return this;
    }

    public Map<String, String> getBlock() {
        return mBlockParam;
    }

    /**
     * 往 block 里边加内容
     * @param cacheFirst 是否需要优先使用之前已经设置好的内容
     */
    public ParamBuilder appendBlock(@NonNull Map<String, String> map, boolean cacheFirst) {
        if (map == null) {
            return this;
        }
        if (mBlockParam == null) {
            mBlockParam = new HashMap<>();
        }
        // Example: block {k=1} and map {k=2, j=3} give {k=1, j=3} with cacheFirst, and {k=2, j=3}
        // without it.
        if (cacheFirst) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!mBlockParam.containsKey(entry.getKey())) {
                    mBlockParam.put(entry.getKey(), entry.getValue());
                }
            }
        }
        else {
            mBlockParam.putAll(map);
        }
        return this;
    }

    /**
     * 和 {@link #appendBlock(Map, boolean)} 相同，但缺省优先使用之前设置过的 block 内容，
     * 也即 cacheFirst = true。
     */
    public ParamBuilder appendBlock(@NonNull Map<String, String> map) {
        return appendBlock(map, true);
    }

    public ParamBuilder appendRseat(@NonNull Map<String, String> map) {
        if (map == null) {
            return this;
        }
        if (mSeatParam == null) {
            mSeatParam = new HashMap<>();
        }
        mSeatParam.putAll(map);
        return this;
    }

    public Map<String, String> getSeat() {
        return mSeatParam;
    }

    /**
     * Unlike appendRseat, drops all earlier seat entries and copies the given map into a fresh
     * one.
     */
    public ParamBuilder setSeat(@NonNull Map<String, String> map) {
        if (map == null) {
            return this;
        }
        mSeatParam = new HashMap<>();
        mSeatParam.putAll(map);
        return this;
    }

    /**
     * Example: common {a=1, b=1}, page {a=2} and seat {b=3} build {a=2, b=3}. Each call returns a
     * new map, so edits to the result don't reach the builder.
     */
    public Map<String, String> build() {
        Map<String, String> map = new HashMap<>();
        if (mCommonParam != null) {
            map.putAll(mCommonParam);
        }
        if (mPageParam != null) {
            map.putAll(mPageParam);
        }
        if (mBlockParam != null) {
            map.putAll(mBlockParam);
        }
        if (mSeatParam != null) {
            map.putAll(mSeatParam);
        }
        return map;
    }

    @Override
    public String toString() {
        return "" + build();
    }

    /**
     * Returns this builder unchanged, so the call can sit anywhere in a chain.
     */
    public ParamBuilder sendOnce() {
        return this;
    }
}
