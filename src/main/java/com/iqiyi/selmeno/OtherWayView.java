/*
 * Builds a paged grid of alternative login entries, picks which entries appear from region mode,
 * feature switches and device checks, and turns a tapped entry into a login flow. Construction
 * inflates the layout and resolves the host activity and a SdkLoginController. It then splits the
 * WayItem entries into pages of four for OtherLoginWayPagerAdapter and adds a dot row whose alpha
 * follows the pager. onClick reads the entry type from the view tag and then opens a page on the
 * host, starts an SDK or web SNS login, or registers receivers for WeChat results. The SNS success
 * and failure callbacks may pass through AccountActionHandler and the multi-account dialog before
 * finishWithResult unregisters the receivers and closes the host with result 1000.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.passportsdkagent.client.model.SNSType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OtherWayView extends RelativeLayout implements View.OnClickListener, AccountCallbacks.AccountInfoCallback, PageStateCallbacks.FinishListener {
	/**
	 * Inflation must run before pager setup. buildPages reads loginActivity, currentPage and
	 * sdkLoginHelper, which inflateViews assigns, and setupPager uses the viewPager it finds.
	 */
	private void initViews(Context context) {
		inflateViews(context);
		setupPager(context);
	}

	/**
	 * setSelectedType also calls this, so each call rebuilds pageItems, sets a new adapter,
	 * rebuilds the dots and adds another PageAlphaListener.
	 */
	private void setupPager(Context context) {
		buildPages();
		OtherLoginWayPagerAdapter adapter = new OtherLoginWayPagerAdapter(context, pageItems, this);
		viewPager.setAdapter(adapter);//layout pager adapter
		setupPageIndicator(context);//point indicator
		// The listener gets the dot views built just above, so setupPageIndicator must run first;
		// with a single page the list it gets is empty.
		PageAlphaListener alphaListener = new PageAlphaListener(pointViews);// listener
		viewPager.addOnPageChangeListener(alphaListener);
	}

	/**
	 * currentPage holds the token from AccountManager and is later compared with page names such
	 * as "InterflowActivity" or "LoginByMobileUI" to filter entries and choose pingbacks.
	 */
	void inflateViews(Context context) {
		View.inflate(context, org.velreren.android.video.ui.account.R.layout.psdk_other_login_way, this);
		currentPage = AccountManager.getInstance().getToken();
		viewPager = (ViewPager)this.findViewById(org.velreren.android.video.ui.account.R.id.vp_content);
		pointIndicator = (ThemeTextView)this.findViewById(org.velreren.android.video.ui.account.R.id.ptv_other_way);
		// Any context that is neither InterflowLoginActivity nor AccountRouterActivity is cast to
		// PageActivity, so the view must be hosted by one of these types or the cast throws
		// ClassCastException.
		if (context instanceof InterflowLoginActivity) {
			loginActivity = (InterflowLoginActivity)context;
		} else if (context instanceof AccountRouterActivity) {
			loginActivity = (AccountRouterActivity)context;
		} else {
			loginActivity = (PageActivity)context;
		}

		sdkLoginHelper = new SdkLoginController(this);
	}

	/**
	 * Region mode picks the entry set, then the entries are split into pages of four. For example
	 * 10 entries give 10 % 4 = 2, so pageCount = 10 / 4 + 1 = 3, while 8 entries give exactly 2.
	 */
	private void buildPages() {
		List<WayItem> pages = new ArrayList<>();
		if (PassportManager2.getStorage().isTaiwanMode()) {
			addTaiwanWays(pages);
		} else {
			addDefaultWays(pages);
		}
		// When no entry qualifies, pageCount is not assigned here and keeps its current value,
		// which is 0 on the first build.
		if (pages.size() > 0) {
			if (pages.size() % 4 == 0) {
				pageCount = pages.size() / 4;
			} else {
				pageCount = pages.size() / 4 + 1;
			}
		}
		pageItems = new SparseArray<>();
		// split the ways into pages of four items
		int position = 0;
		for (int i= 0; i < pageCount; i++ ){
			if (pages.size() > 0) {
				int end = position + 4;
				List pageList;
				// The last page takes everything from position to the end. With 10 entries and
				// position 8, end is 12, so subList(8, 9) yields item 8 and the explicit add
				// appends item 9, giving a two-item page.
				if (end >= pages.size()) {
					pageList = new ArrayList<>(pages.subList(position, pages.size() - 1));
					pageList.add(pages.get(pages.size() - 1));
				} else {
					pageList = new ArrayList<>(pages.subList(position, end));
				}

				pageItems.put(i, pageList);
				position = end;
			} else {
				// Runs only when the entry list is empty while pageCount is above zero; it stores
				// an empty page at index 0.
				pageItems.put(0, new ArrayList<WayItem>(0));
			}
		}
	}

	/**
	 * The order of calls here is the display order across pages. Each type number doubles as the
	 * view tag that onClick switches on.
	 */
	private void addDefaultWays(List<WayItem> ways) {
		// The type 14 entry shows only when the client SDK is supported, interflow is available
		// and the current page is not already "InterflowActivity".
		if (PassportManager2.getStorage().sdkLogin().isClientSupported(this.loginActivity) && InterflowHelper.isInterflowAvailable(this.loginActivity) && !"InterflowActivity".equals(this.currentPage)) {
			ways.add(new WayItem(14,org.velreren.android.video.ui.account.R.string.psdk_sms_iqiyi,org.velreren.android.video.ui.account.R.drawable.psdk_share_login_iqiyi));
		}

		this.addFingerWay(ways);
		this.addOnceLoginWay(ways);
		this.addFacebookWay(ways);
		this.addWeixinWay(ways);
		this.addQqWay(ways);
		this.addQrWay(ways);
		this.addPwdLoginWay(ways);
		this.addWeiboWay(ways);
		if (PassportManager2.getStorage().sdkLogin().isBaiduLoginEnabled()) {
			ways.add(new WayItem(5, org.velreren.android.video.ui.account.R.string.psdk_sns_title_baidu,org.velreren.android.video.ui.account.R.drawable.psdk_share_baidu));
		}

		// Huawei and Xiaomi exclude each other. A supported Huawei passport calls release on
		// sdkLoginHelper and adds type 9; only otherwise can a Xiaomi device with Xiaomi login
		// enabled get type 4.
		if (PassportHelper.isSupported(this.getContext())) {
			this.sdkLoginHelper.release();
			ways.add(new WayItem(9, org.velreren.android.video.ui.account.R.string.psdk_sns_title_huawei,org.velreren.android.video.ui.account.R.drawable.psdk_share_huawei));
		} else if (PassportManager2.getStorage().sdkLogin().isXiaomiLoginEnabled() && StringUtils5.isXiaomiDevice()) {
			ways.add(new WayItem(4,org.velreren.android.video.ui.account.R.string.psdk_sns_title_xiaomi,org.velreren.android.video.ui.account.R.drawable.psdk_share_xiaomi));
		}

		// selectedType, set through setSelectedType, hides every entry of that type. Matches are
		// gathered first and removed after the loop, so the list is not changed while the iterator
		// walks it; -1 keeps all entries.
		if (this.selectedType != -1) {
			List<WayItem> removed = new ArrayList<>();
			Iterator<WayItem> iterator = ways.iterator();

			while(iterator.hasNext()) {
				WayItem item = iterator.next();
				if (this.selectedType == item.type) {
					removed.add(item);
				}
			}
			ways.removeAll(removed);
		}
	}

	/**
	 * Returns true only when WeChat login is enabled, LoginInterceptor reports WeChat visible and,
	 * if checkInstalled is true, the WeChat app is installed. With checkInstalled false the
	 * installed flag stays true and no IWXAPI is created; addWeixinWay uses this form.
	 */
	public boolean canUseWeixin(boolean checkInstalled) {
		boolean installed = true;
		if (checkInstalled) {
			String appId = PassportManager2.getStorage().sdkLogin().getWeixinAppId();
			IWXAPI api = WXAPIFactory.createWXAPI(this.loginActivity, appId, true);
			api.registerApp(appId);
			installed = api.isWXAppInstalled();
		}

		return !PassportManager2.getStorage().sdkLogin().isWeixinLoginEnabled() || !LoginInterceptor.isWxVisible() || !installed ? false : installed;
	}

	/**
	 * False when QQ login is disabled. Otherwise true when the SDK path is visible and QQ is
	 * available on the device; failing that, the result is whether the web path is visible.
	 * canUseWeibo has the same shape for Weibo.
	 */
	public boolean canUseQq(){
		return !PassportManager2.getStorage().sdkLogin().isQqLoginEnabled() ? false : (LoginInterceptor.isQqSdkVisible() && PassportManager2.getStorage().sdkLogin().isQqAvailable(this.loginActivity) ? true : LoginInterceptor.isQqWebVisible());
	}

	public boolean canUseWeibo() {
		return !PassportManager2.getStorage().sdkLogin().isWeiboLoginEnabled() ? false : (LoginInterceptor.isWbSdkVisible() && PassportManager2.getStorage().sdkLogin().isWeiboAvailable(this.loginActivity) ? true : LoginInterceptor.isWbWebVisible());
	}

	/**
	 * Taiwan mode offers a shorter list in a different order. It has no interflow, Weibo, Baidu,
	 * Huawei or Xiaomi entries, puts QR and password ahead of WeChat and QQ, and does not apply
	 * selectedType.
	 */
	private void addTaiwanWays(List<WayItem> ways) {
		this.addFingerWay(ways);
		this.addOnceLoginWay(ways);
		this.addFacebookWay(ways);
		this.addQrWay(ways);
		this.addPwdLoginWay(ways);
		this.addWeixinWay(ways);
		this.addQqWay(ways);
	}

	/**
	 * Adds type 15 when phone login is enabled, the mobile number can be prefetched and the
	 * prefetch is still valid. Otherwise it adds type 11 with the same title and icon, which
	 * onClick sends to SMS login instead of mobile login.
	 */
	private void addOnceLoginWay(List<WayItem> ways){
		PassportClient.LoginService loginService = PassportManager2.getStorage().sdkLogin();
		boolean enabled = loginService.isPhoneLoginEnabled();
		boolean available = loginService.canPrefetchMobile(this.loginActivity);
		boolean prefetchValid = AccountManager.getInstance().isPrefetchValid();
		if (enabled&&available&&prefetchValid) {
			ways.add(new WayItem(15,org.velreren.android.video.ui.account.R.string.psdk_once_login,org.velreren.android.video.ui.account.R.drawable.psdk_once_login));
		} else {
			this.addOnceLoginFallback(ways);
		}
	}

	private void addPwdLoginWay(List<WayItem> ways) {
		ways.add(new WayItem(13, org.velreren.android.video.ui.account.R.string.psdk_title_my_account_pwd_login,org.velreren.android.video.ui.account.R.drawable.psdk_share_pwd));
	}

	private void addQrWay(List<WayItem> ways) {
		if (PassportManager2.getStorage().sdkLogin().isQrLoginEnabled()) {
			ways.add(new WayItem(12, org.velreren.android.video.ui.account.R.string.psdk_title_my_account_scan_login,org.velreren.android.video.ui.account.R.drawable.psdk_share_qr));
		}

	}

	private void addFacebookWay(List<WayItem> ways) {
		// Facebook appears outside mainland IPs unless the current page is the interflow one.
		// Adding it also calls tryAutoLogin, so building the list can itself start the Facebook
		// SDK login.
		if (!PassportManager2.getStorage().isMainlandIP() && !"InterflowActivity".equals(this.currentPage)) {
			this.tryAutoLogin(this.loginActivity);
			ways.add(new WayItem(7, org.velreren.android.video.ui.account.R.string.psdk_sns_title_facebook,org.velreren.android.video.ui.account.R.drawable.psdk_share_facebook));
		}

	}

	/**
	 * The fingerprint entry needs device support, fingerprint enabled and a non-empty stored
	 * finger user id.
	 */
	private void addFingerWay(List<WayItem> ways) {
		boolean supported = FidoPrefs.isDeviceSupported();
		boolean enabled = FidoPrefs.isFingerprintEnabled();
		boolean hasUser = !StringUtils5.isEmpty(LoginUserUtils.getFingerUserId());
		if (supported && enabled && hasUser) {
			ways.add(new WayItem(16, org.velreren.android.video.ui.account.R.string.psdk_login_by_finger,org.velreren.android.video.ui.account.R.drawable.psdk_share_login_finger));
		}

	}

	private void addOnceLoginFallback(List<WayItem> ways) {
		ways.add(new WayItem(11, org.velreren.android.video.ui.account.R.string.psdk_once_login,org.velreren.android.video.ui.account.R.drawable.psdk_once_login));
	}

	private void addWeixinWay(List<WayItem> ways) {
		if (this.canUseWeixin(false)) {
			ways.add(new WayItem(0, org.velreren.android.video.ui.account.R.string.psdk_sns_title_weixin,org.velreren.android.video.ui.account.R.drawable.psdk_share_login_wx));
		}

	}

	private void addQqWay(List<WayItem> ways){
		if (this.canUseQq()) {
			ways.add(new WayItem(1, org.velreren.android.video.ui.account.R.string.psdk_sns_title_qq,org.velreren.android.video.ui.account.R.drawable.psdk_share_login_qq));
		}
	}

	private void addWeiboWay(List<WayItem> ways) {
		if (this.canUseWeibo()) {
			ways.add(new WayItem(3, org.velreren.android.video.ui.account.R.string.psdk_sns_title_weibo,org.velreren.android.video.ui.account.R.drawable.psdk_share_login_sina));
		}

	}

	/**
	 * The dot row is rebuilt from scratch. Zero pages hide the row. One page adds a single
	 * invisible 14x14 view that takes space but shows nothing, and pointViews stays empty. More
	 * pages add one dot per page.
	 */
	private void setupPageIndicator(Context context) {
		LinearLayout pointLayout = (LinearLayout)this.findViewById(org.velreren.android.video.ui.account.R.id.ll_point);
		pointLayout.removeAllViews();
		if (this.pageCount == 0) {
			pointLayout.setVisibility(View.GONE);
		} else {
			this.pointViews = new ArrayList<>(this.pageCount);
			if (this.pageCount == 1) {
				View point = new View(context);
				point.setLayoutParams(new LinearLayout.LayoutParams(14, 14));
				point.setVisibility(View.INVISIBLE);
				pointLayout.addView(point);
			} else {
				for(int i = 0; i < this.pageCount; ++i) {
					View point = new View(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
					// The first dot starts fully opaque to mark page one; later dots get a 16
					// pixel left margin and alpha 0.3.
					if (i != 0) {
						params.leftMargin = 16;
						point.setAlpha(0.3F);
					}

					point.setLayoutParams(params);
					point.setBackgroundResource(org.velreren.android.video.ui.account.R.drawable.psdk_shape_other_login_way_point);
					pointLayout.addView(point);
					this.pointViews.add(point);
				}
			}
		}
	}

	/**
	 * isFbLoginStarted is set after startLogin and not cleared in this view, so the SDK login
	 * starts at most once per instance. loginFacebook later checks the flag to continue that SDK
	 * login instead of starting the web flow.
	 */
	public void tryAutoLogin(Context context) {
		if (!this.isFbLoginStarted && PassportHelper.isFacebookInstalled(context) && PassportManager2.getStorage().sdkLogin().isFacebookLoginEnabled()) {
			this.sdkLoginHelper.startLogin();
			this.isFbLoginStarted = true;
		}

	}

	/**
	 * Maps currentPage to the rpage name sent with pingbacks. The QR page reports "qr_login_ok"
	 * when AccountManager says verification is needed, and any page not listed falls back to
	 * "other_loginpanel".
	 */
	private String getRpage() {
		return "LoginByPhoneUI".equals(this.currentPage) ? "account_login" : ("LoginBySMSUI".equals(this.currentPage) ? "sms_login" : ("LoginByResmsUI".equals(this.currentPage) ? "re_sms_login" : ("LoginByQRCodeUI".equals(this.currentPage) ? (AccountManager.getInstance().isVerifyNeeded() ? "qr_login_ok" : "qr_login") : ("InterflowActivity".equals(this.currentPage) ? "sso_login" : "other_loginpanel"))));
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * login way click proxy
	 */
	@Override
	public void onClick(View v) {
		// The entry type comes from the view tag. A missing or non-Integer tag throws, the message
		// is logged and type stays -1, so no case matches and the click does nothing.
		int type = -1;
		try {
			type = (Integer)v.getTag();
		} catch (Exception e) {
			SdkLogger.log("OtherWayView",e.getMessage());
		}
		// On "LoginByMobileUI" several cases send a quick-login pingback with their own number,
		// and a page-seat pingback otherwise. Types 6 and 8 share the web SNS path, and type 15
		// sets error retry to 1 before opening mobile login.
		switch(type) {
		case 0:
			if ("LoginByMobileUI".equals(this.currentPage)) {
				PingbackSender2.sendQuickLoginClick(3);
			} else {
				PingbackSender2.sendActPageSeat("ol_go_wx", this.getRpage());
			}

			this.loginWeChat(this.loginActivity, false);
			break;
		case 1:
			if ("LoginByMobileUI".equals(this.currentPage)) {
				PingbackSender2.sendQuickLoginClick(4);
			} else {
				PingbackSender2.sendActPageSeat("ol_go_qq", this.getRpage());
			}

			this.loginQq(this.loginActivity);
			break;
		case 3:
			PingbackSender2.sendActPageSeat("ol_go_wb", this.getRpage());
			this.loginWeibo(this.loginActivity);
			break;
		case 4:
			PingbackSender2.sendActPageSeat("ol_go_xm", this.getRpage());
			this.initLoginHelper(this.loginActivity);
			break;
		case 5:
			PingbackSender2.sendActPageSeat("ol_go_bd", this.getRpage());
			this.loginBaidu(this.loginActivity);
			break;
		case 6:
		case 8:
			this.startSnsLogin(this.loginActivity, type);
			break;
		case 7:
			this.loginFacebook(this.loginActivity, this.fragment);
			break;
		case 9:
			PingbackSender2.sendActPageSeat("ol_go_hw", this.getRpage());
			this.loginHuawei();
			break;
		case 10:
			PingbackSender2.sendActPageSeat("psprt_go2mil", this.getRpage());
			this.loginMail(this.loginActivity);
			break;
		case 11:
			if ("LoginByMobileUI".equals(this.currentPage)) {
				PingbackSender2.sendQuickLoginClick(2);
			} else {
				PingbackSender2.sendActPageSeat("psprt_go2sl", this.getRpage());
			}

			this.loginSms(this.loginActivity);
			break;
		case 12:
			PingbackSender2.sendActPageSeat("psprt_go2qr", this.getRpage());
			this.loginQrCode(this.loginActivity);
			break;
		case 13:
			if ("LoginByMobileUI".equals(this.currentPage)) {
				PingbackSender2.sendQuickLoginClick(5);
			} else {
				PingbackSender2.sendActPageSeat("psprt_go2al", this.getRpage());
			}

			this.loginPhone(this.loginActivity);
			break;
		case 14:
			PingbackSender2.sendActPageSeat("psprt_go2sso", this.getRpage());
			this.loginSso();
			break;
		case 15:
			AccountManager.getInstance().setErrorRetry(1);
			PingbackSender2.sendActPageSeat("psprt_qkln_btn", "psprt_qkln");
			this.loginMobile();
			break;
		case 16:
			this.loginFinger();
		}

	}

	/**
	 * Hands the stored finger user id and phone number to FingerLoginHelper, with both boolean
	 * flags true.
	 */
	private void loginFinger() {
		String userId = LoginUserUtils.getFingerUserId();
		String phoneNum = LoginUserUtils.getFingerPhoneNum();
		FingerLoginHelper.loginByFinger(this.loginActivity, true, userId, phoneNum, true);
	}

	/**
	 * call wb third party login or h5 login
	 */
	public void loginWeibo(AccountBaseActivity pageContext) {
		// The SDK path runs only when it is visible and Weibo is available, and then only if
		// handleWbSdkAction returns true. A visible SDK path with Weibo unavailable falls back to
		// web, and when neither path is visible nothing happens.
		if (LoginInterceptor.isWbSdkVisible()) {
			if (PassportManager2.getStorage().sdkLogin().isWeiboAvailable(pageContext)) {
				if (LoginInterceptor.handleWbSdkAction(pageContext, pageContext.getString(org.velreren.android.video.ui.account.R.string.psdk_wbsdk_cant_login))) {
					this.sdkLoginHelper.startLoginWithContext(pageContext);
				}
			} else {
				this.loginWeiboWeb((Activity)pageContext);
			}
		} else if (LoginInterceptor.isWbWebVisible()) {
			this.loginWeiboWeb((Activity)pageContext);
		}

	}

	/**
	 * Web login goes to startSnsLogin with type 3 only after handleWbWebAction returns true with
	 * the three prepared messages.
	 */
	private void loginWeiboWeb(Activity activity) {
		String cantLoginTips = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_wbsdk_cant_login);
		String pluginTips = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_login_shareplugin_not_installed_tips);
		String notInstalledTips = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_wbweb_login_wb_not_installed_tips);
		if (LoginInterceptor.handleWbWebAction(activity, cantLoginTips, pluginTips, notInstalledTips)) {
			this.startSnsLogin(activity, 3);
		}

	}

	/**
	 * qq sdk login, falls back to qq web login
	 */
	public void loginQq(Activity context) {
		// Unlike loginQqSdk, this falls back to web when the SDK path is allowed but QQ is
		// unavailable. If handleQqSdkAction returns false, nothing further happens.
		SdkLogger.log("OtherWayView", "do doQQLogin");
		if (LoginInterceptor.isQqSdkVisible()) {
			String tips = context.getString(org.velreren.android.video.ui.account.R.string.psdk_qqsdk_cant_login);
			if (LoginInterceptor.handleQqSdkAction(context, tips)) {
				if (PassportManager2.getStorage().sdkLogin().isQqAvailable(context)) {
					SdkLogger.log("OtherWayView","do QQSDK login");
					this.sdkLoginHelper.onLogin(context);
				} else if (LoginInterceptor.isQqWebVisible()) {
					this.loginQqWeb(context);
				}
			}
		} else if (LoginInterceptor.isQqWebVisible()) {
			this.loginQqWeb(context);
		}
	}


	/**
	 * use qq h5 login
	 */
	private void loginQqWeb(Activity context) {
		// The SNS page opens with type 1 only when handleQqWebAction accepts; the log line is
		// written after the page request.
		String loginTips = context.getString(org.velreren.android.video.ui.account.R.string.psdk_qqweb_login_tips);
		String cantLoginTips = context.getString(org.velreren.android.video.ui.account.R.string.psdk_qqsdk_cant_login);
		String pluginTips = context.getString(org.velreren.android.video.ui.account.R.string.psdk_login_shareplugin_not_installed_tips);
		String notInstalledTips = context.getString(org.velreren.android.video.ui.account.R.string.psdk_qqweb_login_qq_not_installed_tips);
		if (LoginInterceptor.handleQqWebAction(context, cantLoginTips, pluginTips, notInstalledTips)) {
			this.startSnsLogin(context, 1);
			SdkLogger.log("OtherWayView","do QQWeb login");
		}

	}

	/**
	 * qq sdk login
	 */
	public void loginQqSdk(Activity activity) {
		// SDK only: nothing happens unless the SDK path is visible and QQ is available on the
		// device.
		SdkLogger.log("OtherWayView","do doQQSDK Login single");
		if (LoginInterceptor.isQqSdkVisible() && PassportManager2.getStorage().sdkLogin().isQqAvailable(activity)) {
			String tips = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_qqsdk_cant_login);
			if (LoginInterceptor.handleQqSdkAction(activity, tips)) {
				SdkLogger.log("OtherWayView","do QQSDK login");
				this.sdkLoginHelper.onLogin(activity);
			}
		}

	}

	public void loginBaidu(Activity context) {
		// Opens account page 6 on the interflow host or the BAIDU_LOGIN page on a PageActivity;
		// any other host is ignored.
		if (context instanceof InterflowLoginActivity) {
			((InterflowLoginActivity)context).jumpToAccountPage(6, null);
		} else if (context instanceof PageActivity) {
			((PageActivity)context).selectPage(LoginActivity.LoginPage.BAIDU_LOGIN.ordinal());
		}
	}

	/**
	 * Each call creates a new ThirdPartyLoginHandler and replaces any earlier one, and
	 * cancelPendingCallbacks clears whichever handler is stored.
	 */
	private void initLoginHelper(AccountBaseActivity activity) {
		this.mHandler = new ThirdPartyLoginHandler(activity);
		this.mHandler.startThirdPartyLogin(activity);
	}

	private void loginMail(Activity activity) {
		if (activity instanceof InterflowLoginActivity) {
			((InterflowLoginActivity)activity).jumpToAccountPage(23, null);
		} else if (activity instanceof PageActivity) {
			((PageActivity)this.loginActivity).openPage(LoginActivity.LoginPage.LOGIN_MAIL.ordinal(), null);
		}

	}

	private void loginSms(Activity activity) {
		if (activity instanceof InterflowLoginActivity) {
			((InterflowLoginActivity)activity).jumpToAccountPage(10, null);
		} else if (activity instanceof PageActivity) {
			((PageActivity)activity).openPage(LoginActivity.LoginPage.LOGIN_SMS.ordinal(), null);
		}

	}

	private void loginQrCode(Activity activity) {
		// The login mode is set to "qr_login" before navigating, so it is recorded whichever host
		// opens the QR page.
		AccountManager.getInstance().setLoginMode("qr_login");
		if (activity instanceof InterflowLoginActivity) {
			((InterflowLoginActivity)activity).jumpToAccountPage(11, null);
		} else if (activity instanceof PageActivity) {
			((PageActivity)this.loginActivity).openPage(LoginActivity.LoginPage.LOGIN_QR_CODE.ordinal(), null);
		}

	}

	/**
	 * On the interflow host the target is page 30 when AccountManager holds a login listener and
	 * page 24 when it holds none. On a PageActivity, coming from "LoginByResmsUI" opens
	 * LOGIN_REPWD instead of LOGIN_PHONE.
	 */
	public void loginPhone(Activity activity) {
		if (activity instanceof InterflowLoginActivity) {
			InterflowLoginActivity interflowActivity = (InterflowLoginActivity)activity;
			if (AccountManager.getInstance().getLoginListener() == null) {
				interflowActivity.jumpToAccountPage(24, null);
			} else {
				interflowActivity.jumpToAccountPage(30, null);
			}
		} else if (activity instanceof PageActivity) {
			PageActivity pageActivity = (PageActivity)activity;
			if ("LoginByResmsUI".equals(this.currentPage)) {
				pageActivity.openPage(LoginActivity.LoginPage.LOGIN_REPWD.ordinal(), null);
			} else {
				pageActivity.openPage(LoginActivity.LoginPage.LOGIN_PHONE.ordinal(), null);
			}
		}

	}

	/**
	 * Starts InterflowLoginActivity, then closes the current host with finish(0, 0).
	 */
	private void loginSso() {
		Intent intent = new Intent(this.loginActivity, InterflowLoginActivity.class);
		this.loginActivity.startActivity(intent);
		this.loginActivity.finish(0, 0);
	}

	/**
	 * start fb login
	 */
	public void loginFacebook(Activity context, Fragment fragment) {
		// The pingback goes out on both paths. The SDK path is used only when tryAutoLogin already
		// started it; otherwise web SNS type 7 runs.
		PingbackSender2.sendActPageSeat("ol_go_fb", getRpage());
		if (isFbLoginStarted) {
			sdkLoginHelper.startFragmentLogin(fragment);
		} else {
			startSnsLogin(context, 7);
		}
	}

	/**
	 * Reads loginActivity directly rather than an argument, opening page 33 on the interflow host
	 * or LOGIN_MOBILE on a PageActivity.
	 */
	private void loginMobile() {
		if (this.loginActivity instanceof InterflowLoginActivity) {
			((InterflowLoginActivity)this.loginActivity).jumpToAccountPage(33, null);
		} else if (this.loginActivity instanceof PageActivity) {
			((PageActivity)this.loginActivity).openPage(LoginActivity.LoginPage.LOGIN_MOBILE.ordinal(), null);
		}

	}

	private void loginHuawei() {
		this.sdkLoginHelper.startLogin();
	}

	public void loginWeChat(Activity context, boolean register) {
		// With no network info the user gets a toast and no login is attempted.
		if (StringUtils5.getNetworkInfo(context) == null) {
			PassportManager2.getNetwork().showToast(context, org.velreren.android.video.ui.account.R.string.psdk_toast_account_vip_net_failure);
		} else {
			// The error code records a register attempt as 1 and a login as 0 before the
			// interceptor is asked.
			AccountManager.getInstance().setErrorCode(AccountManager.Code.of(register ? 1 : 0));
			if (LoginInterceptor.handleWxAction(context, context.getString(org.velreren.android.video.ui.account.R.string.psdk_wechat_cant_login))) {
				this.sdkLoginHelper.onActivityCreated(context);
				// Receivers are registered only for login, not register, and at most once each
				// while their field is set. They stay registered until finishWithResult or the
				// account switch in onFailure2 unregisters them.
				if (!register) {
					if (this.wxSuccessReceiver == null) {
						this.wxSuccessReceiver = new OtherWayView.LoginSuccessReceiver();
						LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).registerReceiver(this.wxSuccessReceiver, new IntentFilter("IPassportAction.BroadCast.WX_LOGIN_SUCCESS"));
					}

					if (this.wxEndReceiver == null) {
						this.wxEndReceiver = new OtherWayView.LoginEndReceiver();
						LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).registerReceiver(this.wxEndReceiver, new IntentFilter("IPassportAction.BroadCast.WX_LOGIN_END"));
					}
				}
			}

		}
	}

	/**
	 * use h5 solution
	 */
	private void startSnsLogin(Activity context, int snsType) {
		// Maps the entry type to the SNSType config name, bind type and login type used by the SNS
		// page. For example type 1 becomes "qqWeb" with login_type 4, and type 7 becomes
		// "facebook" with login_type 28. A type not listed leaves the SNSType as constructed.
		SNSType sns = new SNSType();
		switch(snsType) {
		case 1:
			PingbackSender2.sendActPageSeat("ol_go_QQ", getRpage());
			sns.config_name = "qqWeb";
			sns.bind_type = SNSType.SNSBIND_TYPE.QZONE.ordinal();
			sns.login_type = 4;
			break;
		case 3:
			sns.config_name = "weibo";
			sns.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
			sns.login_type = 2;
			break;
		case 4:
			sns.config_name = "xiaomi";
			sns.login_type = 30;
			break;
		case 6:
			PingbackSender2.sendActPageSeat("ol_go_zfb", getRpage());
			sns.config_name = "zhifubao";
			sns.login_type = 5;
			break;
		case 7:
			sns.config_name = "facebook";
			sns.login_type = 28;
			break;
		case 8:
			PingbackSender2.sendActPageSeat("ol_go_gg", getRpage());
			sns.config_name = "google";
			sns.login_type = 32;
		}

		// The filled SNSType goes under the key "BUNDLEKEY" as account page 25 on the interflow
		// host, or straight in as data for SNSLOGIN on a PageActivity.
		if (context instanceof InterflowLoginActivity) {
			InterflowLoginActivity interflowActivity = (InterflowLoginActivity)context;
			Bundle bundle = new Bundle();
			bundle.putSerializable("BUNDLEKEY", sns);
			interflowActivity.jumpToAccountPage(25, bundle);
		} else if (context instanceof PageActivity) {
			PageActivity pageActivity = (PageActivity)context;
			pageActivity.selectPageWithData(LoginActivity.LoginPage.SNSLOGIN.ordinal(), sns);
		}

	}

	/**
	 * Each request code is passed on unfiltered, so the host's activity results reach
	 * sdkLoginHelper only through this call.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.sdkLoginHelper.forwardActivityResult(requestCode, resultCode, data);
	}

	/**
	 * mHandler is null until initLoginHelper runs; clearing with a null token removes all of its
	 * pending callbacks and messages.
	 */
	public void cancelPendingCallbacks() {
		if (this.mHandler != null) {
			this.mHandler.removeCallbacksAndMessages(null);
		}

	}

	@Override
	public void showLoading() {
		// The loading text is the psdk_loading_login string, shown through the host's loading bar.
		this.loginActivity.showLoginLoadingBar(this.loginActivity.getString(org.velreren.android.video.ui.account.R.string.psdk_loading_login));
	}

	public void dismissLoading() {
		this.loginActivity.dismissLoadingBar();
	}

	@SuppressLint("StringFormatInvalid")
	public void onSnsLoginFail(int loginType) {
		// Type 28 is the Facebook login type used in startSnsLogin, so its SDK login state is
		// reset before the failure toast.
		if (loginType == 28) {
			PassportManager2.getStorage().sdkLogin().resetFacebookLogin();
		}

		PassportManager2.getNetwork().showToast(this.loginActivity, this.loginActivity.getString(org.velreren.android.video.ui.account.R.string.psdk_sns_login_fail, new Object[]{this.loginActivity.getString(PassportHelper.getSnsTitleRes(loginType))}));
		// A new user on a LoginActivity host restarts the login flow with false.
		if (AccountManager.getInstance().isNewUser() && this.loginActivity instanceof LoginActivity) {
			((LoginActivity)this.loginActivity).startLoginFlow(false);
		}

	}

	@SuppressLint("StringFormatInvalid")
	public void onSnsLoginSuccess(int loginType) {
		// Account type and last login way are stored first, so the account type check later in
		// this method reads the value just saved.
		LoginUserUtils.setAccountType(loginType);
		LoginPreferences.setLastLoginWay(String.valueOf(loginType));
		// Types 22, 28 and 2 each send their own third-party success pingback before the rpage
		// pingback.
		if (loginType == 22) {
			PingbackSender2.sendAct("mba3rdlgnok_hw");
		} else if (loginType == 28) {
			PingbackSender2.sendAct("mba3rdlgnok_fb");
		} else if (loginType == 2) {
			PingbackSender2.sendAct("mba3rdlgnok_wb");
		}

		PingbackSender2.sendAct(this.getRpage());
		PassportManager2.getNetwork().showToast(this.loginActivity, this.loginActivity.getString(org.velreren.android.video.ui.account.R.string.psdk_sns_login_success, new Object[]{this.loginActivity.getString(PassportHelper.getSnsTitleRes(loginType))}));
		// Unless the stored account type is 1, a required phone binding opens the bind phone page.
		// Otherwise checkMainlandLogin chooses between the multi-account check and finishing.
		if (LoginUserUtils.getAccountType() != 1 && PassportHelper.isBindPhoneRequired()) {
			if (this.loginActivity instanceof InterflowLoginActivity) {
				((InterflowLoginActivity)this.loginActivity).jumpToAccountPage(3, null);
			} else if (this.loginActivity instanceof PageActivity) {
				((PageActivity)this.loginActivity).openPageWithFlag(LoginActivity.LoginPage.BIND_PHONE_NUMBER.ordinal(), true, null);
			}
		} else {
			this.checkMainlandLogin();
		}

	}

	/**
	 *  go to device verify page
	 */
	public void verifyDevice() {
		// The soft keyboard is hidden before leaving. The bundle marks this as not setting a
		// primary device and goes as page 9 or as VERIFY_DEVICE data.
		PassportHelper.hideSoftInput(this.loginActivity);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSetPrimaryDevice", false);
		if (this.loginActivity instanceof InterflowLoginActivity) {
			((InterflowLoginActivity)this.loginActivity).jumpToAccountPage(9, bundle);
		} else if (this.loginActivity instanceof PageActivity) {
			((PageActivity)this.loginActivity).selectPageWithData(LoginActivity.LoginPage.VERIFY_DEVICE.ordinal(), bundle);
		}

	}

	/**
	 * Same routing as verifyDevice but without a bundle, to page 29 or VERIFY_DEVICE_H5.
	 */
	public void verifyDeviceH5() {
		PassportHelper.hideSoftInput(this.loginActivity);
		if (this.loginActivity instanceof InterflowLoginActivity) {
			((InterflowLoginActivity)this.loginActivity).jumpToAccountPage(29, null);
		} else if (this.loginActivity instanceof PageActivity) {
			((PageActivity)this.loginActivity).selectPageWithData(LoginActivity.LoginPage.VERIFY_DEVICE_H5.ordinal(), (Object)null);
		}

	}

	public void jumpToPage(String message) {
		PassportHelper.hideSoftInput(this.loginActivity);
		// The dialog receives the message and the current rpage name.
		DialogHelper.showUnprodLoginDialog(this.loginActivity, message, this.getRpage());
	}

	public void goToPhoneVerify() {
		PassportHelper.hideSoftInput(this.loginActivity);
		// Bind-phone is switched on and fast-login off in AccountManager before the verification
		// entrance opens.
		AccountManager.getInstance().setBindPhone(true);
		AccountManager.getInstance().setFastLogin(false);
		if (this.loginActivity instanceof InterflowLoginActivity) {
			((InterflowLoginActivity)this.loginActivity).jumpToAccountPage(16, null);
		} else if (this.loginActivity instanceof PageActivity) {
			((PageActivity)this.loginActivity).selectPage(LoginActivity.LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
		}

	}

	public void jumpToVerify(String code, String message) {
		PassportHelper.hideSoftInput(this.loginActivity);
		DialogHelper.showVerifyRequiredDialog(this.loginActivity, message);
	}

	public void onVerifySuccess(String code, String message) {
		PassportHelper.hideSoftInput(this.loginActivity);
		this.loginActivity.jumpToPageId(6001);
	}

	/**
	 * Setting a type rebuilds the pages at once so entries of that type disappear; passing -1
	 * shows them all again.
	 */
	public void setSelectedType(int selectedType) {
		this.selectedType = selectedType;
		this.setupPager(this.getContext());
	}

	/**
	 * multi account dialog call back
	 */
	@Override
	public void onAccountInfo(AccountInfo info) {
		// The loading bar from checkMainlandLogin is dismissed first. A successful result shows
		// the multi-account dialog and leaves finishing to its dismiss listener; a null or
		// unsuccessful result finishes at once. Both paths may first guide fingerprint
		// registration.
		this.loginActivity.dismissLoadingBar();
		if (info != null && info.success) {
			this.multiAccountDialog = new MultiAccountDialogFragment();
			this.multiAccountDialog.setDismissListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					FingerLoginHelper.guideFingerRegisterIfNeeded((Activity)OtherWayView.this.loginActivity, false);
					OtherWayView.this.finishWithResult();
				}
			});
			this.multiAccountDialog.setup(this.accountManager, info, this.loginActivity);
			this.multiAccountDialog.show(this.loginActivity.getSupportFragmentManager(), "multiAccount");
		} else {
			FingerLoginHelper.guideFingerRegisterIfNeeded((Activity)this.loginActivity, false);
			this.finishWithResult();
		}

	}

	/**
	 * when account launcher error, status handle
	 * @param code server state
	 * @param message  error msg
	 * @param token  new token
	 */
	@Override
	public void onFailure2(String code, String message, String token) {
		// multiAccountDialog is dismissed without a null check, so onAccountInfo must have shown
		// it first. A non-null token switches to that account. Otherwise code P00606 opens phone
		// verification, a message shows a dialog, and anything else is handled as a timeout.
		this.multiAccountDialog.dismiss();
		if (token != null) {
			this.loginActivity.showLoginLoadingBar(this.loginActivity.getString(org.velreren.android.video.ui.account.R.string.psdk_loading_wait));
			this.accountManager.startWithHandler(token, new UserInfoCallback2() {
				@Override
				public void onLoginSuccess() {
					OtherWayView.this.loginActivity.dismissLoadingBar();
					AccountInfo.AccountItem account = AccountManager.getInstance().getAuthCallback();
					// When AccountManager holds no auth account, the toast uses an empty name.
					String tips = String.format(OtherWayView.this.loginActivity.getString(org.velreren.android.video.ui.account.R.string.psdk_use_account_login), new Object[]{account != null ? account.name : ""});
					PassportManager2.getNetwork().showToast(OtherWayView.this.loginActivity, tips);
					// Both WeChat receivers are unregistered before the host finishes, as in
					// finishWithResult, but here no result code is set.
					LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).unregisterReceiver(OtherWayView.this.wxSuccessReceiver);
					LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).unregisterReceiver(OtherWayView.this.wxEndReceiver);
					OtherWayView.this.loginActivity.finish();
				}

				@Override
				public void onLoginError(String errorCode, String errorMessage) {
					OtherWayView.this.loginActivity.dismissLoadingBar();
					DialogHelper.showMessageDialog(OtherWayView.this.loginActivity, null, null, OtherWayView.this.getRpage());
				}

				@Override
				public void onLoginFailure() {
					OtherWayView.this.loginActivity.dismissLoadingBar();
					PingbackSender2.sendActPageSeat("psprt_timeout", OtherWayView.this.getRpage());
					PassportManager2.getNetwork().showToast(OtherWayView.this.loginActivity, org.velreren.android.video.ui.account.R.string.psdk_tips_network_fail_and_try);
				}
			});
		} else {
			if ("P00606".equals(code)) {
				// State 4 is set on DeviceManagerState before verification opens; the phone number
				// comes from the auth account, or is empty when there is none.
				DeviceManagerState.getInstance().setState(4);
				Bundle bundle = new Bundle();
				bundle.putString("phoneNumber", AccountManager.getInstance().getAuthCallback() != null ? AccountManager.getInstance().getAuthCallback().phone : "");
				if (this.loginActivity instanceof InterflowLoginActivity) {
					((InterflowLoginActivity)this.loginActivity).jumpToAccountPage(16, bundle);
				} else if (this.loginActivity instanceof PageActivity) {
					((PageActivity)this.loginActivity).openPageWithFlag(LoginActivity.LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, bundle);
				}
				return;
			}

			if (message != null) {
				DialogHelper.showMessageDialog(this.loginActivity, message, code, this.getRpage());
				return;
			}

			PingbackSender2.sendActPageSeat("psprt_timeout", this.getRpage());
			PassportManager2.getNetwork().showToast(this.loginActivity, org.velreren.android.video.ui.account.R.string.psdk_tips_network_fail_and_try);
		}

	}

	/**
	 * Mainland IPs outside Taiwan mode start an AccountActionHandler, passing this view as the
	 * AccountInfoCallback that onAccountInfo and onFailure2 implement. Other cases may guide
	 * fingerprint registration and then finish at once.
	 */
	protected void checkMainlandLogin() {
		if (PassportManager2.getStorage().isMainlandIP() && !PassportManager2.getStorage().isTaiwanMode()) {
			this.loginActivity.showLoginLoadingBar(this.loginActivity.getString(org.velreren.android.video.ui.account.R.string.psdk_loading_wait));
			this.accountManager = new AccountActionHandler(this);
			this.accountManager.start();
		} else {
			FingerLoginHelper.guideFingerRegisterIfNeeded((Activity)this.loginActivity, false);
			this.finishWithResult();
		}

	}

	/**
	 * Ends the login: unregisters both WeChat receivers, sets result 1000 and finishes the host.
	 */
	private void finishWithResult() {
		LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).unregisterReceiver(this.wxSuccessReceiver);
		LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).unregisterReceiver(this.wxEndReceiver);
		this.loginActivity.setResult(1000);
		this.loginActivity.finish();
	}


	private ViewPager viewPager;
	private ThemeTextView pointIndicator;
	/**
	 * One dot per page, filled only when there are two or more pages; PageAlphaListener changes
	 * their alpha.
	 */
	private List<View> pointViews;
	private Fragment fragment;
	/**
	 * Maps a page index to the entries on that page, at most four per page.
	 */
	private SparseArray<List<WayItem>> pageItems;
	private String currentPage;
	/**
	 * Number of pages. Assigned only when at least one entry qualifies; starts at 0.
	 */
	private int pageCount = 0;
	/**
	 * Entry type hidden from the default list; -1 hides nothing.
	 */
	private int selectedType = -1;
	private boolean isFbLoginStarted;
	/**
	 * Host activity resolved in inflateViews; navigation, toasts and loading bars all go through
	 * it.
	 */
	private AccountBaseActivity loginActivity;
	private ThirdPartyLoginHandler mHandler;
	private SdkLoginController sdkLoginHelper;
	private MultiAccountDialogFragment multiAccountDialog;
	/**
	 * Set by checkMainlandLogin and reused by onFailure2 to switch to another account's token.
	 */
	private AccountCallbacks.AccountActions accountManager;
	/**
	 * Non-null once loginWeChat registers it, which blocks a second registration; the end receiver
	 * works the same way.
	 */
	private OtherWayView.LoginSuccessReceiver wxSuccessReceiver;
	private OtherWayView.LoginEndReceiver wxEndReceiver;
	private final String logTag = "OtherWayView";

	/**
	 * The super constructor runs first, then field initializers such as pageCount 0 and
	 * selectedType -1, then initViews, so the first build sees those defaults.
	 */
	public OtherWayView(Context context) {
		super(context);
		this.initViews(context);
	}

	public OtherWayView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	/**
	 * One grid entry. The type also serves as the click tag read by onClick; the other two fields
	 * are string and drawable resource ids.
	 */
	public class WayItem {
		int type;
		int titleRes;
		int iconRes;

		WayItem(int type, int title, int icon) {
			this.type = type;
			this.titleRes = title;
			this.iconRes = icon;
		}
	}

	/**
	 * On the WeChat success broadcast, continues with checkMainlandLogin.
	 */
	class LoginSuccessReceiver extends BroadcastReceiver {
		private LoginSuccessReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			OtherWayView.this.checkMainlandLogin();
		}
	}

	/**
	 * On the WeChat end broadcast, unregisters both receivers and finishes the host with result
	 * 1000.
	 */
	class LoginEndReceiver extends BroadcastReceiver {
		private LoginEndReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			OtherWayView.this.finishWithResult();
		}
	}
}
