package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.InitLoginEntity;

/**
 * BaseEvent typed with InitLoginEntity; declares no fields of its own.
 */
public class InitLoginEvent extends BaseEvent<InitLoginEntity> {
    public InitLoginEvent() {
        super();
    }
}
