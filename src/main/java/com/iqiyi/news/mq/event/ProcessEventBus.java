/*
 * Static entry points for broadcasting a ProcessEvent across processes. Every overload funnels
 * into the four-argument post, which wraps the event and its sticky flag in an EventPayload. That
 * method then tags the MQMessage with TAG_EVENT_BUS and hands it to MQFacade.dispatch. A caller
 * addresses either one ProcessInfo or a ProcessFilter, and the event-only overloads use a filter
 * built from 2.
 */
package com.iqiyi.news.mq.event;

import com.iqiyi.selmeno.MQFacade;
import com.iqiyi.news.mq.event.msg.EventPayload;
import com.iqiyi.news.mq.event.msg.ProcessEvent;
import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.ProcessFilter;
import com.iqiyi.news.mq.msg.ProcessInfo;

public class ProcessEventBus {

    public static final String TAG_EVENT_BUS = "TAG_EVENT_BUS";

    public static void post(ProcessEvent event) {
        ProcessFilter filter = new ProcessFilter(2);
        post(filter, event);
    }

    public static void postSticky(ProcessEvent event) {
        ProcessFilter filter = new ProcessFilter(2);
        postSticky(filter, event);
    }

    public static void post(ProcessInfo targetProcess, ProcessEvent event) {
        post(targetProcess, null, event, false);
    }

    public static void postSticky(ProcessInfo targetProcess, ProcessEvent event) {
        post(targetProcess, null, event, true);
    }

    public static void post(ProcessFilter filter, ProcessEvent event) {
        post(null, filter, event, false);
    }

    public static void postSticky(ProcessFilter filter, ProcessEvent event) {
        post(null, filter, event, true);
    }

    public static void post(ProcessInfo target, ProcessFilter filter, final ProcessEvent event, final boolean sticky) {
        EventPayload payload = new EventPayload(event, sticky);
        MQMessage msg = new MQMessage(TAG_EVENT_BUS, payload);
        // If the message reaches MQBinderContext$Proxy.send, reply set to true makes it a one-way
        // transaction, so posting does not wait on the receiver.
        msg.reply = true;
        msg.target = target;
        msg.filter = filter;
        MQFacade.dispatch(msg);
    }
}
