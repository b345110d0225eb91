package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.FollowEntity;

/**
 * BaseEvent typed with FollowEntity, plus a public followTime field.
 */
public class FollowEvent extends BaseEvent<FollowEntity>{
	public long followTime;

	public FollowEvent() {
		super();
	}

}
