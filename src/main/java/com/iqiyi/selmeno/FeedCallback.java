/*
 * Receives either a loaded page of feed entities or an error code.
 */
package com.iqiyi.selmeno;

import java.util.List;

import venus.FeedEntity;

public interface FeedCallback {
    void onFeedLoaded(int page, List<FeedEntity> entities);
    void onFeedError(int errorCode);
}
