/*
 * BaseEvent subclass typed with FavoriteEntity, adding public timestamp and favorite fields for
 * callers.
 */
package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.FavoriteEntity;

public class FavoriteEvent extends BaseEvent<FavoriteEntity> {
    public long timestamp;
    public boolean favorite;

    public FavoriteEvent() {
        super();
    }
}
