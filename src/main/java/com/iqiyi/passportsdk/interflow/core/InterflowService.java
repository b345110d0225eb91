/*
 * A bound service whose binder logs each incoming transaction code and sends it to a shared
 * request handler. A call is rejected with false unless the caller is authorized or the code is
 * 23, which passes the caller's token along with the request data. Codes 17, 18 and 22 write into
 * the reply parcel, 19 and 21 only read the incoming data, and unknown codes return false. The
 * handler lives as long as the service and is released in onDestroy.
 */
package com.iqiyi.passportsdk.interflow.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.support.annotation.Nullable;

import com.iqiyi.selmeno.AuthlistManager;
import com.iqiyi.selmeno.InterflowRequestHandler;
import com.iqiyi.selmeno.SdkLogger;

public class InterflowService extends Service {

    private InterflowRequestHandler handler = new InterflowRequestHandler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made on each bind, but every one of them shares the single handler
        // field.
        final Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                SdkLogger.logFormatted("InterflowService", "onTransact:%s", code);
                // Only code 23 is served to callers that are not authorized
                if (!AuthlistManager.isCallerAuthorized(InterflowService.this) && code != 23) return false;
                switch (code) {
                    case 17:
                        handler.handleQuery(data, reply);
                        return true;
                    case 18:
                        handler.handleCheck(data, reply);
                        return true;
                    case 19:
                        handler.handleNotify(data);
                        return true;
                    case 21:
                        handler.handleCallbackFinish(data);
                        return true;
                    case 22:
                        handler.handleStatus(data, reply);
                        return true;
                    case 23:
                        // The token is looked up for the current caller, and nothing is written to
                        // the reply for this code.
                        String token = AuthlistManager.getCallerToken(InterflowService.this);
                        handler.handleAuthRequest(data, token);
                        return true;
                }
                return false;
            }
        };

        return binder;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.release();
        }
        super.onDestroy();
    }
}
