/*
 * Runs an in-process event bus. Two maps are guarded by the instance lock: event type to
 * subscriptions sorted by descending priority, and subscriber to the event types it took. register
 * finds the handler methods by reflection before taking the lock, then adds each one. post reads
 * the list for each of the event's types and routes each subscription through postToSubscription,
 * which either calls dispatch at once or hands the call to the main-thread poster or the executor.
 * A handler's exception becomes a BusException, a log line or a posted ExceptionEvent, depending
 * on config. unregister clears each subscription's active flag, so deliveries already queued for a
 * removed subscriber are skipped.
 */
package com.iqiyi.selmeno;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.Subscribe;

/**
 * In-process event bus: subscribers register objects whose public one-argument methods carry
 * {@link Subscribe}; post hands an event to every method whose parameter type matches, on the
 * thread its ThreadMode names. Subclasses change how one subscriber method is invoked by
 * overriding dispatch.
 */
public class EventMetro {
    private static final String TAG = "EventMetro";

    /**
     * The map itself is read or written only under the lock. Its lists are CopyOnWriteArrayList,
     * so post can iterate a snapshot outside the lock while register and unregister change the
     * list.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<>();
    /**
     * Holds one entry per subscribed method, so a type appears twice when two methods of one
     * subscriber take the same event type. unregister reads this list to know which per-type lists
     * to clean.
     */
    private final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<>();
    private final PostingHandler mainPoster;
    private final ExecutorService executorService;
    private final boolean eventInheritance;
    private final boolean sendNoSubscriberEvent;
    private final boolean throwSubscriberException;
    private final boolean logSubscriberExceptions;
    private final boolean logNoSubscriberMessages;

    public EventMetro() {
        this(new BusConfig());
    }

    EventMetro(BusConfig config) {
        // Deliveries for MAIN and MAIN_ORDERED that must reach the main looper go here; queued
        // items come back through dispatchQueued.
        mainPoster = new PostingHandler(this, Looper.getMainLooper(), 10);
        executorService = config.executorService;
        eventInheritance = config.eventInheritance;
        sendNoSubscriberEvent = config.sendNoSubscriberEvent;
        throwSubscriberException = config.throwSubscriberException;
        logSubscriberExceptions = config.logSubscriberExceptions;
        logNoSubscriberMessages = config.logNoSubscriberMessages;
    }

    public void register(Object subscriber) {
        // The reflective scan runs before the lock is taken. It throws BusException when the class
        // has no handler, and then nothing is registered.
        List<SubscriberMethod> methods = findSubscriberMethods(subscriber.getClass());
        // Holding the lock across the whole loop keeps both maps in step for every method of this
        // subscriber.
        synchronized (this) {
            for (SubscriberMethod method : methods) {
                subscribe(subscriber, method);
            }
        }
    }

    private void subscribe(Object subscriber, SubscriberMethod method) {
        Subscription subscription = new Subscription(subscriber, method);
        CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(method.eventType);
        if (subscriptions == null) {
            subscriptions = new CopyOnWriteArrayList<>();
            subscriptionsByEventType.put(method.eventType, subscriptions);
        } else if (subscriptions.contains(subscription)) {
            throw new BusException("Subscriber " + subscriber.getClass() + " already registered to event "
                    + method.eventType);
        }
        // Example with existing priorities [5, 3, 3, 0] and a new priority of 3: index moves past
        // 5, 3 and 3 (each satisfies 3 <= p) and stops before 0. The new entry lands at index 3,
        // so higher priorities run first and equal priorities keep their registration order.
        int index = 0;
        while (index < subscriptions.size() && method.priority <= subscriptions.get(index).subscriberMethod.priority) {
            index++;
        }
        subscriptions.add(index, subscription);
        List<Class<?>> types = typesBySubscriber.get(subscriber);
        if (types == null) {
            types = new ArrayList<>();
            typesBySubscriber.put(subscriber, types);
        }
        types.add(method.eventType);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return typesBySubscriber.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        List<Class<?>> types = typesBySubscriber.remove(subscriber);
        // An object that was never registered, or was already unregistered, makes this a no-op.
        if (types == null) return;
        for (Class<?> type : types) {
            List<Subscription> subscriptions = subscriptionsByEventType.get(type);
            if (subscriptions == null) continue;
            // Removing while iterating is allowed because the CopyOnWriteArrayList iterator walks
            // a snapshot.
            for (Subscription subscription : subscriptions) {
                if (subscription.subscriber == subscriber) {
                    // The flag is cleared before removal so a delivery already handed to the main
                    // poster or the executor is dropped by its active check.
                    subscription.active = false;
                    subscriptions.remove(subscription);
                }
            }
        }
    }

