/*
 * Holds a feed entity list and its timestamp in process-wide static fields.
 */
package com.iqiyi.selmeno;

import java.util.List;

import venus.FeedEntity;

public class FeedCache {
    public static List<FeedEntity> feedEntities;
    public static long cacheTimestamp;
}
