/*
 * Answers each message by asking the router for a handler and returning whatever reply that
 * handler produces.
 */
package com.iqiyi.news.mq;

import android.support.annotation.NonNull;

import com.iqiyi.selmeno.MQHandler;
import com.iqiyi.selmeno.MQRouter;
import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;

public class MQContextImpl extends MQBinderContext {

    private MQRouter router;

    public MQContextImpl(MQRouter router) {
        this.router = router;
    }

    @NonNull
    @Override
    public MQReply send(@NonNull MQMessage msg) {
        MQHandler handler = null;
        if (null != router) {
            // A null router is treated the same as a router that finds no handler, and both yield
            // code -3.
            handler = router.find(msg);
        }
        if (null != handler) {
            return handler.handle(msg);
        }
        return new MQReply(-3, "there is no handler for msg: " + msg);
    }
}
