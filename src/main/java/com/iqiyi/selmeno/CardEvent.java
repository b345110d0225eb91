/*
 * BaseEvent subclass typed with CardBean, adding a public visible flag.
 */
package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.CardBean;

public class CardEvent extends BaseEvent<CardBean> {
    public boolean visible;

    public CardEvent() {
        super();
    }
}
