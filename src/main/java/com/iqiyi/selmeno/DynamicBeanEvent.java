/*
 * BaseEvent subclass typed with DynamicBean, adding only a no-argument constructor.
 */
package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.DynamicBean;

public class DynamicBeanEvent extends BaseEvent<DynamicBean>{
	public DynamicBeanEvent(){
		super();
	}

}
