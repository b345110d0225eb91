package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Signing in from the start with the sign-in stand-in (stubs/standin/SignIn): by the SMS code the
 * stand-in writes to its log, and by password; the launcher's "mine" tab then shows the signed-in
 * zone and its settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class SignInServerTest {
    static final int CODE_PAGE = LoginActivity.LoginPage.VERIFY_SMS_CODE.ordinal();
    PassportServerSteps steps;

    @After
    public void tearDown() {
        steps.close();
    }

    /**
     * The SMS login page reads as a login page (real text sizes, in the 320x470 window); an unknown
     * number gets its account there; a wrong code gets the page's error first.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newNumberSignsInWithTheCodeFromTheLogAfterAWrongCodeIsRefused() throws Exception {
        steps = new PassportServerSteps();
        final LoginActivity login = steps.loginPage();
        // the password page's "register": the SMS login-or-register page
        login.getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PassportServerSteps.assertLoginPageReads(login.getCurrentPage().getView(),
                org.velreren.android.video.ui.account.R.id.tv_submit, org.velreren.android.video.ui.account.R.id.tv_help);
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        ((EditText) PassportServerSteps.onPage(login, PassportServerSteps.ACCOUNT_ID)).setText(phone);
        PassportServerSteps.onPage(login, org.velreren.android.video.ui.account.R.id.tv_submit).performClick();
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.getCurrentPageId() == CODE_PAGE;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String code = PassportServerSteps.lastSmsCode();

        PassportServerSteps.typeCode(login, code.equals("000000") ? "111111" : "000000");
        Dialog wrong = PassportServerSteps.awaitDialog("验证码错误");
        assertFalse(PassportManager2.isLogin());
        wrong.findViewById(org.velreren.widget.R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PassportServerSteps.typeCode(login, code);
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PassportManager2.isLogin();
            }
        });
        assertEquals(phone, PassportManager2.getUserInfo().getLoginResponse().phone);
        assertEquals("用户" + phone.substring(7), PassportManager2.getUserInfo().getLoginResponse().uname);
        steps.mineTab();
        assertNull(steps.launcher.findViewById(com.iqiyi.userzone.R.id.uset_weinxin_login));
    }

    @Test
    public void seededAccountSignsInByPasswordAndSeesItsZoneAndSettings() throws Exception {
        steps = new PassportServerSteps();
        LoginActivity login = steps.signInByPassword("13800001111", "Abcdef12");
        assertEquals("1000001", PassportManager2.getUserInfo().getLoginResponse().getUserId());
        assertEquals("Ann", PassportManager2.getUserInfo().getLoginResponse().uname);
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });

        steps.mineTab();
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = steps.launcher.findViewById(com.iqiyi.userzone.R.id.tv_user_name);
                return name != null && name.getText().toString().equals("Ann");
            }
        });
        assertEquals("Ann", ((TextView) steps.launcher.findViewById(com.iqiyi.userzone.R.id.tv_user_name)).getText().toString());
        FragmentHostActivity settings = steps.settings();
        assertEquals("UID: 1000001", ((TextView) settings.findViewById(R.id.user_id_text)).getText().toString());
        assertTrue(settings.findViewById(R.id.logout2).isShown());
    }

    /**
     * The password page's other way 扫码登录: the QR page shows its token's code and signs in once
     * another phone confirms it (real pixels: Fresco's decoder draws into a bitmap it reuses).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrPageShowsItsCodeAndSignsInOnceAnotherPhoneConfirmsIt() throws Exception {
        steps = new PassportServerSteps();
        final LoginActivity login = steps.loginPage();
        // the other ways' icons carry their way: 12 is the one titled 扫码登录
        login.getCurrentPage().getView().findViewWithTag(12).performClick();
        AccountServerTest.awaitPage(login, LoginActivity.LoginPage.LOGIN_QR_CODE);
        signInByScan(login);
    }

    /** A password sign-in answered P00159 (handed to the password page's own handler) verifies on the QR page as 扫码登录 signs in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void riskAnsweredSignInIsVerifiedByScanningTheQrPage() throws Exception {
        steps = new PassportServerSteps();
        final LoginActivity login = steps.loginPage();
        ((PwdLoginBaseFragment) login.getCurrentPage()).showFailure("P00159", null);
        AccountServerTest.awaitPage(login, LoginActivity.LoginPage.VERIFY_QR_CODE);
        signInByScan(login);
    }

    /**
     * The QR page shows its 240dp code with its tip and no 重新扫码; another phone scans it: 扫码成功
     * with 重新扫码 without the code, and no one signed in until that phone confirms.
     */
    static void signInByScan(final LoginActivity login) throws Exception {
        // the tip under the code shows once its picture is set
        final View tip = PassportServerSteps.onPage(login, org.velreren.android.video.ui.account.R.id.tv_qrlogin_tip);
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tip.getVisibility() == View.VISIBLE;
            }
        });
        View code = PassportServerSteps.onPage(login, org.velreren.android.video.ui.account.R.id.iv_qrlogin);
        final View scanAgain = PassportServerSteps.onPage(login, org.velreren.android.video.ui.account.R.id.tv_back_to_scan);
        assertTrue(code.isShown() && tip.isShown() && !scanAgain.isShown());
        assertEquals(Math.round(240 * login.getResources().getDisplayMetrics().density), code.getWidth());
        String token = PassportServerSteps.lastLogged("QR login token: (\\w+)");
        // Cai's phone: the accounts that the device pages show keep this phone as the first they signed in on, their master device
        String cookie = PassportServerSteps.otherPhoneSignsIn("13800003333");
        // scanned, not yet confirmed: the page's polls switch the code for the scanned line and sign in no one
        PassportServerSteps.otherPhone("qrcode/token_login", "token=" + token + "&authcookie=" + cookie);
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return scanAgain.isShown();
            }
        });
        assertTrue(PassportTestStart.findText(login.getCurrentPage().getView(), "扫码成功，请在手机上确认登录").isShown() && !code.isShown());
        assertFalse(PassportManager2.isLogin());
        PassportServerSteps.otherPhone("qrcode/token_login_confirm", "token=" + token + "&authcookie=" + cookie);
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return PassportManager2.isLogin();
            }
        });
        assertEquals("1000003", PassportManager2.getUserInfo().getLoginResponse().getUserId());
    }

    /**
     * The password page reads as a login page (real text sizes, in the 320x470 window), the password
     * with 显示密码 beside it, then 登录 and 找回密码; its 忘记密码 opens the change-password entrance: its two ways and no field of its own.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void forgottenPasswordEntranceOffersItsTwoWays() throws Exception {
        steps = new PassportServerSteps();
        LoginActivity login = steps.loginPage();
        View page = login.getCurrentPage().getView();
        PassportServerSteps.assertLoginPageReads(page, org.velreren.android.video.ui.account.R.id.et_pwd,
                org.velreren.android.video.ui.account.R.id.tv_login, org.velreren.android.video.ui.account.R.id.tv_forget_pwd);
        assertTrue(PassportServerSteps.beside(page.findViewById(org.velreren.android.video.ui.account.R.id.et_pwd),
                page.findViewById(org.velreren.android.video.ui.account.R.id.cb_show_passwd)));
        PassportServerSteps.onPage(login, org.velreren.android.video.ui.account.R.id.tv_forget_pwd).performClick();
        AccountServerTest.awaitPage(login, LoginActivity.LoginPage.MODIFY_PWD_ENTRANCE);
        View entrance = login.getCurrentPage().getView();
        for (int unbound : new int[] {PassportServerSteps.ACCOUNT_ID, org.velreren.android.video.ui.account.R.id.img_delete_t,
                org.velreren.android.video.ui.account.R.id.phone_my_account_region_choice}) {
            assertNull(entrance.findViewById(unbound));
        }
        assertTrue(entrance.findViewById(org.velreren.android.video.ui.account.R.id.tv_submit2).isShown());
        // signed out, the phone way asks for the number on its own page
        entrance.findViewById(org.velreren.android.video.ui.account.R.id.tv_submit).performClick();
        AccountServerTest.awaitPage(login, LoginActivity.LoginPage.MODIFY_PWD_PHONE);
    }

    /** The feed detail page's login sheet: its "+86" opens the lite region picker, whose panel lists the stand-in's regions. */
    @Test
    public void liteSheetTakesTheRegionPickedFromThePickersPanel() throws Exception {
        steps = new PassportServerSteps();
        steps.detailFromPush().findViewById(R.id.detail_login_dialog).performClick();
        AccountRouterActivity host = steps.next(AccountRouterActivity.class);
        Dialog sheet = PassportServerSteps.awaitDialog(host.getString(org.velreren.android.video.ui.account.R.string.psdk_phone_my_account_login_sms));
        sheet.findViewById(org.velreren.android.video.ui.account.R.id.phone_my_account_region_choice).performClick();
        RegionPickerActivity picker = steps.next(RegionPickerActivity.class);
        // the panel the page sizes below the 16:9 area holds the list
        final View panel = picker.findViewById(org.velreren.android.video.ui.account.R.id.rl_lite_areacode);
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PassportTestStart.findText(panel, "澳大利亚") != null;
            }
        });
        View row = (View) PassportTestStart.findText(panel, "澳大利亚").getParent();
        assertTrue(row.isShown() && row.getHeight() > 0 && row.getBottom() <= panel.getHeight());
        row.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+61", ((TextView) sheet.findViewById(org.velreren.android.video.ui.account.R.id.phone_my_account_region_choice)).getText().toString());
    }

    /** Signed out, the login sheet offers the remembered number again and signs in with the code the stand-in logs. */
    @Test
    public void signedOutUserSignsInAgainOnTheRememberedNumbersSheet() throws Exception {
        steps = new PassportServerSteps();
        steps.signInByPassword("13800002222", "Bcdefg23");
        FeedDetailActivity detail = steps.detailFromPush();
        detail.findViewById(R.id.detail_logout).performClick();
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PassportManager2.isLogin();
            }
        });
        // the page takes one click per 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        detail.findViewById(R.id.detail_login_dialog).performClick();
        AccountRouterActivity host = steps.next(AccountRouterActivity.class);
        Dialog sheet = PassportServerSteps.awaitDialog("+86 138****2222");
        TextView getCode = PassportTestStart.findText(sheet.getWindow().getDecorView(),
                host.getString(org.velreren.android.video.ui.account.R.string.psdk_bind_phone_number_get_verify_code));
        assertTrue(getCode.isShown() && getCode.getHeight() > 0);
        ((View) getCode.getParent()).performClick();
        final android.support.v4.app.FragmentManager pages = host.getSupportFragmentManager();
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.findFragmentByTag("LiteSmsVerifyUI") != null;
            }
        });
        Dialog code = ((PhoneVerifySmsDialog) pages.findFragmentByTag("LiteSmsVerifyUI")).getDialog();
        String sms = PassportServerSteps.lastSmsCode();
        int[] boxes = {org.velreren.android.video.ui.account.R.id.enter_pwd_block1,
                org.velreren.android.video.ui.account.R.id.enter_pwd_block2, org.velreren.android.video.ui.account.R.id.enter_pwd_block3,
                org.velreren.android.video.ui.account.R.id.enter_pwd_block4, org.velreren.android.video.ui.account.R.id.enter_pwd_block5,
                org.velreren.android.video.ui.account.R.id.enter_pwd_block6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) code.findViewById(boxes[i])).setText(sms.substring(i, i + 1));
        }
        PassportServerSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PassportManager2.isLogin();
            }
        });
        assertEquals("1000002", PassportManager2.getUserInfo().getLoginResponse().getUserId());
    }
}
