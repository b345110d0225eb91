/*
 * BaseEvent subclass typed with BaseDataBean, adding only a no-argument constructor.
 */
package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.BaseDataBean;

public class BaseDataEvent extends BaseEvent<BaseDataBean>{
	public BaseDataEvent() {
		super();
	}
}
