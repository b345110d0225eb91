package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.ProfileEntity;

/**
 * BaseEvent typed with ProfileEntity; declares no fields of its own.
 */
public class ProfileEvent extends BaseEvent<ProfileEntity> {
    public ProfileEvent() {
        super();
    }
}
