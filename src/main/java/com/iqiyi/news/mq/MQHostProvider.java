/*
 * Provider that, when the base lookup yields no context, returns its own HostMQContext and records
 * the connecting side's binder with MQManager under the message's source.
 */
package com.iqiyi.news.mq;

import android.support.annotation.NonNull;

import com.iqiyi.selmeno.HostMQContext;
import com.iqiyi.selmeno.MQContext;
import com.iqiyi.selmeno.MQManager;
import com.iqiyi.news.mq.msg.MQMessage;

public class MQHostProvider extends MQProvider {

    private HostMQContext hostContext = new HostMQContext(this);

    @Override
    public MQContext getMQContext(@NonNull MQMessage connectMsg) {
        MQContext context = super.getMQContext(connectMsg);
        if (null == context) {
            context = hostContext;
            // Registration is skipped unless both the binder and the source are present.
            if (null != connectMsg.binder && null != connectMsg.source) {
                MQManager.getInstance().register(connectMsg.source, connectMsg.binder);
            }
        }
        return context;
    }
}
