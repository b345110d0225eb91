package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.FollowEntity;

/**
 * BaseEvent typed with FollowEntity, plus a public timestamp field. It holds no time:
 * UserZoneFollowHelper.unfollowUser sets it to the user id, and SubscribeView compares it with
 * the uploader id. The name stays because this class is also the parsed response body.
 */
public class FollowUpdateEvent extends BaseEvent<FollowEntity>{
	public long timestamp;
	
	public FollowUpdateEvent() {
		super();
	}
}
