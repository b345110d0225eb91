package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.FollowEntity;

/**
 * BaseEvent typed with FollowEntity, plus a public timestamp field.
 */
public class FollowUpdateEvent extends BaseEvent<FollowEntity>{
	public long timestamp;
	
	public FollowUpdateEvent() {
		super();
	}
}
