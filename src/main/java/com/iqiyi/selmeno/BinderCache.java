/*
 * Caches handlers for other processes, keyed by ProcessInfo, and opens new connections when
 * needed. Lookups go through getBinder, which drops handlers that fail isAlive. getOrConnect then
 * falls back to connect, which asks the target's content provider through ContentResolver.call and
 * stores the handler that comes back. getBindersFiltered runs this lookup for each running process
 * that a filter accepts. The handler for the current process is kept apart in currentBinder, which
 * MQFacade.init sets.
 */
package com.iqiyi.selmeno;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;
import com.iqiyi.news.mq.msg.ProcessFilter;
import com.iqiyi.news.mq.msg.ProcessInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BinderCache {
    /**
     * Created lazily on the first getInstance call; because the constructor is package-private,
     * code in other packages must go through getInstance.
     */
    private static BinderCache instance;
    /**
     * Keyed by ProcessInfo, so lookups rely on its equals and hashCode. Entries are added by
     * putBinder and connect, and are removed only when getBinder finds them dead.
     */
    private final HashMap<ProcessInfo, RemoteHandler> binders = new HashMap<>();
    private RemoteHandler currentBinder;

    BinderCache() {
    }

    public static BinderCache getInstance() {
        if (instance == null) {
            instance = new BinderCache();
        }
        return instance;
    }

    public RemoteHandler getCurrentBinder() {
        return currentBinder;
    }

    public void setCurrentBinder(RemoteHandler currentBinder) {
        this.currentBinder = currentBinder;
    }

    public void putBinder(ProcessInfo remote, RemoteHandler binder) {
        binders.put(remote, binder);
    }

    @Nullable
    public RemoteHandler getBinder(@NonNull ProcessInfo target) {
        RemoteHandler binder = binders.get(target);
        // A dead handler is removed so that the next getOrConnect reconnects instead of handing
        // back a stale binder.
        if (binder != null && !BinderCache.isAlive(binder)) {
            binders.remove(target);
            binder = null;
        }
        return binder;
    }

    @NonNull
    public Set<RemoteHandler> getBindersFiltered(@NonNull ProcessInfo src, ProcessFilter filter) {
        Set<RemoteHandler> set = new HashSet<>();
        // A null filter yields an empty set, not every process.
        if (filter != null) {
            for (ProcessInfo p : ProcessUtils2.runningProcesses()) {
                if (filter.matchProcess(null, src, null, p)) {
                    // Passes true for running because p came from the running-process list, so
                    // getOrConnect skips its own running check.
                    RemoteHandler binder = getOrConnect(p, true);
                    if (binder != null) {
                        set.add(binder);
                    }
                }
            }
        }
        return Collections.unmodifiableSet(set);
    }

    @Nullable
    public RemoteHandler getOrConnect(@NonNull ProcessInfo target, boolean running) {
        RemoteHandler binder = getBinder(target);
        if (binder == null) {
            // When running is false, a missing handler is fetched only if the target process is
            // already running; otherwise null comes back without a connection attempt.
            if (running || ProcessUtils2.isProcessRunning(target)) {
                binder = connect(target, null);
            }
        }
        return binder;
    }

    // Asks the target process's content provider for its handler and caches it.
    RemoteHandler connect(ProcessInfo target, RemoteHandler binder) {
        Bundle data = new Bundle();
        RemoteHandler connected = null;

        MQMessage msg = new MQMessage("ACTION_CONNECT", null);
        msg.target = target;
        msg.binder = binder;
        ParcelCodec.putContent(data, "EXTRA_PARAMS", "EXTRA_BINDER", msg);

        Uri uri = new Uri.Builder()
                .scheme("content")
                .authority(MQFacade.processNameResolver.resolveName(target))
                .build();

        Bundle result = MQFacade.context.getContentResolver().call(
                uri, "METHOD_CONNECT", null, data);

        // A null reply, or a reply without a binder, leaves connected null, so nothing is cached
        // and null is returned.
        MQReply reply = (MQReply) ParcelCodec.getContent(result, "EXTRA_REPLY", "EXTRA_BINDER");
        if (reply != null) {
            connected = reply.binder;
        }
        if (connected != null) {
            putBinder(target, connected);
        }
        return connected;
    }

    public static boolean isAlive(RemoteHandler binder) {
        // A non-null handler that is not an IInterface always counts as alive; an IInterface
        // handler is pinged through its binder.
        return binder != null
                && (!(binder instanceof IInterface) || ((IInterface) binder).asBinder().pingBinder());
    }
}
