/*
 * Exercises the interflow binder from both ends inside Robolectric. setUp starts the passport with
 * user, host and UI providers and installs a caller package mapped to the uid this test runs
 * under. The first test sends the service its transaction codes through transact(): 17 is refused
 * until the caller's authorization is saved and then answers a login-info bundle, 19 carries an
 * InterflowCallback whose listener reports failure, and 22 then replies 0. The second test feeds
 * code 20 straight to callbacks and checks that the token is handed on only when the request id
 * matches. The shared heard array is where every listener writes what it got.
 */
package com.iqiyi.passportsdk.interflow.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.iqiyi.selmeno.AuthlistManager;
import com.iqiyi.selmeno.PassportManager2;
import com.iqiyi.selmeno.TokenCallback;
import com.iqiyi.selmeno.UserInfoProvider;
import com.iqiyi.selmeno.UtilityBridge;
import com.iqiyi.selmeno.UiStyleConfig;
import com.iqiyi.selmeno.ServiceContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The interflow binder between an app that logs in through this one and this app's
 * InterflowService: the caller's InterflowCallback gets the answer and hands the token on.
 */
@RunWith(RobolectricTestRunner.class)
public class InterflowServiceTest {

    private static final String CALLER = "com.example.interflow.caller";
    /**
     * One slot written by the listener from callback(): the token on onSuccess, the word "failed"
     * on onFailure; tests read it and reset it.
     */
    private final String[] heard = new String[1];
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PassportManager2.init(context, new ServiceContainer.Builder()
                .setUserProvider(new UserInfoProvider(context))
                .setPassportHost(new UtilityBridge())
                .setUiConfig(new UiStyleConfig())
                .build());
        PackageInfo game = new PackageInfo();
        game.packageName = CALLER;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = CALLER;
        game.signatures = new Signature[] {new Signature("0102")};
        shadowOf(context.getPackageManager()).installPackage(game);
        // Maps the calling uid to CALLER, so a lookup of that uid's packages finds the package
        // installed just above.
        shadowOf(context.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), CALLER);
    }

    /**
     * Builds a callback tied to the service binder and a request id, with a ServiceConnection that
     * does nothing; its listener writes the outcome into heard so an assertion can tell which path
     * ran.
     */
    private InterflowCallback callback(IBinder service, long id) {
        InterflowCallback callback = new InterflowCallback(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, service, id);
        callback.addListener(new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                heard[0] = token;
            }

            @Override
            public void onFailure() {
                heard[0] = "failed";
            }
        });
        return callback;
    }

    /**
     * Writes the callback binder (null allowed) and then the fixed request id 7, sends the call
     * synchronously with flags 0, and rewinds the reply for reading; the reply is returned
     * unrecycled.
     */
    private static Parcel transact(IBinder binder, int code, IBinder callback, boolean[] served) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeStrongBinder(callback);
        data.writeLong(7L);
        // transact returns the binder's own answer on whether it handled the code, so false here
        // means the request was not served.
        served[0] = binder.transact(code, data, reply, 0);
        data.recycle();
        reply.setDataPosition(0);
        return reply;
    }

    @Test
    public void tokenRequestIsAnsweredToTheCallerAndItsCallbackReleased() throws Exception {
        // The binder from onBind is used directly, with no bindService call and no
        // ServiceConnection.
        IBinder service = Robolectric.setupService(InterflowService.class).onBind(new Intent());
        boolean[] served = new boolean[1];

        // Not yet authorized: only the authorization request (23) is served.
        transact(service, 17, null, served);
        assertFalse(served[0]);
        // Stores for CALLER the authorization computed for it, so the same code 17 is served on
        // the next call.
        AuthlistManager.saveAuthorization(CALLER, AuthlistManager.getAuthorization(context, CALLER));

        Parcel info = transact(service, 17, null, served);
        assertTrue(served[0]);
        // The bundle's KEY_INFO_ISLOGIN must match the current login state; it is read with this
        // class's loader.
        assertEquals(PassportManager2.isLogin(), info.readBundle(getClass().getClassLoader()).getBoolean("KEY_INFO_ISLOGIN"));

        // Id 7 is the same id that transact() writes into every request.
        InterflowCallback callback = callback(service, 7L);
        transact(service, 19, callback, served);
        // The server stand-in issues no one-time key, so the caller hears that none came.
        assertEquals("failed", heard[0]);
        // The callback's finish notice (21) released it on the service side.
        assertEquals(0, transact(service, 22, callback, served).readInt());
    }

    @Test
    public void callbackHandsOnOnlyTheTokenForItsOwnRequest() throws Exception {
        // A plain Binder is enough as the service here, since the callbacks only take code 20 in
        // this test.
        IBinder service = new Binder();
        Parcel data = Parcel.obtain();
        // Code 20's payload is the request id followed by the token.
        data.writeLong(7L);
        data.writeString("token-7");
        data.setDataPosition(0);
        // The callback's id 7 matches the payload's id, so "token-7" reaches the listener.
        callback(service, 7L).transact(20, data, null, 0);
        assertEquals("token-7", heard[0]);

        heard[0] = null;
        // Rewinding lets the second callback read the same payload from its start.
        data.setDataPosition(0);
        // Id 8 does not match the payload's 7, so the listener hears failure instead of the token.
        callback(service, 8L).transact(20, data, null, 0);
        assertEquals("failed", heard[0]);
        data.recycle();
    }
}
