/*
 * Drives a third-party login. startThirdPartyLogin hands the SDK this object, and handleMessage
 * later receives message 123 with an auth code or message 321 for a failure. The code is exchanged
 * for an open id over HTTP and then for a login through ApiRequests, whose callbacks route to the
 * bind, device-verification or dialog pages. After a verified login, checkRegionAndLogin may start
 * an AccountActionHandler that reports back through onAccountInfo and onFailure2. Those callbacks
 * show a multi-account dialog or end through finishOrFallback. The activity is held weakly, and
 * loginController and multiAccountDialog are shared across these callbacks.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.R;

/**
 * 小米第三方登录回调处理
 */
public class ThirdPartyLoginHandler extends Handler implements AccountCallbacks.AccountInfoCallback {

	/**
	 * Fixed app id and callback URL sent when the login starts; the app id is sent again, as a
	 * string, when the code is exchanged.
	 */
	private final Long callbackAppId = 2882303761517310776L;
	private final String callbackUrl = "http://passport.videoportal.example/apis/thirdparty/callback.action";
	/**
	 * Weak reference so this handler does not keep the activity alive; get() returns null once the
	 * activity has been collected.
	 */
	private WeakReference<AccountBaseActivity> activityRef;
	/**
	 * Set only in checkRegionAndLogin, and later used by the multi-account dialog and onFailure2.
	 */
	private AccountCallbacks.AccountActions loginController;
	private MultiAccountDialogFragment multiAccountDialog;

