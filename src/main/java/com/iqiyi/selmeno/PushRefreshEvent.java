package com.iqiyi.selmeno;

/**
 * Posted when a push opens the main screen with a news id; the feed reloads starting from it.
 */
public class PushRefreshEvent {
    public final long timeMillis;

    public PushRefreshEvent(long newsId) {
        this.timeMillis = newsId;
    }
}
