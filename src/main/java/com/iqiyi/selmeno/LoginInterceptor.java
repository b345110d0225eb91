/*
 * Applies server-sent rules that can hide or redirect five third-party login entries: QQ web, QQ
 * SDK, WeChat, Weibo web and Weibo SDK. parseRules stores one InterceptRule per entry on the
 * LoginInterceptor returned by AccountManager.getStatistics(), and the static is...Visible and
 * handle...Action methods read the rules from there. A handler returns true to let the normal
 * login go on, and false once it has opened a URL instead. The two web handlers pick that URL by
 * which apps are installed.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONObject;

public class LoginInterceptor {
    /**
     * Each rule stays null until parseRules meets its key; a null rule means the entry is shown
     * and its handler returns true.
     */
    public InterceptRule qqWebRule;
    public InterceptRule qqSdkRule;
    public InterceptRule wxRule;
    public InterceptRule wbWebRule;
    public InterceptRule wbSdkRule;

    /**
     * Visible when there is no rule or its show is 1; a rule whose show is 0 or any other value
     * hides the entry.
     */
    public static boolean isQqWebVisible() {
        LoginInterceptor statistics = AccountManager.getInstance().getStatistics();
        InterceptRule qqWebRule = statistics.qqWebRule;
        return qqWebRule == null || qqWebRule.show == 1;
    }

    /**
     * Trace: with WeChat and QQ both installed the URL is defaultUrl; with only WeChat it is msg1;
     * with only QQ it is msg2; with neither it stays msg. An empty choice falls back to
     * defaultUrl. Example: action 1, only WeChat installed, msg1 empty: url becomes defaultUrl,
     * PassportManager2.getNetwork().open shows it, and the method returns false. Any other action
     * returns true without opening anything.
     */
    public static boolean handleQqWebAction(Activity activity, String defaultUrl, String weixinUrl, String qqUrl) {
        LoginInterceptor statistics = AccountManager.getInstance().getStatistics();
        InterceptRule qqWebRule = statistics.qqWebRule;
        // The install checks run before the null check, so they happen even when there is no rule.
        boolean hasWx = isWeixinInstalled(activity);
        boolean hasQq = isQqInstalled(activity);
        if (qqWebRule != null) {
            String url = qqWebRule.msg;
            if (hasWx && hasQq) {
                url = defaultUrl;
            } else if (hasWx) {
                url = qqWebRule.msg1;
            } else if (hasQq) {
                url = qqWebRule.msg2;
            }
            if(TextUtils.isEmpty(url)) {
                url = defaultUrl;
            }
            if (qqWebRule.action == 2) {
                ScreenshotUtil.webLauncher.openWeb(activity, url, null);
                return false;
            } else if (qqWebRule.action == 1) {
                PassportManager2.getNetwork().open(activity, url);
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the host's LoginService rather than PackageManager, unlike the QQ and Weibo checks.
     */
    private static boolean isWeixinInstalled(Context context) {
        AppHost.LoginService service = PassportManager2.getStorage().sdkLogin();
        return service.isWxAppInstalled(context);
    }

    public static boolean isQqSdkVisible() {
        LoginInterceptor statistics = AccountManager.getInstance().getStatistics();
        InterceptRule qqSdkRule = statistics.qqSdkRule;
        return qqSdkRule == null || qqSdkRule.show == 1;
    }

    /**
     * An SDK rule has one URL: msg, or defaultUrl when msg is empty. Action 2 opens it with
     * ScreenshotUtil.webLauncher and action 1 with the network host, and both return false.
     */
    public static boolean handleQqSdkAction(Activity activity, String defaultUrl) {
        LoginInterceptor statistics = AccountManager.getInstance().getStatistics();
        InterceptRule qqSdkRule = statistics.qqSdkRule;
        if (qqSdkRule != null) {
            String url = qqSdkRule.msg;
            if(TextUtils.isEmpty(url)) {
                url = defaultUrl;
            }
            if (qqSdkRule.action == 2) {
                ScreenshotUtil.webLauncher.openWeb(activity, url, null);
                return false;
            } else if (qqSdkRule.action == 1) {
                PassportManager2.getNetwork().open(activity, url);
                return false;
            }
        }
        return true;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent; that exception is
     * caught and leaves the result false.
     */
    public static boolean isQqInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            installed = pm.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES) != null;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return installed;
    }

    public static boolean isWxVisible() {
        LoginInterceptor statistics = AccountManager.getInstance().getStatistics();
        InterceptRule wxRule = statistics.wxRule;
        return wxRule == null || wxRule.show == 1;
    }

    /**
     * Same rule handling as handleQqSdkAction, applied to the WeChat entry.
     */
    public static boolean handleWxAction(Activity activity, String defaultUrl) {
        LoginInterceptor statistics = AccountManager.getInstance().getStatistics();
        InterceptRule wxRule = statistics.wxRule;
        if (wxRule != null) {
            String url = wxRule.msg;
            if(TextUtils.isEmpty(url)) {
                url = defaultUrl;
            }
            if (wxRule.action == 2) {
                ScreenshotUtil.webLauncher.openWeb(activity, url, null);
                return false;
            } else if (wxRule.action == 1) {
                PassportManager2.getNetwork().open(activity, url);
                return false;
            }
        }
        return true;
    }

    public static boolean isWeiboInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            installed =  pm.getPackageInfo("com.sina.weibo", PackageManager.GET_SIGNATURES) != null;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return installed;
    }

    public static boolean isWbWebVisible() {
        LoginInterceptor statistics = AccountManager.getInstance().getStatistics();
        InterceptRule wbWebRule = statistics.wbWebRule;
        return wbWebRule == null || wbWebRule.show == 1;
    }

    /**
     * Same URL choice as handleQqWebAction with Weibo in place of QQ: only WeChat installed gives
     * msg1, only Weibo gives msg2.
     */
    public static boolean handleWbWebAction(Activity activity, String defaultUrl, String weixinUrl, String weiboUrl) {
        LoginInterceptor statistics = AccountManager.getInstance().getStatistics();
        InterceptRule wbWebRule = statistics.wbWebRule;
        boolean hasWx = isWeixinInstalled(activity);
        boolean hasWb = isWeiboInstalled(activity);
        if (wbWebRule != null) {
            String url = wbWebRule.msg;
            if (hasWx && hasWb) {
                url = defaultUrl;
            } else if (hasWx) {
                url = wbWebRule.msg1;
            } else if (hasWb) {
                url = wbWebRule.msg2;
            }
            if(TextUtils.isEmpty(url)) {
                url = defaultUrl;
            }
            if (wbWebRule.action == 2) {
                ScreenshotUtil.webLauncher.openWeb(activity, url, null);
                return false;
            } else if (wbWebRule.action == 1) {
                PassportManager2.getNetwork().open(activity, url);
                return false;
            }
        }
        return true;
    }

    public static boolean isWbSdkVisible() {
        LoginInterceptor statistics = AccountManager.getInstance().getStatistics();
        InterceptRule wbSdkRule = statistics.wbSdkRule;
        return wbSdkRule == null || wbSdkRule.show == 1;
    }

    public static boolean handleWbSdkAction(Activity activity, String defaultUrl) {
        LoginInterceptor statistics = AccountManager.getInstance().getStatistics();
        InterceptRule wbSdkRule = statistics.wbSdkRule;
        if (wbSdkRule != null) {
            String url = wbSdkRule.msg;
            if(TextUtils.isEmpty(url)) {
                url = defaultUrl;
            }
            if (wbSdkRule.action == 2) {
                ScreenshotUtil.webLauncher.openWeb(activity, url, null);
                return false;
            } else if (wbSdkRule.action == 1) {
                PassportManager2.getNetwork().open(activity, url);
                return false;
            }
        }
        return true;
    }

    /**
     * json must not be null, since optJSONObject is called on it directly. A missing key leaves
     * the stored rule as it was, and a present key replaces the rule whole. Missing fields inside
     * a rule read as 0 or "", so a rule without show hides its entry and one without action
     * redirects nothing. Example: {"wx":{"show":1,"action":2}} makes WeChat visible and makes
     * handleWxAction open defaultUrl in the web launcher and return false.
     */
    public static void parseRules(JSONObject json) {
        JSONObject qqweb = json.optJSONObject("qqweb");
        if (qqweb != null) {
            InterceptRule rule = new InterceptRule();
            rule.show = qqweb.optInt("show");
            rule.action = qqweb.optInt("action");
            rule.msg = qqweb.optString("msg");
            rule.msg1 = qqweb.optString("msg1");
            rule.msg2 = qqweb.optString("msg2");
            AccountManager.getInstance().getStatistics().qqWebRule = rule;
        }
        JSONObject qqsdk = json.optJSONObject("qqsdk");
        if (qqsdk != null) {
            // SDK and WeChat rules read only msg; their msg1 and msg2 stay null, and their
            // handlers never read them.
            InterceptRule rule = new InterceptRule();
            rule.show = qqsdk.optInt("show");
            rule.action = qqsdk.optInt("action");
            rule.msg = qqsdk.optString("msg");
            AccountManager.getInstance().getStatistics().qqSdkRule = rule;
        }
        JSONObject wx = json.optJSONObject("wx");
        if (wx != null) {
            InterceptRule rule = new InterceptRule();
            rule.show = wx.optInt("show");
            rule.action = wx.optInt("action");
            rule.msg = wx.optString("msg");
            AccountManager.getInstance().getStatistics().wxRule = rule;
        }
        JSONObject wbweb = json.optJSONObject("wbweb");
        if (wbweb != null) {
            InterceptRule rule = new InterceptRule();
            rule.show = wbweb.optInt("show");
            rule.action = wbweb.optInt("action");
            rule.msg = wbweb.optString("msg");
            rule.msg1 = wbweb.optString("msg1");
            rule.msg2 = wbweb.optString("msg2");
            AccountManager.getInstance().getStatistics().wbWebRule = rule;
        }
        JSONObject wbsdk = json.optJSONObject("wbsdk");
        if (wbsdk != null) {
            InterceptRule rule = new InterceptRule();
            rule.show = wbsdk.optInt("show");
            rule.action = wbsdk.optInt("action");
            rule.msg = wbsdk.optString("msg");
            AccountManager.getInstance().getStatistics().wbSdkRule = rule;
        }

    }

    /**
     * show 1 means visible. action 2 opens the URL through ScreenshotUtil.webLauncher, action 1
     * through PassportManager2.getNetwork(), and other values let the normal login run. msg1 and
     * msg2 are the web rules' URLs for when only WeChat or only the other app is installed.
     */
    public static class InterceptRule {
        public int show;
        public int action;
        public String msg;
        public String msg1;
        public String msg2;
    }
}
