package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

/**
 * ResultSubscriber limited to ApiResult of a BaseEvent subtype. It only forwards reqCode.
 */
public class GenericCallback<T extends ApiResult<? extends BaseEvent>> extends ResultSubscriber<T>
{
    public GenericCallback(int reqCode){
        super(reqCode);
    }
}
