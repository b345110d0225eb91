/*
 * ContentProvider used only as a connect handshake: a caller invokes call with METHOD_CONNECT and
 * a bundled MQMessage. It gets back a bundle holding an MQReply whose context field is the
 * MQContext chosen by getMQContext. Query, insert, delete and update all throw, and getType
 * returns null. Subclasses widen the lookup by overriding getMQContext, as MQHostProvider does.
 */
package com.iqiyi.news.mq;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.iqiyi.selmeno.MQContext;
import com.iqiyi.selmeno.MQManager;
import com.iqiyi.selmeno.ParcelHelper;
import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;
import com.iqiyi.news.mq.util.ProcessUtil;

public abstract class MQProvider extends ContentProvider {

    public static final String METHOD_CONNECT = "METHOD_CONNECT";

    /**
     * EXTRA_PARAMS keys the incoming message and EXTRA_REPLY the outgoing reply; EXTRA_BINDER is
     * the second key handed to ParcelHelper on both the read and the write.
     */
    public static final String EXTRA_PARAMS = "EXTRA_PARAMS";
    public static final String EXTRA_REPLY = "EXTRA_REPLY";
    public static final String EXTRA_BINDER = "EXTRA_BINDER";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("query not supported");
    }

    @Override
    public String getType(Uri uri) {
        return null;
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

    @Override
    public Bundle call(@NonNull String method, String arg, Bundle extras) {
        Bundle result = null;
        // Any other method name falls through and returns null.
        if (METHOD_CONNECT.equals(method)) {
            MQMessage msg = null;
            if (null != extras) {
                msg = (MQMessage) ParcelHelper.readFromBundle(extras, EXTRA_PARAMS, EXTRA_BINDER);
            }
            // Covers both missing extras and a bundle from which no message could be read.
            if (null == msg) {
                throw new IllegalArgumentException("MQMessage cannot be null");
            }

            MQReply mqReply = new MQReply(1, "connected");
            MQContext context = getMQContext(msg);
            mqReply.context = context;

            result = new Bundle();
            ParcelHelper.writeToBundle(result, EXTRA_REPLY, EXTRA_BINDER, mqReply);
        }
        return result;
    }

    public MQContext getMQContext(@NonNull MQMessage connectMsg) {
        MQContext context = null;
        // Only a message whose target equals the current process gets MQManager's context; any
        // other target yields null here.
        if (ProcessUtil.getCurrentProcess().equals(connectMsg.target)) {
            context = MQManager.getInstance().getContext();
        }
        return context;
    }

}
