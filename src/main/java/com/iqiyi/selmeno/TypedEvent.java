package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

/**
 * 封装一个类型参数T
 * */
public class TypedEvent<T> extends BaseEvent<T> {
}
