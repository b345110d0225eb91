/*
 * Reads the current user's profile and membership state from PassportManager2.getUserInfo() and
 * answers simple questions about it. The profile getters and the status, deadline and surplus
 * checks fetch a fresh UserInfo and read its login response only when the user status is LOGIN,
 * returning null, false or an empty string otherwise. The validity checks behind isVip and its kin
 * look only at the membership fields, which they copy under UserManager's read lock. The four
 * membership kinds (vip, tennisVip, funVip, sportVip) share one validity rule, and the public type
 * checks add a literal v_type comparison on top. The rest builds verification, binding and QR
 * login URLs and reads a few stored flags.
 */
package com.iqiyi.selmeno;

import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LoginUserUtils {

	/**
	 * Returns the login response's cookie_qencry for a logged-in user and null otherwise;
	 * getBindUrl appends this value to both of its URLs.
	 */
	public static String getAuthCookie() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info)) {
			return info.getLoginResponse().cookie_qencry;
		}
		return null;
	}

	/**
	 * getSharedPrefsName appends this id to its preferences name when PassportManager2.isLogin()
	 * is true.
	 */
	public static String getUserId2() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info)) {
			return info.getLoginResponse().getUserId();
		}
		return null;
	}

	/**
	 * Like the getters around it, reads one login-response field as stored, with null for a
	 * logged-out user.
	 */
	public static String getUserName() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info)) {
			return info.getLoginResponse().uname;
		}
		return null;
	}

	public static String getUserIcon(){
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info)){
			return info.getLoginResponse().icon;
		}
		return null;
	}
	
	public static String getPhone() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info)) {
			return info.getLoginResponse().phone;
		}
		return null;
	}
	
	public static String getAreaCode() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info)) {
			return info.getLoginResponse().area_code;
		}
		return null;
	}
	
	public static String getEmail() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info)) {
			return info.getLoginResponse().email;
		}
		return null;
	}

	/**
	 * True only when hasValidVip passes; it does not check the login status first, so the result
	 * depends on the vip fields alone.
	 */
	public static boolean isVip() {
		UserInfo info = PassportManager2.getUserInfo();
		return hasValidVip(info);
	}

	/**
	 * The vip must pass hasValidVip, which reads vip.type, and its separate v_type field must also
	 * be "1" or "6".
	 */
	public static boolean isVipStandard() {
		UserInfo info = PassportManager2.getUserInfo();
		return hasValidVip(info) && ("1".equals(info.getLoginResponse().vip.v_type) ||"6".equals(info.getLoginResponse().vip.v_type));
	}

	public static boolean isVipTypeSix() {
		UserInfo info = PassportManager2.getUserInfo();
		return hasValidVip(info) && "6".equals(info.getLoginResponse().vip.v_type);
	}

	/**
	 * Not the negation of isVipTypeSix: both return false when hasValidVip fails, so for a user
	 * without a valid vip neither is true.
	 */
	public static boolean isNotVipTypeSix() {
		UserInfo info = PassportManager2.getUserInfo();
		return hasValidVip(info) && !"6".equals(info.getLoginResponse().vip.v_type);
	}

	public static boolean isVipTypeThree() {
		UserInfo info = PassportManager2.getUserInfo();
		return hasValidVip(info) && "3".equals(info.getLoginResponse().vip.v_type);
	}
	
	public static boolean isVipTypeFour() {
		UserInfo info = PassportManager2.getUserInfo();
		return hasValidVip(info) && "4".equals(info.getLoginResponse().vip.v_type);
	}

	public static boolean isVipTypeSixteen() {
		UserInfo info = PassportManager2.getUserInfo();
		return hasValidVip(info) && "16".equals(info.getLoginResponse().vip.v_type);
	}

	/**
	 * Each membership kind has its own validity helper and its own expected v_type: "7" for
	 * tennis, "13" for fun, "14" for sport; getVipTypes appends these same literals.
	 */
	public static boolean isTennisVip() {
		UserInfo info = PassportManager2.getUserInfo();
		return hasValidTennisVip(info) && "7".equals(info.getLoginResponse().tennisVip.v_type);
	}

	public static boolean isFunVip() {
		UserInfo info = PassportManager2.getUserInfo();
		return hasValidFunVip(info) && "13".equals(info.getLoginResponse().funVip.v_type);
	}

	public static boolean isSportVip() {
		UserInfo info = PassportManager2.getUserInfo();
		return hasValidSportVip(info) && "14".equals(info.getLoginResponse().sportVip.v_type);
	}

	/**
	 * Builds a comma-separated list: the vip's own v_type when the vip is valid, then "7", "13"
	 * and "14" for each valid tennis, fun and sport membership, each followed by a comma that is
	 * cut from the end. A valid vip with v_type "1" plus a valid sport membership leaves "1,14,"
	 * in the builder and returns "1,14"; with none the result is the empty string.
	 */
	public static String getVipTypes() {
		StringBuilder builder = new StringBuilder();
		UserInfo info = PassportManager2.getUserInfo();
		if (hasValidVip(info)) {
			builder.append(info.getLoginResponse().vip.v_type);
			builder.append(",");
		}
		// Each of these calls fetches UserInfo again instead of reusing info.
		if (isTennisVip()) {
			builder.append("7");
			builder.append(",");
		}
		if (isFunVip()) {
			builder.append("13");
			builder.append(",");
		}
		if (isSportVip()) {
			builder.append("14");
			builder.append(",");
		}
		return TextUtils.isEmpty(builder.toString()) ? "" : builder.toString().substring(0, builder.length() - 1);
	}

	/**
	 * Counts status "0" or "2" as active, unlike hasValidVip, which requires status "1"; it checks
	 * login and a non-null vip but ignores code, type and surplus.
	 */
	public static boolean hasActiveVip() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().vip != null) {
			return "0".equals(info.getLoginResponse().vip.status) || "2".equals(info.getLoginResponse().vip.status);
		}
		return false;
	}

	public static boolean hasActiveTennisVip() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().tennisVip != null) {
			return "0".equals(info.getLoginResponse().tennisVip.status) || "2".equals(info.getLoginResponse().tennisVip.status);
		}
		return false;
	}

	public static boolean hasActiveFunVip() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().funVip != null) {
			return "0".equals(info.getLoginResponse().funVip.status) || "2".equals(info.getLoginResponse().funVip.status);
		}
		return false;
	}

	public static boolean hasActiveSportVip() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().sportVip != null) {
			return "0".equals(info.getLoginResponse().sportVip.status) || "2".equals(info.getLoginResponse().sportVip.status);
		}
		return false;
	}

	/**
	 * The status checks below each compare one literal: Normal is "0", Two is "2" and Three is
	 * "3", so for each kind hasActive* equals Normal or Two.
	 */
	public static boolean isVipStatusNormal() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().vip != null) {
			return "0".equals(info.getLoginResponse().vip.status);
		}
		return false;
	}

	public static boolean isTennisVipStatusNormal() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().tennisVip != null) {
			return "0".equals(info.getLoginResponse().tennisVip.status);
		}
		return false;
	}

	public static boolean isFunVipStatusNormal() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().funVip != null) {
			return "0".equals(info.getLoginResponse().funVip.status);
		}
		return false;
	}

	public static boolean isSportVipStatusNormal() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().sportVip != null) {
			return "0".equals(info.getLoginResponse().sportVip.status);
		}
		return false;
	}

	public static boolean isVipStatusTwo() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().vip != null) {
			return "2".equals(info.getLoginResponse().vip.status);
		}
		return false;
	}

	public static boolean isTennisVipStatusTwo() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().tennisVip != null) {
			return "2".equals(info.getLoginResponse().tennisVip.status);
		}
		return false;
	}

	public static boolean isFunVipStatusTwo() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().funVip != null) {
			return "2".equals(info.getLoginResponse().funVip.status);
		}
		return false;
	}

	public static boolean isSportVipStatusTwo() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().sportVip != null) {
			return "2".equals(info.getLoginResponse().sportVip.status);
		}
		return false;
	}

	/**
	 * Returns the raw surplus string, which may be null or empty; isSurplusNotExhausted treats an
	 * empty one as not exhausted.
	 */
	public static String getSportVipSurplus() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info)) {
			UserInfo.SportVip sportVip = info.getLoginResponse().sportVip;
			return sportVip != null ? sportVip.surplus : null;
		}
		return null;
	}

	public static String getFunVipSurplus() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info)) {
			UserInfo.FunVip funVip = info.getLoginResponse().funVip;
			return funVip != null ? funVip.surplus : null;
		}
		return null;
	}

	/**
	 * The autoRenew value isSportVipAutoRenew compares against; any other value, including null,
	 * reads as off.
	 */
	public static final String AUTO_RENEW_OPEN = "1";
	public static boolean isSportVipAutoRenew() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().sportVip != null) {
			return AUTO_RENEW_OPEN.equals(info.getLoginResponse().sportVip.autoRenew);
		}
		return false;
	}

	/**
	 * Matches status "3" only; a logged-out user or a null vip gives false.
	 */
	public static boolean isVipStatusThree() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().vip != null) {
			return "3".equals(info.getLoginResponse().vip.status);
		}
		return false;
	}

	public static boolean isTennisVipStatusThree() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) &&
				info.getLoginResponse() != null &&
				info.getLoginResponse().tennisVip != null) {
			return "3".equals(info.getLoginResponse().tennisVip.status);
		}
		return false;
	}

	public static boolean isFunVipStatusThree() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) &&
				info.getLoginResponse() != null &&
				info.getLoginResponse().funVip != null) {
			return "3".equals(info.getLoginResponse().funVip.status);
		}
		return false;
	}

	public static boolean isSportVipStatusThree() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) &&
				info.getLoginResponse() != null &&
				info.getLoginResponse().sportVip != null) {
			return "3".equals(info.getLoginResponse().sportVip.status);
		}
		return false;
	}

	/**
	 * Returns the deadline as stored, unparsed; null when logged out or the vip is missing, and
	 * the other deadline getters follow the same rule for their kind.
	 */
	public static String getVipDeadline() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().vip != null) {
			return info.getLoginResponse().vip.deadline;
		}
		return null;
	}

	public static String getTennisVipDeadline() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().tennisVip != null) {
			return info.getLoginResponse().tennisVip.deadline;
		}
		return null;
	}

	public static String getFunVipDeadline() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().funVip != null) {
			return info.getLoginResponse().funVip.deadline;
		}
		return null;
	}

	public static String getSportVipDeadline() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info) && info.getLoginResponse().sportVip != null) {
			return info.getLoginResponse().sportVip.deadline;
		}
		return null;
	}

	/**
	 * Only when isVipStatusNormal holds (status "0") does it rewrite the vip status to "1" on the
	 * info fetched at the top and write it back with setUserInfo, so later reads of that info see
	 * "1" and isVipStatusNormal and hasActiveVip return false. Any other status leaves the stored
	 * info untouched.
	 */
	public static void markVipInactive() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isVipStatusNormal()) {
			info.getLoginResponse().vip.status = "1";
			PassportManager2.setUserInfo(info);
		}
	}

	/**
	 * Calls getUserStatus directly, so info must be non-null; getGender checks for null first,
	 * while the other callers pass getUserInfo()'s result straight in.
	 */
	private static boolean isUserLoggedIn(final UserInfo info) {
		return info.getUserStatus() == UserInfo.USER_STATUS.LOGIN;
	}

	/**
	 * Copies code, type, status and surplus into locals while holding UserManager's read lock,
	 * released in finally even if a read throws, so the four values are read together and not
	 * while a writer holds the matching write lock; the comparisons run after release. A missing
	 * login response or vip leaves all four null and the result false. Valid means code "A00000",
	 * type "1", status "1" and a surplus that is empty or a positive integer.
	 */
	private static boolean hasValidVip(final UserInfo info) {
		String code = null;
		String vType = null;
		String status = null;
		String surplus = null;
		ReentrantReadWriteLock.ReadLock mReadLock = UserManager.getInstance().getReadLock();
		mReadLock.lock();
		try {
			if (info.getLoginResponse() != null && info.getLoginResponse().vip != null) {
				code = info.getLoginResponse().vip.code;
				vType = info.getLoginResponse().vip.type;
				status = info.getLoginResponse().vip.status;
				surplus = info.getLoginResponse().vip.surplus;
			}
		} finally {
			mReadLock.unlock();
		}
		return "A00000".equals(code)
				&& "1".equals(vType)
				&& "1".equals(status)
				&& isSurplusNotExhausted(surplus);
	}

	/**
	 * Same locking and rule as hasValidVip, applied to the tennis membership.
	 */
	private static boolean hasValidTennisVip(final UserInfo info) {
		String code = null;
		String vType = null;
		String status = null;
		String surplus = null;
		ReentrantReadWriteLock.ReadLock mReadLock = UserManager.getInstance().getReadLock();
		mReadLock.lock();
		try {
			if (info.getLoginResponse() != null && info.getLoginResponse().tennisVip != null) {
				code = info.getLoginResponse().tennisVip.code;
				vType = info.getLoginResponse().tennisVip.type;
				status = info.getLoginResponse().tennisVip.status;
				surplus = info.getLoginResponse().tennisVip.surplus;
			}
		} finally {
			mReadLock.unlock();
		}
		return "A00000".equals(code)
				&& "1".equals(vType)
				&& "1".equals(status)
				&& isSurplusNotExhausted(surplus);
	}

	/**
	 * Same locking and rule as hasValidVip, applied to the fun membership.
	 */
	private static boolean hasValidFunVip(final UserInfo info) {
		String code = null;
		String vType = null;
		String status = null;
		String surplus = null;
		ReentrantReadWriteLock.ReadLock mReadLock = UserManager.getInstance().getReadLock();
		mReadLock.lock();
		try {
			if (info.getLoginResponse() != null && info.getLoginResponse().funVip != null) {
				code = info.getLoginResponse().funVip.code;
				vType = info.getLoginResponse().funVip.type;
				status = info.getLoginResponse().funVip.status;
				surplus = info.getLoginResponse().funVip.surplus;
			}
		} finally {
			mReadLock.unlock();
		}
		return "A00000".equals(code)
				&& "1".equals(vType)
				&& "1".equals(status)
				&& isSurplusNotExhausted(surplus);
	}

	/**
	 * Same locking and rule as hasValidVip, applied to the sport membership.
	 */
	private static boolean hasValidSportVip(final UserInfo info) {
		String code = null;
		String vType = null;
		String status = null;
		String surplus = null;
		ReentrantReadWriteLock.ReadLock mReadLock = UserManager.getInstance().getReadLock();
		mReadLock.lock();
		try {
			if (info.getLoginResponse() != null && info.getLoginResponse().sportVip != null) {
				code = info.getLoginResponse().sportVip.code;
				vType = info.getLoginResponse().sportVip.type;
				status = info.getLoginResponse().sportVip.status;
				surplus = info.getLoginResponse().sportVip.surplus;
			}
		} finally {
			mReadLock.unlock();
		}
		return "A00000".equals(code)
				&& "1".equals(vType)
				&& "1".equals(status)
				&& isSurplusNotExhausted(surplus);
	}

	/**
	 * A null or empty surplus counts as not exhausted; otherwise it must parse as an int above
	 * zero. "3" gives true, "0" or "-1" false, and a non-numeric value such as "abc" or one beyond
	 * int range makes parseInt throw and yields false.
	 */
	private static boolean isSurplusNotExhausted(String surplus) {
		if (TextUtils.isEmpty(surplus)) {
			return true;
		} else {
			try {
				return Integer.parseInt(surplus) > 0;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * All four domain methods forward to CryptoUtil.getDomain with the same flag and so return the
	 * same value.
	 */
	public static String getDomain(boolean needDecrypt) {
		return CryptoUtil.getDomain(needDecrypt);
	}

	public static String getDomainUrl(boolean needDecrypt) {
		return CryptoUtil.getDomain(needDecrypt);
	}

	@Deprecated
	public static String getLegacyDomain(boolean needDecrypt) {
		return CryptoUtil.getDomain(needDecrypt);
	}

	@Deprecated
	public static String getLegacyDomainUrl(boolean needDecrypt) {
		return CryptoUtil.getDomain(needDecrypt);
	}


	/**
	 * Ticket and account name come from the current AccountManager, so call this only after both
	 * have been set.
	 */
	public static String getEmailVerifyUrl() {
		StringBuilder f = new StringBuilder();
		f.append("https://m.videosite.example/m5/security/verifyMail.html?isHideNav=1");
		f.append("&f=NEWDEVICE_VIAMAIL");
		f.append("&token=");
		// Ticket and account name are passed through StringUtils5.encode before being appended,
		// while the device ID goes in as returned by the settings.
		f.append(StringUtils5.encode(AccountManager.getInstance().getTicket()));
		f.append("&deviceID=");
		f.append(PassportManager2.getSettings().getDeviceId());
		f.append("&email=");
		f.append(StringUtils5.encode(AccountManager.getInstance().getAccountName()));
		return f.toString();
	}

	/**
	 * Throws a RuntimeException when PassportManager2.isLogin() is false, so callers must check
	 * login first; a null or empty phone counts as unbound.
	 */
	public static boolean isPhoneUnbound() {
		if (PassportManager2.isLogin()) {
			String phone = PassportManager2.getUserInfo().getLoginResponse().phone;
			return TextUtils.isEmpty(phone);
		} else {
			throw new RuntimeException("please login first");
		}
	}

	/**
	 * Picks the mail verification page when isEmailActivated is true and the phone page otherwise;
	 * both carry the same f value and the auth cookie appended unencoded. With no logged-in user
	 * getAuthCookie returns null and StringBuilder appends the text "null".
	 */
	public static String getBindUrl() {
		if(isEmailActivated()) {
			StringBuilder url = new StringBuilder();
			url.append("https://m.videosite.example/m5/security/verifyMail.html");
			url.append("?isHideNav=1");
			url.append("&f=MAIL_BINDPHONE_AUTHCOOKIE");
			url.append("&authcookie=");
			url.append(getAuthCookie());
			return url.toString();
		}
		StringBuilder url = new StringBuilder();
		url.append("https://m.videosite.example/m5/security/setPhone.html");
		url.append("?isHideNav=1");
		url.append("&f=MAIL_BINDPHONE_AUTHCOOKIE");
		url.append("&authcookie=");
		url.append(getAuthCookie());
		return url.toString();
	}

	public static boolean isEmailActivated() {
		// Outside local mode it logs and returns false without reading anything; otherwise it
		// reads LOGIN_MAIL_ACTIVATED, defaulting to false, through PassportManager2.getNetwork()
		// from the shared base preferences name, not the per-user one.
		if(!PassportManager2.isLocalModeEnabled()) {
			SdkLogger.log("isEmailActivite", "this IPassportAction can only access in main process");
			return false;
		}
		return PassportManager2.getNetwork().getBoolean("LOGIN_MAIL_ACTIVATED", false,  "com.iqiyi.passportsdk.SharedPreferences");
	}

	public static void setAccountType(int accountType) {
		LoginManager.getInstance().setLoginType(accountType);
	}

	/**
	 * Stored where getEmailActivateState reads it, LoginManager's login type.
	 */
	public static void setEmailActivateState(int state) {
		LoginManager.getInstance().setLoginType(state);
	}

	/**
	 * Returns -1 both when local mode is off and when LoginManager throws, so callers cannot tell
	 * those cases apart; otherwise it returns LoginManager's login type.
	 */
	public static int getEmailActivateState() {
		try {
			if(!PassportManager2.isLocalModeEnabled()) {
				SdkLogger.log("isEmailActivite", "this IPassportAction can only access in main process");
			} else {
				return LoginManager.getInstance().getLoginType();
			}
		} catch (Exception e) {
			// nothing to do
		}
		return -1;
	}

	public static int getAccountType() {
		return LoginManager.getInstance().getVerificationState();
	}

	/**
	 * The agent argument is what fills the token query parameter, while token goes to
	 * CryptoUtil.buildUri together with the finished URL. Code_type is fixed at 0 and action is
	 * added only when nonzero, so action 2 appends "&action=2" and action 0 adds nothing.
	 */
	public static Uri buildQrLoginUri(String token, String agent, int action) {
		StringBuilder target = new StringBuilder("https://passport.videosite.example/apis/qrcode/token_login.action");
		target.append("?agenttype=").append(PassportManager2.getSettings().getAppCode());
		target.append("&Code_type=").append("0");
		target.append("&token=").append(agent);
		if (action != 0) {
			target.append("&action=").append(action);
		}
		return CryptoUtil.buildUri(target.toString(), token);
	}

	/**
	 * 不同账户有不同的缓存，返回对应的缓存文件名称。
	 */
	public static String getSharedPrefsName() {
		// When logged in the user id is appended to the base name, so id 123 gives the base name
		// followed by 123; logged-out users share the bare base name.
		if (PassportManager2.isLogin()) {
			return "com.iqiyi.passportsdk.SharedPreferences" + getUserId2();
		}
		return "com.iqiyi.passportsdk.SharedPreferences";
	}

	/**
	 * True when either the vip or the tennis membership carries code "A00301"; fun and sport
	 * memberships are not checked, and a logged-out user gives false.
	 */
	public static boolean hasVipCodeA00301() {
		UserInfo info = PassportManager2.getUserInfo();
		if (isUserLoggedIn(info)) {
			UserInfo.Vip vip = info.getLoginResponse().vip;
			UserInfo.TennisVip tennisVip = info.getLoginResponse().tennisVip;
			boolean isVipCodeA00301 = (vip != null && "A00301".equals(vip.code));
			boolean isTennisVipA00301 = (tennisVip != null && "A00301".equals(tennisVip.code));
			return isVipCodeA00301 || isTennisVipA00301;
		}
		return false;
	}

	/**
	 * 获取用户性别
	 */
	public static String getGender() {
		// Returns an empty string rather than null when info, the login response or gender is
		// missing, or the user is logged out.
		UserInfo info = PassportManager2.getUserInfo();
		if (info != null && isUserLoggedIn(info)) {
			UserInfo.LoginResponse loginResponse = info.getLoginResponse();
			return loginResponse != null && loginResponse.gender != null ? loginResponse.gender : "";
		}
		return "";
	}

	/**
	 * Both finger values are read from the shared base preferences name, not the per-user name
	 * from getSharedPrefsName, and default to an empty string.
	 */
	public static String getFingerUserId() {
		return PassportManager2.getNetwork().getString("KEY_FINGER_USER_ID", "",  "com.iqiyi.passportsdk.SharedPreferences");
	}

	public static String getFingerPhoneNum() {
		return PassportManager2.getNetwork().getString("KEY_FINGER_PHONE_NUM", "",  "com.iqiyi.passportsdk.SharedPreferences");
	}
}
