/*
 * Drives each vendor push receiver or transfer activity directly and reads the newest broadcast
 * from the shadow application. Each forwarded broadcast is checked for its unified action, the
 * message in INTENT_MSG and the channel's value as a string in INTENT_TYPE; empty tokens, clicks
 * and extras must send nothing. Xiaomi's permission request is followed into PermissionActivity2
 * for both a denied and an already granted permission, and the last test checks the bitmask built
 * from channel lists.
 */
package com.iqiyi.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.hwpush.receiver.HwPushMessageReceiver;
import com.iqiyi.mipush.receiver.MiPushMessageReceiver;
import com.iqiyi.oppush.receiver.MyOpPushMessageReceiver;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;
import com.iqiyi.selmeno.ChannelPushManager;
import com.iqiyi.selmeno.PermissionActivity2;
import com.iqiyi.selmeno.PushPrefUtils;
import com.iqiyi.selmeno.VivoPushMessage;
import com.iqiyi.uni.BaseUniBroadcast;
import com.iqiyi.vivopush.receiver.VivoPushMessageReceiver;

import org.velreren.android.commonphonepad.pushmessage.huawei.HWPushTransferActivity;
import org.velreren.android.commonphonepad.pushmessage.oppo.OppoPushTransferActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each vendor receiver re-broadcasts what its SDK hands it in the unified format, tagged with its channel. */
@RunWith(RobolectricTestRunner.class)
public class VendorReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Null while nothing has been broadcast, so a dropped input can be checked with assertNull;
     * otherwise the newest intent.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void huaweiTokenIsBroadcastAndEmptyTokenDropped() {
        HwPushMessageReceiver receiver = new HwPushMessageReceiver();
        // An empty token is dropped and nothing is broadcast.
        receiver.onToken(app, "", new Bundle());
        assertNull(lastBroadcast());

        receiver.onToken(app, "hw-token", new Bundle());
        Intent sent = lastBroadcast();
        assertEquals(BaseUniBroadcast.ACTION_TOKEN_MSG, sent.getAction());
        assertEquals("hw-token", sent.getStringExtra(BaseUniBroadcast.INTENT_MSG));
        // INTENT_TYPE holds the channel's numeric value as a string, not as an int extra.
        assertEquals(String.valueOf(PushType.HW_PUSH.value()), sent.getStringExtra(BaseUniBroadcast.INTENT_TYPE));
        // The broadcast is limited to this app's own package.
        assertEquals(app.getPackageName(), sent.getPackage());
    }

    @Test
    public void vivoClickCarriesTheDataParameterAndEmptyClickIsDropped() {
        VivoPushMessageReceiver receiver = new VivoPushMessageReceiver();
        // A message with no params has no data, so the click is dropped.
        receiver.onNotificationMessageClicked(app, new VivoPushMessage());
        assertNull(lastBroadcast());

        VivoPushMessage message = new VivoPushMessage();
        // Only the "data" parameter is forwarded, unchanged, as the message.
        message.setParams(Collections.singletonMap("data", "{\"id\":7}"));
        receiver.onNotificationMessageClicked(app, message);
        Intent sent = lastBroadcast();
        assertEquals(BaseUniBroadcast.ACTION_PUSH_NOTIFICATION_CLICKED, sent.getAction());
        assertEquals("{\"id\":7}", sent.getStringExtra(BaseUniBroadcast.INTENT_MSG));
        assertEquals(String.valueOf(PushType.VIVO_PUSH.value()), sent.getStringExtra(BaseUniBroadcast.INTENT_TYPE));
    }

    @Test
    public void oppoMessageIsBroadcastAsPushMessage() {
        // sendPushMsg is static, so no receiver instance is needed.
        MyOpPushMessageReceiver.sendPushMsg(app, "op-msg");
        Intent sent = lastBroadcast();
        assertEquals(BaseUniBroadcast.ACTION_PUSH_MSG, sent.getAction());
        assertEquals(String.valueOf(PushType.OP_PUSH.value()), sent.getStringExtra(BaseUniBroadcast.INTENT_TYPE));
    }

    @Test
    public void huaweiNotificationClickForwardsTheLastContentAndFinishes() {
        Intent click = new Intent(app, HWPushTransferActivity.class)
                .putExtra("PUSH_MSG_EXTRA", "[{\"content\":\"a\"},{\"content\":\"b\"}]");
        HWPushTransferActivity activity = Robolectric.buildActivity(HWPushTransferActivity.class, click).create().get();

        Intent sent = lastBroadcast();
        assertEquals(BaseUniBroadcast.ACTION_PUSH_NOTIFICATION_CLICKED, sent.getAction());
        assertEquals("b", sent.getStringExtra(BaseUniBroadcast.INTENT_MSG));
        assertEquals(String.valueOf(PushType.HW_PUSH.value()), sent.getStringExtra(BaseUniBroadcast.INTENT_TYPE));
        // After forwarding the click the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oppoNotificationClickForwardsTheRawExtraAndSkipsEmpty() {
        Robolectric.buildActivity(OppoPushTransferActivity.class,
                new Intent(app, OppoPushTransferActivity.class).putExtra("PUSH_MSG_EXTRA", "")).create();
        assertNull(lastBroadcast());

        Robolectric.buildActivity(OppoPushTransferActivity.class,
                new Intent(app, OppoPushTransferActivity.class).putExtra("PUSH_MSG_EXTRA", "{\"m\":1}")).create();
        Intent sent = lastBroadcast();
        assertEquals(BaseUniBroadcast.ACTION_PUSH_NOTIFICATION_CLICKED, sent.getAction());
        assertEquals("{\"m\":1}", sent.getStringExtra(BaseUniBroadcast.INTENT_MSG));
        assertEquals(String.valueOf(PushType.OP_PUSH.value()), sent.getStringExtra(BaseUniBroadcast.INTENT_TYPE));
    }

    @Test
    public void xiaomiPermissionRequestOpensThePermissionScreen() {
        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        // The receiver must start PermissionActivity2; its started intent is then used to build
        // the activity.
        new MiPushMessageReceiver().onRequirePermissions(app, permissions);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity2.class.getName(), started.getComponent().getClassName());

        PermissionActivity2 activity = Robolectric.buildActivity(PermissionActivity2.class, started).create().get();
        // The activity asks under request code 1, and the result below is sent back under the same
        // code.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED; even a denial closes the screen.
        activity.onRequestPermissionsResult(1, permissions, new int[] {-1});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void xiaomiPermissionScreenClosesAtOnceWhenAllAreGranted() {
        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        // Granted in advance, so the activity has nothing left to ask for.
        shadowOf(app).grantPermissions(permissions);
        // the push start keeps the channels it uses
        PushPrefUtils.setPushType(app, Collections.singletonList(PushType.MI_PUSH));
        new MiPushMessageReceiver().onRequirePermissions(app, permissions);

        PermissionActivity2 activity = Robolectric.buildActivity(PermissionActivity2.class, shadowOf(app).getNextStartedActivity()).create().get();
        // With everything granted no permission request is made and the screen finishes at once.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelMaskSetsOneBitPerSupportedChannel() {
        // The mask functions are called after an implementation is set on the shared instance.
        PushTypeUtils.INSTANCE.setPtImplement(new ChannelPushManager());
        // The expected mask is 6, bits 1 and 2 for the two distinct channels; the repeated MI_PUSH
        // sets an already set bit and changes nothing.
        assertEquals((1 << 1) | (1 << 2), PushTypeUtils.getAllTypesBinary(Arrays.asList(PushType.MI_PUSH, PushType.HW_PUSH, PushType.MI_PUSH)));
        // VIVO_PUSH gives bit 11, that is 2048.
        assertEquals(1 << 11, PushTypeUtils.getTypeBinary(PushType.VIVO_PUSH));
        // A null list gives 0 rather than an error.
        assertEquals(0, PushTypeUtils.getAllTypesBinary(null));
    }
}
