/*
 * Drives the verify-phone page (LoginActivity with actionid 16) through picking Japan in
 * RegionPickerActivity, then checks the name shown, the code sent with the authcode request, and
 * that the pick is kept when the page opens again. The passport requests are not sent over the
 * network: PassportTestStart.initRecording collects them into sent, and the test answers them with
 * canned JSON. A second test checks the pinyin keys that sort the region names.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking a country/region code on the verify-phone page (RegionPickerActivity's list
 * and its sort keys).
 */
@RunWith(RobolectricTestRunner.class)
public class RegionPickTest {

    /**
     * Requests are appended in the order they are made, so the last element is the most recent
     * one.
     */
    private final List<HttpRequest> sent = new ArrayList<>();

    private LoginActivity openVerifyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("actionid", 16);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Runs the work the page posted to the main looper during setup, so its views are ready
        // before the test clicks them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickedRegionIsShownSentAndRestoredOnTheVerifyPage() throws Exception {
        PassportTestStart.initRecording(sent);
        LoginActivity verify = openVerifyPage();
        verify.findViewById(R.id.phone_my_account_region_choice).performClick();
        // The intent of this started-for-result record is used twice: to build the picker, and
        // later to hand its result back to the verify page.
        ShadowActivity.IntentForResult pick = shadowOf(verify).getNextStartedActivityForResult();
        RegionPickerActivity picker = Robolectric.buildActivity(RegionPickerActivity.class, pick.intent).setup().get();
        // The answer maps each area code to a region name; the list is built from it, giving three
        // rows: 852, 1 and 81.
        PassportTestStart.answer(sent, "/get_support_areacode.action",
                "{\"code\":\"A00000\",\"data\":{\"852\":\"中国香港\",\"1\":\"美国/加拿大\",\"81\":\"日本\"}}");
        View root = picker.getWindow().getDecorView();
        // The code sits in the same row as the name, so the row is reached as the parent of the
        // name text; the shown code gets a "+" before the key 81.
        assertEquals("+81", ((TextView) ((View) PassportTestStart.findText(root, "日本").getParent())
                .findViewById(R.id.phone_register_area_code)).getText().toString());
        ((View) PassportTestStart.findText(root, "日本").getParent()).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result intent to the verify page as an RESULT_OK result of the
        // pick request.
        shadowOf(verify).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("日本", ((TextView) verify.findViewById(R.id.phone_my_account_region_choice)).getText().toString());
        ((EditText) verify.findViewById(R.id.et_phone)).setText("9012345678");
        verify.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The submit click caused the most recent request, which is the authcode request.
        HttpRequest code = sent.get(sent.size() - 1);
        assertTrue(code.getUrl(), code.getUrl().contains("/secure_send_cellphone_authcode.action"));
        // The code is sent without the "+" that the list shows.
        assertEquals("81", code.getParams().get("area_code"));

        // the next open of the page starts from the pick
        assertEquals("日本", ((TextView) openVerifyPage().findViewById(R.id.phone_my_account_region_choice)).getText().toString());
    }

    @Test
    public void regionNamesSortByTheirPinyin() {
        PinyinConverter pinyin = PinyinConverter.getInstance();
        // Pinyin comes back as lower case letters with no tones or spaces, so plain string order
        // sorts the names.
        assertEquals("aomen", pinyin.getPinyin("澳门"));
        assertEquals("xianggang", pinyin.getPinyin("香港"));
        // Letters and digits are kept, so every name gives a first letter for the index bar.
        assertEquals("UK1", pinyin.getPinyin("UK1"));
        // "aomen" sorts before "xianggang" on the first letter, 'a' before 'x'.
        assertTrue(pinyin.getPinyin("澳门").compareTo(pinyin.getPinyin("香港")) < 0);
    }
}
