/*
 * Raw, untyped BaseEvent subclass adding only a no-argument constructor.
 */
package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

public class EmptyEvent extends BaseEvent {
    public EmptyEvent() {
        super();
    }
}
