/*
 * A ContentProvider used only for its call method. A client calls METHOD_CONNECT with a parceled
 * MQMessage and gets back a Bundle holding an MQReply whose binder is the handler chosen by
 * getMQContext. Subclasses override getMQContext to change that choice. The query, insert, delete
 * and update operations throw, and getType returns null. onCreate initialises MQFacade for the
 * process that hosts the provider.
 */
package com.iqiyi.apmq;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;
import com.iqiyi.news.mq.msg.ProcessInfo;
import com.iqiyi.selmeno.BinderCache;
import com.iqiyi.selmeno.MQFacade;
import com.iqiyi.selmeno.MQRouter;
import com.iqiyi.selmeno.ParcelCodec;
import com.iqiyi.selmeno.ProcessUtils2;
import com.iqiyi.selmeno.RemoteHandler;

/**
 * provide 'IMQContext' for all client process
 */
public abstract class MQProvider extends ContentProvider {

    /**
     * Clients must use these same keys. ParcelCodec takes each content key together with
     * EXTRA_BINDER.
     */
    public static final String METHOD_CONNECT = "METHOD_CONNECT";
    public static final String EXTRA_PARAMS = "EXTRA_PARAMS";
    public static final String EXTRA_BINDER = "EXTRA_BINDER";
    public static final String EXTRA_REPLY = "EXTRA_REPLY";


    @Override
    public Bundle call(@NonNull String method, String arg, Bundle extras) {
        if (METHOD_CONNECT.equals(method)) {
            MQMessage msg = null;

            if (extras != null) {
                // Decodes with the params key and the binder key. Missing extras, or a Bundle with
                // nothing to decode, leave msg null.
                msg = (MQMessage) ParcelCodec.getContent(extras, EXTRA_PARAMS, EXTRA_BINDER);
            }

            if (msg == null) {
                // A connect request without a message is refused with an exception instead of
                // getting an empty reply.
                throw new IllegalArgumentException("MQMessage cannot be null");
            }

            MQReply reply = new MQReply(1, "connected");
            // In this base class the binder stays null unless the message targets the current
            // process, yet the reply code is still 1.
            reply.binder = getMQContext(msg);

            // The reply goes back in a new Bundle, not in the caller's extras.
            extras = new Bundle();
            ParcelCodec.putContent(extras, EXTRA_REPLY, EXTRA_BINDER, reply);

            return extras;
        }

        // Any method other than METHOD_CONNECT returns null.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("query not supported");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update not supported");
    }

    /**
     * @return the current process's context if the message is addressed to it, else null
     */
    public RemoteHandler getMQContext(@NonNull MQMessage msg) {
        final ProcessInfo myInfo = ProcessUtils2.currentProcessInfo();
        RemoteHandler result;

        // The current process's ProcessInfo equals decides the match. By the equals contract, a
        // null target never matches.
        if (myInfo.equals(msg.target)) {
            result = BinderCache.getInstance().getCurrentBinder();
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The provider is created when its process starts, so it brings up the process's queue.
        MQRouter router = new MQRouter();
        // A single MQRouter is passed as both router arguments of init.
        MQFacade.init(getContext().getApplicationContext(), router, router);
        return true;
    }

    public interface ProcessNameResolver {
        String resolveName(ProcessInfo processInfo);
    }
}