    public void post(Object event) {
        // The posting thread is checked once and decides, per thread mode, whether a handler runs
        // inline or is handed off.
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        boolean found = false;
        for (Class<?> type : eventTypes(event.getClass())) {
            CopyOnWriteArrayList<Subscription> subscriptions;
            synchronized (this) {
                // Only the map lookup is locked. The list is then iterated without the lock as a
                // snapshot.
                subscriptions = subscriptionsByEventType.get(type);
            }
            if (subscriptions == null) continue;
            for (Subscription subscription : subscriptions) {
                // found is set as soon as any subscription exists, even if that delivery runs
                // later on another thread.
                found = true;
                postToSubscription(subscription, event, mainThread);
            }
        }
        if (!found) {
            if (logNoSubscriberMessages) Log.d(TAG, "No subscribers registered for event " + event.getClass());
            // Excluding SubscriberEvent and ExceptionEvent stops recursion: an unheard
            // SubscriberEvent would otherwise post another one without end.
            if (sendNoSubscriberEvent && !(event instanceof SubscriberEvent) && !(event instanceof ExceptionEvent)) {
                post(new SubscriberEvent(this, event));
            }
        }
    }

    private void postToSubscription(final Subscription subscription, final Object event, boolean mainThread) {
        // default covers POSTING and any other mode, and runs the handler on the posting thread.
        switch (subscription.subscriberMethod.threadMode) {
            case MAIN:
                if (mainThread) {
                    dispatch(subscription, event);
                } else {
                    mainPoster.enqueue(subscription, event);
                }
                break;
            case MAIN_ORDERED:
                // MAIN_ORDERED is queued even when posting from the main thread, so it goes
                // through the poster's queue rather than running inside post.
                mainPoster.enqueue(subscription, event);
                break;
            case BACKGROUND:
                if (!mainThread) {
                    dispatch(subscription, event);
                    break;
                }
                // fall through: from the main thread a background subscriber runs on the pool
            case ASYNC:
                // The executor is used for ASYNC always, and for BACKGROUND when posting from the
                // main thread.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The active check runs on the pool thread, so an unregister between post
                        // and run drops the delivery.
                        if (subscription.active) dispatch(subscription, event);
                    }
                });
                break;
            default:
                dispatch(subscription, event);
        }
    }

    /** Runs an event that PostingHandler queued for the main thread. */
    void dispatchQueued(QueuedEvent queued) {
        Object event = queued.event;
        Subscription subscription = queued.subscription;
        // The event and subscription are read into locals first, so dispatch does not use the
        // queued object after recycle.
        QueuedEvent.recycle(queued);
        if (subscription.active) {
            dispatch(subscription, event);
        }
    }

    /** Invokes one subscriber method with the event. */
    void dispatch(Subscription subscription, Object event) {
        try {
            // The handler is invoked reflectively, and anything it throws arrives wrapped in
            // InvocationTargetException.
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // A failure inside an ExceptionEvent handler is only logged, never reposted, which
            // prevents an endless exception loop.
            if (event instanceof ExceptionEvent) {
                if (logSubscriberExceptions) Log.e(TAG, "ExceptionEvent subscriber threw", cause);
                return;
            }
            // throwSubscriberException takes precedence: the failure goes to the poster's caller,
            // with no logging and no ExceptionEvent.
            if (throwSubscriberException) {
                throw new BusException("Invoking subscriber failed", cause);
            }
            if (logSubscriberExceptions) {
                Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                        + subscription.subscriber.getClass(), cause);
            }
            // The ExceptionEvent is posted like any event, so its handlers run on their own thread
            // modes.
            post(new ExceptionEvent(this, cause, event, subscription.subscriber));
        } catch (IllegalAccessException e) {
            // Only public methods are registered, so an access failure here is not an expected
            // case.
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    private List<Class<?>> eventTypes(Class<?> eventClass) {
        List<Class<?>> types = new ArrayList<>();
        types.add(eventClass);
        if (eventInheritance) {
            // The list grows while it is being looped over, which makes this a breadth-first walk
            // of supertypes. The contains checks keep an interface reached by two paths from being
            // added twice.
            for (int i = 0; i < types.size(); i++) {
                Class<?> type = types.get(i);
                if (type.getSuperclass() != null && !types.contains(type.getSuperclass())) {
                    types.add(type.getSuperclass());
                }
                for (Class<?> iface : type.getInterfaces()) {
                    if (!types.contains(iface)) types.add(iface);
                }
            }
        }
        return types;
    }

    private static List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        List<SubscriberMethod> result = new ArrayList<>();
        // The walk goes subclass first and stops at the first class whose name starts with java.,
        // javax. or android., so framework classes are never scanned.
        for (Class<?> c = subscriberClass; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) break;
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // Bridge methods are skipped so a generic override is not counted twice.
                if (subscribe == null || method.getParameterTypes().length != 1
                        || !Modifier.isPublic(method.getModifiers()) || method.isBridge()) {
                    continue;
                }
                // Because subclasses are scanned first, a superclass method with the same name and
                // parameter type counts as overridden and is dropped. The subclass's annotation
                // values win.
                boolean overridden = false;
                for (SubscriberMethod found : result) {
                    if (found.method.getName().equals(method.getName())
                            && found.eventType == method.getParameterTypes()[0]) {
                        overridden = true;
                    }
                }
                if (!overridden) {
                    result.add(new SubscriberMethod(method, method.getParameterTypes()[0],
                            subscribe.threadMode(), subscribe.priority(), subscribe.sticky()));
                }
            }
        }
        // Registering an object with no qualifying handler fails here rather than silently doing
        // nothing.
        if (result.isEmpty()) {
            throw new BusException("Subscriber " + subscriberClass + " has no public methods with the @Subscribe annotation");
        }
        return result;
    }
}
