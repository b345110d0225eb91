package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.news.plugin.debug.fragments.DebugPagesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A signed-in user's account jobs from the start with the sign-in stand-in (stubs/standin/SignIn):
 * the nickname edited from the settings, the online devices and the password from the account
 * page, and the logout from the settings and from the account page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class AccountServerTest {
    PassportServerSteps steps;
    FragmentHostActivity profileSettings;
    LoginActivity account;

    @After
    public void tearDown() {
        steps.close();
    }

    /** The account page, as the detail page's account entry opens it for a signed-in user. */
    LoginActivity accountPage() throws Exception {
        steps.detailFromPush().findViewById(R.id.detail_nav_page).performClick();
        LoginActivity account = steps.next(LoginActivity.class);
        assertEquals(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), account.getCurrentPageId());
        return account;
    }

    /** Ann's account page, once she has signed in by password. */
    LoginActivity signedInAccountPage() throws Exception {
        steps = new PassportServerSteps();
        steps.signInByPassword("13800001111", "Abcdef12");
        return accountPage();
    }

    static void awaitPage(final LoginActivity host, final LoginActivity.LoginPage page) throws Exception {
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.getCurrentPageId() == page.ordinal() && host.getCurrentPage().getView() != null;
            }
        });
    }

    /** The settings page, once the user has signed in by password. */
    FragmentHostActivity signedInSettings(String phone, String password) throws Exception {
        steps = new PassportServerSteps();
        steps.signInByPassword(phone, password);
        return steps.settings();
    }

    /** Ben signs in by password and opens his profile page from the settings, which stay behind it. */
    LoginActivity profilePage() throws Exception {
        profileSettings = signedInSettings("13800002222", "Bcdefg23");
        profileSettings.findViewById(R.id.user_info).performClick();
        return steps.next(LoginActivity.class);
    }

    @Test
    public void nicknameEditedFromTheSettingsIsKept() throws Exception {
        final LoginActivity edit = profilePage();
        assertEquals(LoginActivity.LoginPage.EDIT_PERSONAL_INFO.ordinal(), edit.getCurrentPageId());
        EditText nickname = PassportServerSteps.onPage(edit, org.velreren.android.video.ui.account.R.id.et_nickname);
        // the page shows the profile once the passport has answered for it
        PassportServerSteps.awaitFilled(nickname);
        String name = "Ben " + System.nanoTime() % 10000;
        // 保存's colour tells disabled (nothing edited) from enabled (the nickname changed)
        int unchanged = edit.getRightButton().getCurrentTextColor();
        nickname.setText(name);
        assertNotEquals(unchanged, edit.getRightButton().getCurrentTextColor());
        edit.getRightButton().performClick();
        // the page closes once its success animation has run
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return edit.isFinishing();
            }
        });

        // the page shows what the passport answers for the signed-in user
        profileSettings.findViewById(R.id.user_info).performClick();
        LoginActivity again = steps.next(LoginActivity.class);
        EditText shown = PassportServerSteps.onPage(again, org.velreren.android.video.ui.account.R.id.et_nickname);
        PassportServerSteps.awaitFilled(shown);
        assertEquals(name, shown.getText().toString());
    }

    /**
     * The account page's online devices, with the device rows switched on as the passport's
     * feature switches say, once another phone has signed in to the account too: its auth cookie.
     */
    String onlineDevicesPage(String phone, String password) throws Exception {
        steps = new PassportServerSteps();
        steps.signInByPassword(phone, password);
        String otherPhone = PassportServerSteps.otherPhoneSignsIn(phone);
        // the account page's device rows show under the passport's switches, turned on in the debug page's 配电箱
        DebugPagesTest.switchOn("OPEN_MASTER_DEVICE", "OPEN_ACCOUNT_PROTECT");
        account = accountPage();
        // the row opens the devices once the page has read the account's protection state
        PassportServerSteps.awaitFilled((TextView) PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.tv_open_protect));
        PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.ll_user_protect).performClick();
        awaitPage(account, LoginActivity.LoginPage.ACCOUNT_PROTECT);
        awaitRows(2);
        return otherPhone;
    }

    /** Waits until the page's device list holds this many rows, and lays it out as a screen shows it: its rows. */
    RecyclerView awaitRows(final int count) throws Exception {
        final ViewGroup list = PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.rcv_online_device);
        final RecyclerView rows = (RecyclerView) list.getChildAt(0);
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the rows and the footer below them
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == count + 1;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineDevicesShowThisPhoneFirstAndTakeAnotherOff() throws Exception {
        String otherPhone = onlineDevicesPage("13800002222", "Bcdefg23");
        RecyclerView rows = awaitRows(2);
        assertEquals("robolectric", text(rows.getChildAt(0), org.velreren.android.video.ui.account.R.id.tv_device_name));
        assertEquals("本机", text(rows.getChildAt(0), org.velreren.android.video.ui.account.R.id.tv_offline));
        assertEquals("other-phone", text(rows.getChildAt(1), org.velreren.android.video.ui.account.R.id.tv_device_name));
        rows.getChildAt(1).findViewById(org.velreren.android.video.ui.account.R.id.tv_offline).performClick();
        PassportServerSteps.awaitDialog(account.getString(org.velreren.android.video.ui.account.R.string.psdk_offline_device_tip))
                .findViewById(org.velreren.widget.R.id.confirm_btn).performClick();
        PassportServerSteps.awaitToast("下线设备成功");
        assertEquals(1, rows.getAdapter().getItemCount() - 1);
        assertEquals("P00102", PassportServerSteps.otherPhone("user/info", "authcookie=" + otherPhone).getString("code"));
    }

    /** The online devices' 登录保护: turned on, this phone is trusted; another phone is added up to the number and removed. */
    @Test
    public void trustedDevicesAddAnotherPhoneWithinTheirNumberAndRemoveIt() throws Exception {
        onlineDevicesPage("13800001111", "Abcdef12");
        PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.psdk_to_login_protect).performClick();
        awaitPage(account, LoginActivity.LoginPage.TRUST_DEVICE);
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DeviceManagerState.getInstance().getAddTrustCandidates() != null;
            }
        });
        PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.tv_login_protct).performClick();
        RecyclerView rows = awaitRows(1);
        assertEquals("本机", text(rows.getChildAt(0), org.velreren.android.video.ui.account.R.id.tv_offline));
        // one trusted, fewer than the number the service holds: the footer adds more
        PassportTestStart.findText(rows.getChildAt(1), "添加信任设备").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog add = ((DialogFragment) account.getSupportFragmentManager().findFragmentByTag("addTrustDevice")).getDialog();
        ((View) PassportTestStart.findText(add.getWindow().getDecorView(), "other-phone").getParent())
                .findViewById(org.velreren.android.video.ui.account.R.id.rl_item_root).performClick();
        add.findViewById(org.velreren.android.video.ui.account.R.id.btn_add_device).performClick();
        rows = awaitRows(2);
        assertEquals("other-phone", text(rows.getChildAt(1), org.velreren.android.video.ui.account.R.id.tv_device_name));

        rows.getChildAt(1).findViewById(org.velreren.android.video.ui.account.R.id.tv_offline).performClick();
        PassportServerSteps.awaitDialog(account.getString(org.velreren.android.video.ui.account.R.string.psdk_delete_device_tip))
                .findViewById(org.velreren.widget.R.id.confirm_btn).performClick();
        PassportServerSteps.awaitToast("删除设备成功");
        rows = awaitRows(1);
        assertTrue(PassportTestStart.findText(rows.getChildAt(1), "添加信任设备").isClickable());
    }

    /** 账号注销 from the settings closes and freezes the account; 账号查询或解冻 unfreezes it by its id, and its progress says so. */
    @Test
    public void closedAccountIsUnfrozenFromTheQueryPage() throws Exception {
        FragmentHostActivity settings = signedInSettings("13800003333", "Cdefgh34");
        settings.findViewById(R.id.unregister).performClick();
        final LoginActivity close = steps.next(LoginActivity.class);
        close.findViewById(org.velreren.android.video.ui.account.R.id.tv_confirm_logout).performClick();
        PassportTestStart.findText(PassportServerSteps.awaitDialog("同意").getWindow().getDecorView(), "同意").performClick();
        // the account is inspected for a minute, then the close confirmed
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return close.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_progress_bar) != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = close.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_title);
                return title != null && title.getText().toString().equals("注销申请已提交");
            }
        });
        // it reads from the top: its heading, the events, then its buttons
        View result = close.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_rc);
        ((View) result.getParent()).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        ((View) result.getParent()).layout(0, 0, 1080, 1920);
        assertTrue(close.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_title).getBottom() <= result.getTop()
                && result.getBottom() <= close.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_1_btn).getTop());
        String id = ((TextView) close.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_appid)).getText().toString()
                .replace("账号ID：", "");

        final LoginActivity unfreeze = queryPage(settings, id);
        unfreeze.findViewById(org.velreren.android.video.ui.account.R.id.psdk_unfreeze_logout_tv).performClick();
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView result = unfreeze.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_result_title_tv);
                return result != null && result.getText().toString().equals("账号已解冻");
            }
        });
        // it reads picture, words, 关闭, centred
        shadowOf(Looper.getMainLooper()).idle();
        View picture = unfreeze.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_result_title_iv);
        View words = unfreeze.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_result_title_tv);
        assertTrue(words.getHeight() > 0 && picture.getBottom() <= words.getTop() && picture.getLeft() * 2 + picture.getWidth() == words.getWidth()
                && words.getBottom() <= unfreeze.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_result_close).getTop());
        final LoginActivity query = queryPage(settings, id);
        query.findViewById(org.velreren.android.video.ui.account.R.id.psdk_query_process_tv).performClick();
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView events = query.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_rc);
                return events != null && events.getAdapter() != null;
            }
        });
        // its events, applied, frozen, unfrozen, show on one screen
        RecyclerView events = query.findViewById(org.velreren.android.video.ui.account.R.id.psdk_logout_rc);
        assertEquals(3, events.getAdapter().getItemCount());
        events.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        events.layout(0, 0, 1080, 1920);
        for (String event : new String[] {"注销申请已提交", "账号已冻结", "账号已解冻"}) {
            assertTrue(event, PassportTestStart.findText(events, event) != null);
        }
    }

    /** The settings' 账号查询或解冻 page with the account's id and phone typed in. */
    LoginActivity queryPage(FragmentHostActivity settings, String id) throws Exception {
        // the same row takes one click a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.recover).performClick();
        LoginActivity query = steps.next(LoginActivity.class);
        EditText appId = query.findViewById(org.velreren.android.video.ui.account.R.id.psdk_et_appid);
        View clear = query.findViewById(org.velreren.android.video.ui.account.R.id.psdk_iv_appid_del);
        // the id's clear icon shows beside it while it holds text, and empties it
        assertFalse(clear.isShown());
        appId.setText(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clear.isShown() && PassportServerSteps.beside(appId, clear));
        clear.performClick();
        assertFalse(clear.isShown() || appId.length() > 0);
        appId.setText(id);
        ((EditText) query.findViewById(org.velreren.android.video.ui.account.R.id.psdk_et_username)).setText("13800003333");
        return query;
    }

    @Test
    public void passwordChangedFromTheAccountPage() throws Exception {
        final LoginActivity account = signedInAccountPage();
        PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.ll_user_pwd).performClick();
        awaitPage(account, LoginActivity.LoginPage.INSPECT_SAFE_PAGE);
        // the safety check spins at least three seconds; the stand-in asks no further verification
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PassportServerSteps.awaitFilled((TextView) PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.tv_inspect));
        // level 1, safe: the result panel holds the green picture and the action, white words on a button; the spinner's panel is gone
        ImageView level = PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.iv_inspect);
        TextView action = PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.tv_inspect_btn1);
        assertTrue(level.getParent() == PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.rl_inspect)
                && action.getParent() == level.getParent() && action.getBackground() != null
                && !PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.iv_inspecting_outer).isShown());
        assertEquals(GREEN, color(level.getDrawable()));
        assertEquals(Color.WHITE, action.getCurrentTextColor());
        action.performClick();
        awaitPage(account, LoginActivity.LoginPage.MODIFY_PWD_APPLY);
        // level n fills the first n strength bars: 强 (3) a long mixed one, 弱 (1) the one typed below
        EditText first = PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.et_passwd);
        first.setText("Cdefgh345#!x");
        assertEquals("GGG", strengthBars(account));
        first.setText("Cdefgh34");
        assertEquals("G--", strengthBars(account));
        for (int input : new int[] {org.velreren.android.video.ui.account.R.id.et_passwd, org.velreren.android.video.ui.account.R.id.et_passwd2}) {
            EditText password = PassportServerSteps.onPage(account, input);
            password.setText("Cdefgh34");
            // typed, it shows as dots
            assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.tv_submit).performClick();
        PassportServerSteps.awaitToast(account.getString(org.velreren.android.video.ui.account.R.string.psdk_modify_pwd_apply_success));
        awaitPage(account, LoginActivity.LoginPage.UNDERLOGIN);
    }

    static final int GREEN = 0xFF0BBE06;

    static int color(Drawable shape) {
        return ((GradientDrawable) shape).getColor().getDefaultColor();
    }

    /** The new-password page's strength bars, low to high: G where green. */
    static String strengthBars(LoginActivity page) {
        StringBuilder bars = new StringBuilder();
        for (int bar : new int[] {org.velreren.android.video.ui.account.R.id.view1, org.velreren.android.video.ui.account.R.id.view2,
                org.velreren.android.video.ui.account.R.id.view3}) {
            bars.append(color(PassportServerSteps.onPage(page, bar).getBackground()) == GREEN ? 'G' : '-');
        }
        return bars.toString();
    }

    @Test
    public void logoutFromTheSettingsSignsOutAndTheZoneOffersTheLoginAgain() throws Exception {
        FragmentHostActivity settings = signedInSettings("13800001111", "Abcdef12");
        settings.findViewById(R.id.logout2).performClick();
        // the dialog asks its question; its confirm button says what it does
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定退出当前账号吗？", text(asked, R.id.pop_msg));
        assertEquals("退出登录", text(asked, R.id.pop_confirm));
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PassportManager2.isLogin());
        assertTrue(settings.isFinishing());
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return steps.launcher.findViewById(com.iqiyi.userzone.R.id.uset_weinxin_login) != null
                        && steps.launcher.findViewById(com.iqiyi.userzone.R.id.uset_weinxin_login).isShown();
            }
        });
    }

    /** The account page's 退出登录 asks first, readable: 取消 keeps the user, 退出登录 signs out and closes the page. */
    @Test
    public void logoutFromTheAccountPageAsksFirst() throws Exception {
        final LoginActivity account = signedInAccountPage();
        PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.phone_my_setting_exit_login).performClick();
        Dialog asked = PassportServerSteps.awaitDialog("确定退出当前账号吗？");
        TextView cancel = asked.findViewById(org.velreren.android.video.ui.account.R.id.tv_left);
        assertEquals("取消", cancel.getText().toString());
        // the dialog keeps its 280dp
        assertTrue(asked.findViewById(android.R.id.content).getWidth() >= 280 * account.getResources().getDisplayMetrics().density);
        assertEquals("退出登录", text(asked.getWindow().getDecorView(), org.velreren.android.video.ui.account.R.id.tv_right));
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PassportManager2.isLogin());

        PassportServerSteps.onPage(account, org.velreren.android.video.ui.account.R.id.phone_my_setting_exit_login).performClick();
        PassportServerSteps.awaitDialog("确定退出当前账号吗？").findViewById(org.velreren.android.video.ui.account.R.id.tv_right).performClick();
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PassportManager2.isLogin() && account.isFinishing();
            }
        });
    }

    /** The profile page's gender row: its popup reads 男 and 女, one checked at a time, and the row shows each choice. */
    @Test
    public void genderPickedOnTheProfilePageShowsEachChoice() throws Exception {
        LoginActivity edit = profilePage();
        TextView gender = PassportServerSteps.onPage(edit, org.velreren.android.video.ui.account.R.id.tv_sex);
        PassportServerSteps.awaitFilled(gender);
        for (String choice : new String[] {"女", "男"}) {
            PassportServerSteps.onPage(edit, org.velreren.android.video.ui.account.R.id.sex_layout).performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            PassportTestStart.findText(popup, choice).performClick();
            popup.findViewById(org.velreren.android.video.ui.account.R.id.tv_sexy_ok).performClick();
            assertEquals(choice, gender.getText().toString());
        }
    }

    /** The profile page's birthday row: its popup's picker and confirm set the row's date. */
    @Test
    public void birthdayPickedOnTheProfilePageIsShown() throws Exception {
        LoginActivity edit = profilePage();
        TextView birthday = PassportServerSteps.onPage(edit, org.velreren.android.video.ui.account.R.id.tv_birth);
        PassportServerSteps.awaitFilled(birthday);
        PassportServerSteps.onPage(edit, org.velreren.android.video.ui.account.R.id.birth_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) popup.findViewById(org.velreren.android.video.ui.account.R.id.datePicker)).updateDate(1990, 4, 15);
        TextView confirm = PassportTestStart.findText(popup, edit.getString(org.velreren.android.video.ui.account.R.string.psdk_btn_OK));
        assertTrue(confirm.isShown() && confirm.getHeight() > 0);
        confirm.performClick();
        assertEquals("1990-05-15", birthday.getText().toString());
    }
}
