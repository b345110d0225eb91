/*
 * Tests push start and the upload of a vendor token. setUp swaps DeviceTokenUploader's static
 * httpClient for a PushHttpClient that records each URL and, when answer is set, replies at once
 * with status 200 and that body. The tests call initPushSdk and check the stored switch value,
 * channel list and IM token, then feed MiPushMessageReceiver register results and idle the main
 * looper so the token broadcast is handled and uploaded. A registration with a nonzero result code
 * must send no token broadcast.
 */
package com.iqiyi.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.jinshi.PushInitializer2;
import com.iqiyi.mipush.receiver.MiPushMessageReceiver;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.selmeno.DeviceTokenUploader;
import com.iqiyi.selmeno.PushHttpClient;
import com.iqiyi.selmeno.PushPrefUtils;
import com.iqiyi.selmeno.PushPreferences;
import com.iqiyi.uni.BaseUniBroadcast;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** Registering the push channel at start, and the token a vendor receiver hands on being uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private Application app;
    /**
     * URLs of all upload requests in order; the tests count them to see uploads and retries.
     */
    private final List<String> requested = new ArrayList<>();
    /** The body the client answers each upload with; no answer while null. */
    private String answer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The upload goes to a recording client in place of the network.
        Field field = DeviceTokenUploader.class.getDeclaredField("httpClient");
        field.setAccessible(true);
        field.set(null, new PushHttpClient() {
            @Override
            protected void enqueueRequest(Context context, String url, Callback callback) {
                requested.add(url);
                // While answer is null the callback is never called, so an upload gets no response
                // at all.
                if (answer != null) {
                    try {
                        // The call argument is null; the response holds a request for the same
                        // URL, status 200 and the chosen body.
                        callback.onResponse(null, new Response.Builder().request(new Request.Builder().url(url).build())
                                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(null, answer)).build());
                    } catch (IOException e) {
                        // An IOException from the callback fails the test instead of being
                        // swallowed.
                        throw new AssertionError(e);
                    }
                }
            }
        });
    }

    @Test
    public void startRegistersTheDetectedChannelAndStoresIt() {
        // As UserSessionAppLike does at start.
        PushInitializer2.getInstance().initPushSdk(app, "u1", "qid", "1.0", true, false);

        // With no EMUI property the expected switch value is "4" together with MI_PUSH; the EMUI
        // 4.1 case expects "5" with HW_PUSH.
        assertEquals("4", PushPreferences.getString4(app, "PHONE_PUSH_SWITCH", ""));
        assertEquals(Collections.singletonList(PushType.MI_PUSH), PushPrefUtils.getPushType(app));
        // The expected IM token is "20" followed by the qid passed in, giving "20qid".
        assertEquals("20qid", PushPrefUtils.getImToken(app));
    }

    @Test
    public void emuiFrom41RegistersHuaweiAndOlderEmuiXiaomi() {
        // An EMUI version below 4.1 still leads to Xiaomi.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI 3.0.1");
        PushInitializer2.getInstance().initPushSdk(app, "u1", "qid", "1.0", true, false);
        assertEquals(Collections.singletonList(PushType.MI_PUSH), PushPrefUtils.getPushType(app));

        // With "EmotionUI_4.1", the same start stores "5" and replaces the channel list with
        // HW_PUSH alone.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_4.1");
        PushInitializer2.getInstance().initPushSdk(app, "u1", "qid", "1.0", true, false);
        assertEquals("5", PushPreferences.getString4(app, "PHONE_PUSH_SWITCH", ""));
        assertEquals(Collections.singletonList(PushType.HW_PUSH), PushPrefUtils.getPushType(app));
    }

    @Test
    public void xiaomiTokenReachesTheUniReceiverAndIsUploaded() {
        PushInitializer2.getInstance().initPushSdk(app, "u1", "qid", "1.0", true, false);
        List<String> args = Collections.singletonList("reg-1");

        // Result code 0 with no reason is a successful registration carrying "reg-1".
        new MiPushMessageReceiver().onReceiveRegisterResult(app, new MiPushCommandMessage("register", args, 0L, null));
        // The newest recorded broadcast must be the token broadcast in the unified format.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(BaseUniBroadcast.ACTION_TOKEN_MSG, sent.getAction());
        // Running queued main-thread work lets the broadcast be handled, which stores the Xiaomi
        // id and makes the upload.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("reg-1", PushPreferences.getString4(app, "xiaoMiPushUserID", ""));
        assertEquals(1, requested.size());
        // The URL is the assertion message, so a failure shows what was requested.
        assertTrue(requested.get(0), requested.get(0).contains("token=reg-1"));
    }

    @Test
    public void uploadAnsweredWithAPageThatIsNotJsonIsSentAgainFiveMinutesLater() {
        // A status-200 answer whose body is not JSON is the failing answer under test.
        answer = "<html>502 Bad Gateway</html>";
        PushInitializer2.getInstance().initPushSdk(app, "u1", "qid", "1.0", true, false);
        new MiPushMessageReceiver().onReceiveRegisterResult(app,
                new MiPushCommandMessage("register", Collections.singletonList("reg-2"), 0L, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requested.size());

        // Advancing the main looper five minutes runs the delayed retry, which must request
        // exactly the same URL.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        assertEquals(2, requested.size());
        assertEquals(requested.get(0), requested.get(1));
    }

    @Test
    public void failedRegistrationSendsNoToken() {
        int before = shadowOf(app).getBroadcastIntents().size();
        new MiPushMessageReceiver().onReceiveRegisterResult(app,
                new MiPushCommandMessage("register", Collections.singletonList("x"), 70000001L, "fail"));
        assertEquals(before, shadowOf(app).getBroadcastIntents().size());
    }
}
