/*
 * Reflectively calls a subscriber method with an event, but first filters BaseEvent events. The
 * call is skipped if the method's BaseEvent parameter names a data type that differs from the
 * event's dataClass, or if a TaskBinding task id disagrees with the event's non-zero taskId.
 * Events that are not BaseEvent are always invoked. Exceptions thrown by the subscriber are
 * unwrapped and routed to handleSubscriberException, which reports anything only when
 * DynamicLog.DEBUG is set.
 */
package com.iqiyi.selmeno;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.BaseEvent;

/**
 * Invokes subscriber methods, skipping events whose data type or task id does not match the subscriber.
 * */
public class MethodInvoker extends EventMetro {

    final String tag = MethodInvoker.class.getSimpleName();

    @Override
    void dispatch(Subscription subscription, Object event) {
        try {
            if (event instanceof BaseEvent) {
                BaseEvent event1 = (BaseEvent) event;
                int taskId = event1.taskId;
                TaskBinding taskBinding = subscription.subscriberMethod.method.getAnnotation(TaskBinding.class);
                Subscribe2 subscribe2 = subscription.subscriberMethod.method.getAnnotation(Subscribe2.class);
                // Resolved from the method signature on every dispatch. It is null when no
                // parameter is a parameterized BaseEvent, and null disables the type check.
                Type eventType = resolveEventType(subscription.subscriberMethod.method);
                //事件数据类型不匹配
                if (eventType != null && ((BaseEvent) event).dataClass != eventType) {
                    return;
                }
                //外部id和绑定id不匹配
                if (taskBinding != null && taskId != 0) {
                    // A taskId of 0 on the event skips this check. An annotation id of 0 falls
                    // back to the subscriber's TaskIdProvider id: event taskId 7 with provider id
                    // 7 is invoked, and with provider id 3 it is dropped. Without a provider the
                    // id stays 0, so any non-zero event id is dropped.
                    int declaredTaskId = taskBinding.taskId();
                    if (declaredTaskId == 0
                            && subscription.subscriber != null
                            && (subscription.subscriber instanceof TaskIdProvider)) {
                        declaredTaskId = ((TaskIdProvider) subscription.subscriber).getRxTaskID();
                    }
                    if (taskId != declaredTaskId) {
                        if (DynamicLog.DEBUG) {
                            DynamicLog.warn(tag, "response entity is not for this object");
                        }
                        return;
                    }
                }
            }
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            handleSubscriberException(subscription, event, e.getCause());
        } catch (IllegalAccessException e) {
            // Access failures are not subscriber errors, so they propagate as an unchecked
            // exception.
            throw new IllegalStateException("Unexpected exception", e);
        }
    }


    /**
     * Returns the first type argument of the first parameter whose raw type is BaseEvent. For
     * onEvent(BaseEvent<String>) that is String.class, while a raw BaseEvent parameter yields
     * null.
     */
    private Type resolveEventType(Method method) {
        Type type = null;
        Type[] types = method.getGenericParameterTypes();
        if (types.length > 0) {
            for (Type t : types) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == BaseEvent.class) {
                    type = t;
                    break;
                }
            }
        }
        if (type != null) {
            Type[] typArg = ((ParameterizedType) type).getActualTypeArguments();
            type = typArg[0];
        }
        return type;
    }

    private void handleSubscriberException(Subscription subscription, Object event, Throwable cause) {
        // When the failing event is itself an ExceptionEvent, both the new failure and the
        // original one it carries are logged, and only in debug.
        if (event instanceof ExceptionEvent) {
            if (DynamicLog.DEBUG) {
                DynamicLog.error(tag, "SubscriberExceptionEvent subscriber " + subscription.subscriber.getClass()
                        + " threw an exception", cause);
                ExceptionEvent exEvent = (ExceptionEvent) event;
                DynamicLog.error(tag, "Initial event " + exEvent.causingEvent + " caused exception in " + exEvent.causingSubscriber,
                        exEvent.throwable);
            }
        } else {
            if (DynamicLog.DEBUG) {
                // In debug, a Marker event's failure is rethrown. Outside debug, all subscriber
                // failures are dropped without logging.
                if (event instanceof Marker) {
                    throw new IllegalStateException("Unexpected exception", cause);
                } else {
                    DynamicLog.error(tag, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                            + subscription.subscriber.getClass(), cause);
                }
            }
        }
    }
}