	public ThirdPartyLoginHandler(AccountBaseActivity activity) {
		activityRef = new WeakReference<AccountBaseActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {

		// Other message codes are ignored.
		switch (msg.what) {
		// 返回授权码
		case 123:
			// The message object is cast to String; a null or empty code makes fetchOpenId return
			// before any request is sent.
			String code = (String) msg.obj;
			fetchOpenId(activityRef.get(),code);
			break;
		// 登录授权失败
		case 321:
			PassportManager2.getNetwork().showToast(PassportManager2.getAppContext(), "登录授权失败");
			break;
		}
	}

	public void startThirdPartyLogin(AccountBaseActivity activity) {
		// Passes this object as the callback target together with the fixed app id and callback
		// URL.
		PassportManager2.getStorage().sdkLogin().xiaomiLogin(callbackAppId, callbackUrl, activity, this);
	}

	private void fetchOpenId(final AccountBaseActivity activity, final String code) {
		if (activity == null || TextUtils.isEmpty(code)) {
			return;
		}

		// 可以根据activity的类型判断当前登录的模式
		final InterflowLoginActivity interflowActivity = activity instanceof InterflowLoginActivity ? (InterflowLoginActivity) activity : null;
		final PageActivity pageActivity = activity instanceof PageActivity ? (PageActivity) activity : null;
		
		XiaomiOpenIdParser parser = new XiaomiOpenIdParser();
		activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
		// The response is parsed into the open id string and passed to handleOpenId, while a
		// network failure goes to onFailure.
		HttpRequest request = HttpRequest.create(String.class).setParser(parser)
				.setUrl(parser.buildOpenIdUrl(Long.toString(callbackAppId), code))
				.setMethod(0)
				.setShouldCache()
				.setListener(new ResponseCallback<String>() {
					@Override
					public void onSuccess(String s) {
						handleOpenId(s);
					}
					public void handleOpenId(String s) {
						// A null open id is treated as a failed login.
						if (s != null) {
							ApiRequests.requestLogin(s, code, new LoginCallbacks() {
								@SuppressLint("StringFormatInvalid")
								@Override
								public void onVerified() {
									// The account type and the last login way are both set to 30,
									// which is in the LoginPreferences A set and so counts as a
									// supported last way.
									LoginUserUtils.setAccountType(30);
									LoginPreferences.setLastLoginWay(String.valueOf(30));
									PingbackSender2.sendAct("mba3rdlgnok_xm");
									activity.dismissLoadingBar();
									PassportManager2.getNetwork().showToast(activity, activity.getString(R.string.psdk_sns_login_success, activity.getString(R.string.psdk_sns_title_xiaomi)));
									// The flow stops at the bind page, skipping
									// checkRegionAndLogin, only when the account type is not 1 and
									// binding is required.
									if (LoginUserUtils.getAccountType() != 1) {
										// 用户手机号没有绑定信息弹出绑定页面
										if (PassportHelper.isBindPhoneRequired()) {
											if(activity instanceof InterflowLoginActivity){
												interflowActivity.jumpToAccountPage(3, null);
											}else{
												pageActivity.openPageWithFlag(LoginActivity.LoginPage.BIND_PHONE_NUMBER.ordinal(), true, null);
											}
											return;
										}
									}
									checkRegionAndLogin();
								}
								@Override
								public void onFailure() {
									showLoginFailed();
								}

								@Override
								public void onCaptchaRequired() {
									activity.dismissLoadingBar();
									// isSetPrimaryDevice=false is passed to the verification page
									// for both activity types.
									Bundle bundle = new Bundle();
									bundle.putBoolean("isSetPrimaryDevice", false);
									if(activity instanceof InterflowLoginActivity){
										interflowActivity.jumpToAccountPage(9, bundle);
									}else{
										pageActivity.selectPageWithData(LoginActivity.LoginPage.VERIFY_DEVICE.ordinal(), bundle);
									}
								}

								@Override
								public void onAccountFrozen() {
									activity.dismissLoadingBar();
									Bundle bundle = new Bundle();
									bundle.putBoolean("isSetPrimaryDevice", false);
									if(activity instanceof InterflowLoginActivity){
										interflowActivity.jumpToAccountPage(29, bundle);
									}else{
										pageActivity.selectPageWithData(LoginActivity.LoginPage.VERIFY_DEVICE_H5.ordinal(), bundle);
									}
								}

								@Override
								public void onAccountError(String errorMsg) {
									activity.dismissLoadingBar();
									DialogHelper.showUnprodLoginDialog(activity, errorMsg, "accguard_unprodevlogin");
								}

								@Override
								public void onPasswordExpired() {
									activity.dismissLoadingBar();
									// Marks the flow as bind-phone and not fast login before the
									// phone verification entrance opens.
									AccountManager.getInstance().setBindPhone(true);
									AccountManager.getInstance().setFastLogin(false);
									if(activity instanceof InterflowLoginActivity){
										interflowActivity.jumpToAccountPage(16, null);
									}else{
										pageActivity.selectPage(LoginActivity.LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
									}
								}
								@Override
								public void onCodeError(String errorCode, String errorMessage) {
									activity.dismissLoadingBar();
									DialogHelper.showDismissableDialog(activity, errorMessage, null);
								}

								@Override
								public void onVerifyRequired(String verifyToken, String phone) {
									activity.dismissLoadingBar();
									DialogHelper.showVerifyRequiredDialog(activity);
								}

								@Override
								public void onSuccess() {
								}
							});
						} else {
							showLoginFailed();
						}
					}

					@Override
					public void onFailure(Object o) {
						showLoginFailed();
						SdkLogger.log("XiaoMi","get xiaomi openID  onNetWorkException");
					}

					// Shared by every failure path: it hides the loading bar and shows a fixed
					// retry toast.
					final void showLoginFailed(){
						activity.dismissLoadingBar();
						PassportManager2.getNetwork().showToast(PassportManager2.getAppContext(), "登录失败，请重试");
					}
				});
		// The loading bar shown above stays until one of the callbacks dismisses it.
		PassportManager2.getProvider().sendRequest(request);
	}

	@Override
	public void onAccountInfo(AccountInfo resp) {
		// The loading bar from checkRegionAndLogin is hidden first. A missing or unsuccessful
		// response skips the dialog and goes straight to finishOrFallback.
		activityRef.get().dismissLoadingBar();
		if (resp != null && resp.success) {
			multiAccountDialog = new MultiAccountDialogFragment();
			multiAccountDialog.setDismissListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishOrFallback();
				}
			});
			// The dialog receives the same loginController that started the account query, and
			// dismissing it finishes or falls back.
			multiAccountDialog.setup(loginController, resp, activityRef.get());
			multiAccountDialog.show(activityRef.get().getSupportFragmentManager(), "multiAccount");
		} else {
			finishOrFallback();
		}
	}

	@Override
	public void onFailure2(String code, String message, String token) {
		final AccountBaseActivity activity = activityRef.get();
		multiAccountDialog.dismiss();
		// A token takes priority: the login is retried with it, and on success a toast names the
		// chosen account and the activity finishes.
		if (token != null) {
			activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
			loginController.startWithHandler(token, new UserInfoCallback2() {
				@Override
				public void onLoginFailure() {
					activity.dismissLoadingBar();
					PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_network_fail_and_try);
				}

				@Override
				public void onLoginError(String code, String message) {
					activity.dismissLoadingBar();
					DialogHelper.showMessageDialog(activity, message, code, "");
				}

				@Override
				public void onLoginSuccess() {
					activity.dismissLoadingBar();
					AccountInfo.AccountItem item = AccountManager.getInstance().getAuthCallback();
					// An absent account item leaves the name in the toast empty.
					String toast = String.format(activity.getString(R.string.psdk_use_account_login), item != null ? item.name : "");
					PassportManager2.getNetwork().showToast(activity, toast);
					activity.finish();
				}
			});
		} else if ("P00606".equals(code)) {
			// For code "P00606" the device state becomes 4, the state that ActionCodeMapper maps
			// type 9 to 30 from. The phone verification page then opens with the chosen account's
			// phone, or "" when there is none.
			DeviceManagerState.getInstance().setState(4);
			Bundle bundle = new Bundle();
			bundle.putString("phoneNumber", AccountManager.getInstance().getAuthCallback() != null ? AccountManager.getInstance().getAuthCallback().phone : "");
			if(activity instanceof InterflowLoginActivity){
				((InterflowLoginActivity)activity).jumpToAccountPage(16, bundle);
			}else{
				((PageActivity) activity).openPageWithFlag(LoginActivity.LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, bundle);
			}
		} else if (message != null) {
			// A server message is shown in a dialog; with no message, a generic network toast is
			// shown.
			DialogHelper.showMessageDialog(activity, message, code, "");
		} else {
			PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_network_fail_and_try);
		}
	}

	protected void checkRegionAndLogin() {
		// Only a mainland IP outside Taiwan mode starts the account query; in any other case the
		// flow ends at once.
		if (PassportManager2.getStorage().isMainlandIP() && !PassportManager2.getStorage().isTaiwanMode()) {
			activityRef.get().showLoginLoadingBar(activityRef.get().getString(R.string.psdk_loading_wait));
			// A new AccountActionHandler replaces any previous controller and reports back to this
			// object's onAccountInfo and onFailure2.
			loginController = new AccountActionHandler(this);
			loginController.start();
		} else {
			finishOrFallback();
		}
	}

	private void finishOrFallback() {
		// Page index 0 stays in the login flow by showing the under-login page; any other index
		// finishes the activity.
		if (AccountManager.getInstance().getPageIndex() == 0) {
			if (activityRef.get() instanceof InterflowLoginActivity) {
				((InterflowLoginActivity) activityRef.get()).jumpToAccountPage(0, null);
			} else {
				((PageActivity) activityRef.get()).selectPage(LoginActivity.LoginPage.UNDERLOGIN.ordinal());
			}
		} else {
			activityRef.get().finish();
		}
	}
}
