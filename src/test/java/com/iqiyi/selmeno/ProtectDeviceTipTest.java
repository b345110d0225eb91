/*
 * Each test opens the trusted-device page through openTrustedDevices. That helper signs in, opens
 * the page with a refresh flag and answers the page's three requests in the order it sends them.
 * answer always replies to the most recent recorded request, so a different order fails its URL
 * check. Lists are measured and laid out through laidOut so RecyclerView builds its rows before
 * candidateRow or findText search them. Dialog candidates are clicked by their root id, and toasts
 * are counted to tell an accepted pick from a refused one.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Login protection page of the trusted devices: with protection on, it shows the device caps from
 * the trusted-device list's max_num_item in its tip, and each trusted device with the time it was
 * trusted; adding trusted devices past the cap is refused with the limit toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectDeviceTipTest {

    private final List<HttpRequest> sent = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private void answer(String path, String json) throws Exception {
        // Only the latest request is answered, so each answer must come right after the request it
        // matches.
        HttpRequest request = sent.get(sent.size() - 1);
        assertEquals(true, request.getUrl().contains(path));
        // The parsed result goes to the request's listener, and idling then runs the UI updates it
        // posts.
        request.getListener().onSuccess(request.getParser().parse(new JSONObject(json)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the page with protection on, one trusted device of max_safe_num 2, and the candidates. */
    private LoginActivity openTrustedDevices(String candidates) throws Exception {
        PassportTestStart.initRecording(sent);
        UserInfo user = PassportTestStart.signedIn("3001", "cookie-p");
        PassportManager2.setUserInfo(user);
        // The cached online-device info is cleared so the page fetches it again instead of reusing
        // a previous test's data.
        DeviceManagerState.getInstance().setOnlineDeviceInfo(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedRefreshData", true);
        activity.openPage(LoginActivity.LoginPage.TRUST_DEVICE.ordinal(), bundle);
        shadowOf(Looper.getMainLooper()).idle();
        // Protection is on and there are no online devices.
        answer("get_online_device", "{\"code\":\"A00000\",\"data\":{\"open_protect\":true,\"device_list\":[]}}");
        // max_num_item gives 6 overall, 3 for mba and 2 for pad, which the tip is expected to
        // show. max_safe_num 2 is the trusted cap, and with d1 already trusted only one more fits.
        answer("list_trust_device", "{\"code\":\"A00000\",\"data\":{\"max_safe_num\":2,"
                + "\"max_num_item\":{\"all\":6,\"mba\":3,\"pad\":2,\"pca\":1},"
                + "\"device_list\":[{\"deviceId\":\"d1\",\"deviceName\":\"Phone\",\"deviceType\":\"Android\","
                + "\"picType\":\"2\",\"addTime\":1600000000}]}}");
        // The candidate devices offered in the add dialog come from the caller's JSON.
        answer("add_trust_list", "{\"code\":\"A00000\",\"data\":" + candidates + "}");
        return activity;
    }

    private static View laidOut(View view) {
        // An exact 1080×1920 pass makes the RecyclerView create its item views, without which the
        // row and footer lookups find nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    @Test
    public void tipShowsTheDeviceCapsAndRowsTheTrustedTime() throws Exception {
        LoginActivity activity = openTrustedDevices("[]");
        TextView tip = (TextView) activity.findViewById(R.id.txt_open_tip);
        // The tip's format arguments are 6, 3 and 2, taken from all, mba and pad; pca is not
        // shown.
        assertEquals(activity.getString(R.string.psdk_open_protect_tip, 6, 3, 2), tip.getText().toString());
        View list = laidOut(activity.findViewById(R.id.rcv_online_device));
        TextView platform = (TextView) list.findViewById(R.id.tv_device_platform);
        // The row reads formatTime(1600000000) for d1's addTime, two spaces, then its deviceType.
        assertEquals(DisplayUtils.formatTime(1600000000) + "  Android", platform.getText().toString());
    }

    @Test
    public void addingPastTheTrustedCapIsRefusedWithTheLimitToast() throws Exception {
        LoginActivity activity = openTrustedDevices("[{\"deviceId\":\"d2\",\"deviceName\":\"Pad\",\"platform\":\"3\"},"
                + "{\"deviceId\":\"d3\",\"deviceName\":\"PC\",\"platform\":\"1\"}]");
        // The add button is the footer after the trusted devices.
        ViewGroup list = (ViewGroup) laidOut(activity.findViewById(R.id.rcv_online_device));
        PassportTestStart.findText(list, activity.getString(R.string.psdk_add_trust_device)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup candidates = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ptr_device_list);
        // The first pick is accepted with no toast, since d1 plus d2 makes 2 and reaches the cap.
        // The second pick would be a third, so exactly one toast is expected.
        int toasts = ShadowToast.shownToastCount();
        candidateRow(candidates, 0).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        candidateRow(candidates, 1).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The toast uses a custom view, so its text is read from the message TextView.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(org.velreren.widget.R.id.message);
        assertEquals(activity.getString(R.string.psdk_trust_device_limit, 2), toast.getText().toString());
    }

    @Test
    public void pickedCandidateIsTrustedAndListedOnThePage() throws Exception {
        LoginActivity activity = openTrustedDevices("[{\"deviceId\":\"d2\",\"deviceName\":\"Pad\",\"platform\":\"3\"}]");
        ViewGroup list = (ViewGroup) laidOut(activity.findViewById(R.id.rcv_online_device));
        PassportTestStart.findText(list, activity.getString(R.string.psdk_add_trust_device)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        candidateRow((ViewGroup) dialog.findViewById(R.id.ptr_device_list), 0).performClick();
        dialog.findViewById(R.id.btn_add_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the last add_trust_device request and stays null if none was sent, which
        // the next line then fails on.
        HttpRequest add = null;
        for (HttpRequest r : sent) {
            add = r.getUrl().contains("add_trust_device") ? r : add;
        }
        assertEquals("d2", add.getParams().get("add_device_id"));
        // The success answer is expected to close the dialog and add d2 to the list.
        answer("add_trust_device", "{\"code\":\"A00000\",\"data\":[]}");
        assertEquals(false, dialog.isShowing());
        // The RecyclerView is the first child of the view holding the list id.
        RecyclerView rows = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.rcv_online_device)).getChildAt(0);
        // The two trusted devices and the add button.
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void confirmedCloseTurnsTheProtectionOffAndHidesTheTrustedDevices() throws Exception {
        LoginActivity activity = openTrustedDevices("[]");
        activity.findViewById(R.id.tv_login_protct).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The user confirms the close with the button that says so.
        PassportTestStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定关闭").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer("close_device_protect", "{\"code\":\"A00000\"}");
        // Both the trusted list and its title are hidden once the close succeeds.
        assertEquals(View.GONE, activity.findViewById(R.id.rcv_online_device).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_online_device).getVisibility());
    }

    /**
     * The list is laid out first, then rows with rl_item_root are gathered in depth-first order; a
     * position past the last row throws IndexOutOfBoundsException.
     */
    private static View candidateRow(ViewGroup list, int position) {
        laidOut(list);
        List<View> rows = new ArrayList<>();
        collect(list, R.id.rl_item_root, rows);
        return rows.get(position);
    }

    /**
     * This is a pre-order walk that checks the view itself and keeps descending into matching
     * views, so nested matches are collected too.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
