/*
 * Answers each incoming message with the reply from a processor that the factory picks for that
 * message. When there is no factory or no processor, it replies with code -3.
 */
package com.iqiyi.apmq;

import android.support.annotation.NonNull;

import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;
import com.iqiyi.selmeno.MQProcessor;
import com.iqiyi.selmeno.MQProcessorFactory;

/**
 * binder messager impl
 */
public class MQContextImpl extends MQBinderContext {

    private MQProcessorFactory handlerFinder;

    public MQContextImpl(MQProcessorFactory handlerFinder) {
        this.handlerFinder = handlerFinder;
    }

    @NonNull
    @Override
    public MQReply handle(@NonNull MQMessage message) {
        // A processor is requested for every message, and none is kept between calls.
        MQProcessor processor = handlerFinder != null ? handlerFinder.createProcessor(message) : null;
        if (processor != null) {
            return processor.process(message);
        } else {
            return new MQReply(-3, "there is no handler for msg: " + message);
        }
    }
}
