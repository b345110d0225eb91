package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import com.iqiyi.apmq.MQProvider;
import com.iqiyi.news.mq.event.ProcessEventBus;
import com.iqiyi.news.mq.event.msg.EventPayload;
import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;
import com.iqiyi.news.mq.msg.ProcessInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the queue: a message addressed to this process goes to the processor registered for its
 * action, and a process is reached through the MQProvider whose authority is its name with ':'
 * made '.' plus ".mq" (the main process's provider is "com.iqiyi.selmeno.mq").
 */
public class MQRouter implements MQProcessorFactory, MQProvider.ProcessNameResolver {

    private final Map<String, MQProcessor> processors = new HashMap<>();

    public MQRouter() {
        processors.put("TAG_PROXY_INSTANCE", new RemoteInstanceProcessor());
        // An event from ProcessEventBus is posted on this process's event bus, marked with the
        // process it came from.
        processors.put(ProcessEventBus.TAG_EVENT_BUS, new MQProcessor() {
            @NonNull
            @Override
            public MQReply process(@NonNull MQMessage msg) {
                EventPayload payload = (EventPayload) msg.payload;
                payload.event.setProcess(msg.source);
                if (payload.sticky) {
                    EventBus.getDefault().postSticky(payload.event);
                } else {
                    EventBus.getDefault().post(payload.event);
                }
                return new MQReply(1, "event posted");
            }
        });
    }

    @Override
    public MQProcessor createProcessor(MQMessage msg) {
        return processors.get(msg.action);
    }

    @Override
    public String resolveName(ProcessInfo processInfo) {
        return processInfo.processName.replace(':', '.') + ".mq";
    }
}
