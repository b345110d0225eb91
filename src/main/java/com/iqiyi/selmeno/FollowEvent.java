package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.FollowEntity;

/**
 * BaseEvent typed with FollowEntity, plus a public followTime field. It holds no time:
 * UserZoneFollowHelper.followUser sets it to the user id, and SubscribeView compares it with
 * the uploader id. The name stays because this class is also the parsed response body.
 */
public class FollowEvent extends BaseEvent<FollowEntity>{
	public long followTime;

	public FollowEvent() {
		super();
	}

}
