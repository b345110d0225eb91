/*
 * BaseEvent subclass typed with FeedEntity, adding only a no-argument constructor.
 */
package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.FeedEntity;

public class FeedEvent extends BaseEvent<FeedEntity> {
    public FeedEvent() {
        super();
    }
}
