/*
 * BaseEvent subclass typed with FollowingEntity, adding only a no-argument constructor.
 */
package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.FollowingEntity;

public class FollowingEvent extends BaseEvent<FollowingEntity> {
    public FollowingEvent() {
        super();
    }
}
