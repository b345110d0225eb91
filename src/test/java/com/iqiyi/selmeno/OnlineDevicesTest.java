/*
 * Opens LoginActivity with actionid 14 for a signed-in user. The test acts as the server for the
 * device-state request and the online-list request, answering each recorded request in turn. It
 * then takes the second device offline through its row's button and the confirm dialog. Finally it
 * checks the kick request, the shorter list and the success toast.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's online devices (actionid 14): the page loads the primary-device state and the
 * online list; taking another device offline, once confirmed, kicks it and drops its row.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineDevicesTest {

    /**
     * Requests recorded by initRecording, which answer searches by path.
     */
    private final List<HttpRequest> sent = new ArrayList<>();

    @Test
    public void confirmedOfflineKicksTheDeviceAndDropsItsRow() throws Exception {
        PassportTestStart.initRecording(sent);
        // The woven click guard is static and drops a repeat click on a view id within a second.
        ViewClickAspect.clickFilter = new ClickDebouncer();
        UserInfo user = PassportTestStart.signedIn("3001", "cookie-o");
        PassportManager2.setUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("actionid", 14);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.LoginPage.ACCOUNT_PROTECT.ordinal(), activity.getCurrentPageId());
        // The device-state request is answered before the list request.
        PassportTestStart.answer(sent, "/account_mdevice_info.action", "{\"code\":\"A00000\",\"data\":{\"device_state\":1,\"account_state\":1}}");
        PassportTestStart.answer(sent, "/get_online_device.action", "{\"code\":\"A00000\",\"data\":{\"open_protect\":false,\"device_list\":["
                + "{\"deviceId\":\"d1\",\"deviceName\":\"This phone\",\"platform\":\"Android\"},"
                + "{\"deviceId\":\"d2\",\"deviceName\":\"Old pad\",\"agenttype\":\"21\",\"platform\":\"iPad\"}]}}");

        ViewGroup list = (ViewGroup) activity.findViewById(R.id.rcv_online_device);
        RecyclerView rows = (RecyclerView) list.getChildAt(0);
        // Two devices give three adapter items, so the adapter holds one item beyond the device
        // rows; the kick brings the count to 2.
        assertEquals(3, rows.getAdapter().getItemCount());
        // RecyclerView creates its row views only after a measure and layout pass, so without this
        // the offline text would not be found.
        laidOut(list);
        // The kick check below shows that the button found belongs to d2, the device that is not
        // this phone.
        TextView offline = (TextView) PassportTestStart.findText(list, activity.getString(R.string.psdk_offline));
        offline.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The offline click only opens a confirm dialog; the kick request is recorded after
        // confirm_btn is clicked.
        ShadowDialog.getLatestDialog().findViewById(org.velreren.widget.R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        HttpRequest kick = PassportTestStart.answer(sent, "/kick_device.action", "{\"code\":\"A00000\"}");
        assertEquals("d2", kick.getParams().get("kick_device_id"));
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(org.velreren.widget.R.id.message);
        assertEquals(activity.getString(R.string.psdk_offline_device_success), toast.getText().toString());
    }

    /**
     * An exact 1080 by 1920 size gives the list room to lay out both device rows.
     */
    private static void laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
