package com.iqiyi.selmeno;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface Cache {

    /**
     * 格式化的时间.
     */
    SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒", Locale.getDefault());

    /**
     * 根据键值获取缓存条目.
     *
     * @param key        键值
     * @param isExpired 是否使用过期的数据
     * @return 缓存数据.
     */
    CacheEntry get(String key, boolean isExpired);

    /**
     * 清除缓存.
     */
    void clear();

    /**
     * 删除缓存.
     *
     * @param key 键值
     */
    void remove(String key);

    /**
     * 存缓存.
     *
     * @param key   键值
     * @param entry entry
     */
    void put(String key, CacheEntry entry);


    /**
     * 缓存的数据类
     */
    class CacheEntry {

        /**
         * Raw data from this response.
         */
        public byte[] data;

        /**
         * ETag for cache coherence.
         */
        public String etag;

        /**
         * Date on server when this response was created
         */
        public long serverDate;

        /**
         * Last modified time
         */
        public long lastModifiedMs;

        /**
         * Expiration time of cached data.
         */
        public long ttl;

        /**
         * Soft expiration time of cached data.
         */
        public long softTtl;

        /**
         * Response headers.
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public Map<String, List<String>> allResponseHeaders = Collections.emptyMap();

        /**
         * The time of creation for this cache entry
         */
        public long createdAt;

        /**
         * cacheTime is in milliseconds, added to createdAt. With createdAt 1000 and cacheTime 500,
         * the entry is expired only once now passes 1500; at exactly 1500 it is still fresh.
         */
        public boolean isExpired(long cacheTime) {
            if(DebugLog.verbose){
                DebugLog.debug("Cache->isExpired->cacheTime:%4d", cacheTime);
                synchronized (Cache.DATE_FORMAT) {
                    DebugLog.debug("determine expired-->cacheTime:%s and now is %s", Cache.DATE_FORMAT.format(new Date(this.createdAt + cacheTime)), Cache.DATE_FORMAT.format(new Date()));
                }
            }

            return this.createdAt + cacheTime < System.currentTimeMillis();
        }

        /**
         * 当前条目content type
         */
        public String mimeType;

        /**
         * Content Length
         */
        public long contentLength;
    }
}
