/*
 * Runs two account-security requests, binding a phone number and setting the primary device, and
 * routes each outcome to a toast, a dialog or another login page. Each entry point may show the
 * loading bar, starts an asynchronous call through the LoginSessionStore singleton and handles
 * three callbacks: success, error with a code, and network failure. An error code of P00223 leads
 * into a shared verification path. If the login helper in AccountManager holds a non-blank code,
 * InspectApi.initVerifyCenter runs first, and an A00000 result is stored in LoginSessionStore
 * before the inspect page opens. Otherwise the inspect page opens directly. State is shared
 * through the LoginSessionStore, AccountManager and DeviceManagerState singletons.
 */
package com.iqiyi.selmeno;

import android.content.DialogInterface;
import android.os.Bundle;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

public class AccountSecurityHelper {

    /**
     * Sends the number and dial code to the server together with the session's temp token and
     * pending phone, with type mapped through ActionCodeMapper. The unmapped type is reused later
     * as the page action of the inspect page. The loading bar is shown only when loading is true,
     * but every top-level callback dismisses it.
     */
    public static void bindPhoneNumber(final PageActivity activity, final String phoneNumber, final String dialCode, final int type, boolean loading, final String pingback) {
        if (loading) {
            activity.showLoginLoadingBar(activity.getString(org.velreren.android.video.ui.account.R.string.psdk_loading_wait));
        }
        final String pendingPhone = LoginSessionStore.getInstance().getPendingPhone();
        LoginSessionStore.getInstance().submitPhoneCode(LoginSessionStore.getInstance().getTempToken(),phoneNumber,dialCode,pendingPhone, ActionCodeMapper.mapLoginType(type),new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                // The cached user info is updated before the page switch, so it already holds the
                // new number when the under-login page opens.
                saveBoundPhone(phoneNumber);
                activity.dismissLoadingBar();

                PassportHelper.hideSoftInput(activity);
                PassportManager2.getNetwork().showToast(activity, org.velreren.android.video.ui.account.R.string.psdk_phone_my_account_bind_success);
                activity.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
            }

            @Override
            public void onLoginError(final String code, final String message) {
                // The bar is dismissed here before any branching, so the error branches below,
                // unlike those in setPrimaryDevice, need no dismiss of their own.
                activity.dismissLoadingBar();
                // Every error code is reported through the pingback, whichever branch follows.
                PingbackSender2.sendPsprtAct(pingback, code);
                PassportHelper.hideSoftInput(activity);
                // Only P00223 enters the verification flow; any other code shows a message dialog
                // with the server's message and code.
                if ("P00223".equals(code)) {
                    // The verify center is initialised only when the login helper exists and its
                    // code is non-blank; otherwise the inspect page opens without it.
                    if (AccountManager.getInstance().getLoginHelper() != null && !ScreenshotUtil.isBlank(AccountManager.getInstance().getLoginHelper().getCode())) {
                        InspectApi.initVerifyCenter(phoneNumber, dialCode, new ResponseCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                final CaptchaInitResult result = (CaptchaInitResult) o;
                                // A title of A00000 stores the result and a challenge id in the
                                // session before the inspect page opens; any other title opens the
                                // same page without touching session state.
                                if ("A00000".equals(result.getTitle())) {
                                    activity.dismissLoadingBar();
                                    LoginSessionStore.getInstance().setState(result);
                                    CheckEnvResult status = AccountManager.getInstance().getLoginHelper();
                                    // A status of level 2 with auth type 3 takes the challenge id
                                    // from the link URL; every other status, including a null one,
                                    // uses the icon URL.
                                    if (status != null && status.getLevel() == 2 && status.getAuthType() == 3) {
                                        LoginSessionStore.getInstance().setChallengeId(result.getLinkUrl());
                                    } else {
                                        LoginSessionStore.getInstance().setChallengeId(result.getIconUrl());
                                    }
                                    LoginSessionStore.getInstance().setRegionCode(null);
                                    // This method has no email parameter, so the email comes from
                                    // LoginUserUtils.
                                    showInspectPage(activity, phoneNumber, dialCode, LoginUserUtils.getEmail(), type);
                                } else {
                                    showInspectPage(activity, phoneNumber, dialCode, LoginUserUtils.getEmail(), type);
                                }
                            }

                            @Override
                            public void onFailure(Object o) {
                                // Shows the original login error's message and code, not anything
                                // from the verify-center failure.
                                DialogHelper.showMessageDialog(activity, message, code, pingback);
                            }

                        });
                    } else {
                        showInspectPage(activity, phoneNumber, dialCode, LoginUserUtils.getEmail(), type);
                    }
                } else {
                    DialogHelper.showMessageDialog(activity, message, code, pingback);
                }

            }

            @Override
            public void onLoginFailure() {
                activity.dismissLoadingBar();
                PassportHelper.hideSoftInput(activity);
                // Timeouts are reported with the fixed psprt_timeout seat, and the user sees the
                // generic network-failure toast.
                PingbackSender2.sendActPageSeat("psprt_timeout", pingback);
                PassportManager2.getNetwork().showToast(activity, activity.getString(org.velreren.android.video.ui.account.R.string.psdk_tips_network_fail_and_try));
            }
        });
    }

    /**
     * Reads the user info, replaces the phone on its login response and stores the object back
     * through setUserInfo.
     */
    private static void saveBoundPhone(String phoneNumber) {
        UserInfo user = PassportManager2.getUserInfoCopy();
        user.getLoginResponse().phone = phoneNumber;
        PassportManager2.setUserInfo(user);
    }

    // Opens the safety inspection page; the UI action is derived from the verification page action.
    private static void showInspectPage(PageActivity activity, String phoneNumber, String dialCode, String email, int pageAction) {
        // The bundle carries the raw page action as page_action_vcode next to the mapped
        // UI_ACTION.
        Bundle bundle=new Bundle();
        int uiAction= 0;
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", dialCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageAction);
        // Mapping: 7 gives 204, 8 gives 201, 11 gives 200 and 2 gives 203; any other action leaves
        // UI_ACTION at 0. For example, pageAction 8 opens the inspect page with UI_ACTION 201.
        switch (pageAction) {
            case 7:
                uiAction=204;
                break;
            case 8:
                uiAction=201;
                break;
            case 11:
                uiAction=200;
                break;
            case 2:
                uiAction=203;
                break;
            default:
                break;
        }
        bundle.putInt("UI_ACTION", uiAction);
        activity.openPageWithFlag(LoginActivity.LoginPage.INSPECT_SAFE_PAGE.ordinal(), true, bundle);
    }

    /**
     * Starts the request through fetchFidoChallenge. The phone, dial code, email and pageAction
     * are used only afterwards, to open the follow-up dialog or the inspect page. Unlike
     * bindPhoneNumber, the error handler dismisses the loading bar inside each branch rather than
     * up front.
     */
    public static void setPrimaryDevice(final PageActivity activity, final int pageAction, final String phoneNumber, final String dialCode, final String email, boolean loading, final String pingback) {
        if(loading) {
            activity.showLoginLoadingBar(activity.getString(org.velreren.android.video.ui.account.R.string.psdk_loading_wait));
        }
        LoginSessionStore.getInstance().fetchFidoChallenge(new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                activity.dismissLoadingBar();
                // A cookie value of "1" picks the change-device toast; any other value, including
                // null, picks the set-device toast.
                if ("1".equals(DeviceManagerState.getInstance().getCookie())){
                    PassportManager2.getNetwork().showToast(activity, activity.getString(org.velreren.android.video.ui.account.R.string.psdk_inspect_change_main_device_success));
                }else{
                    PassportManager2.getNetwork().showToast(activity, activity.getString(org.velreren.android.video.ui.account.R.string.psdk_inspect_set_main_device_success));
                }
                showPrimaryDeviceDialog(activity, phoneNumber, dialCode);
            }

            @Override
            public void onLoginError(final String code, final String message) {
                PingbackSender2.sendPsprtAct(pingback, code);
                // The same P00223 verification path as in bindPhoneNumber, except that the
                // caller's email and pageAction are passed on.
                if ("P00223".equals(code)) {
                    if (AccountManager.getInstance().getLoginHelper() != null && !ScreenshotUtil.isBlank(AccountManager.getInstance().getLoginHelper().getCode())) {
                        InspectApi.initVerifyCenter(phoneNumber, dialCode, new ResponseCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                final CaptchaInitResult result = (CaptchaInitResult) o;
                                if ("A00000".equals(result.getTitle())) {
                                    activity.dismissLoadingBar();
                                    LoginSessionStore.getInstance().setState(result);
                                    CheckEnvResult status = AccountManager.getInstance().getLoginHelper();
                                    if (status != null && status.getLevel() == 2 && status.getAuthType() == 3) {
                                        LoginSessionStore.getInstance().setChallengeId(result.getLinkUrl());
                                    } else {
                                        LoginSessionStore.getInstance().setChallengeId(result.getIconUrl());
                                    }
                                    LoginSessionStore.getInstance().setRegionCode(null);
                                    showInspectPage(activity, phoneNumber, dialCode, email, pageAction);
                                } else {
                                    activity.dismissLoadingBar();
                                    showInspectPage(activity, phoneNumber, dialCode, email, pageAction);
                                }
                            }

                            @Override
                            public void onFailure(Object o) {
                                activity.dismissLoadingBar();
                                DialogHelper.showMessageDialog(activity, message, code, pingback);
                            }

                        });
                    } else {
                        activity.dismissLoadingBar();
                        showInspectPage(activity, phoneNumber, dialCode, email, pageAction);
                    }
                } else {
                    activity.dismissLoadingBar();
                    DialogHelper.showMessageDialog(activity, message, code, pingback);
                }
            }

            @Override
            public void onLoginFailure() {
                activity.dismissLoadingBar();
                PingbackSender2.sendActPageSeat("psprt_timeout", pingback);
                PassportManager2.getNetwork().showToast(activity, org.velreren.android.video.ui.account.R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Picks the dialog title and text from the same DeviceManagerState cookie check used for the
     * toast, then navigates only after the dialog is dismissed.
     */
    private static void showPrimaryDeviceDialog(final PageActivity activity, final String phoneNumber, final String dialCode) {
        String title;
        String text;
        if ("1".equals(DeviceManagerState.getInstance().getCookie())){
            title = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_account_primarydevice_setsuccuss_edit);
            text = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_account_primarydevice_setsuccusstext_edit);
        }else{
            title = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_account_primarydevice_setsuccuss);
            text = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_account_primarydevice_setsuccusstext);
        }
        DialogHelper.showTitledDialog(activity, title,text, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Bundle bundle = new Bundle();
                bundle.putString("areaCode", dialCode);
                bundle.putString("phoneNumber", phoneNumber);
                // The cookie is read again at dismiss time. A value of "1" opens the
                // primary-device page with action 11, and anything else opens it with 14.
                if ("1".equals(DeviceManagerState.getInstance().getCookie())){
                    bundle.putInt("page_action_primary", 11);
                }else{
                    bundle.putInt("page_action_primary", 14);
                }
                activity.openPageWithFlag(LoginActivity.LoginPage.PRIMARYDEVICE.ordinal(), true, bundle);
            }
        });
    }
}
