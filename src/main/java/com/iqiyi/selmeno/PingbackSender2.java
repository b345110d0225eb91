/*
 * Assembles tracking query strings from a base URL, a fixed set of device, user, VIP and locale
 * fields, and optional page, seat and block values, then passes the result to
 * PassportManager2.getStorage().pingback. The public send methods differ only in base URL, in
 * which optional values they supply and in whether the login-embed marker is added. The psprt
 * variants first join their parts into a seat name. sendQuickLoginClick maps a click index and the
 * account manager's quick-login display type to a fixed seat and page pair. No state is kept
 * between calls.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

/**
 * Builds pingback query strings and sends them through the client held by PassportManager2; does
 * nothing when no client is set.
 */
public class PingbackSender2 {

    /**
     * Returns without sending when storage is null. The t value is 20 when a seat is given, 21
     * when only a block is given, and 22 otherwise; for example, sendAct gives 22 and
     * sendActPageSeat gives 20.
     */
    private static void sendPingback(String baseUrl, String rpage, String rseat, String block, boolean LoginEmbedd) {
        if (PassportManager2.getStorage() == null) {
            return;
        }
        StringBuilder builder = new StringBuilder(baseUrl);
        UserInfo userInfo = PassportManager2.getUserInfo();
        String t = "22";
        if (!ScreenshotUtil.isBlank(rseat)) {
            t = "20";
        } else if (!ScreenshotUtil.isBlank(block)) {
            t = "21";
        }
        // One timestamp feeds both stime and rn, so the two are equal in every pingback.
        long time = System.currentTimeMillis();
        // Only the device id is URL-encoded; the other values, including rpage, rseat and block
        // below, are appended as given. A null mod code becomes the text null.
        builder.append("t=").append(t)
                .append("&bstp=").append("0")
                .append("&p1=").append(PassportManager2.getSettings().getPlatformTag())
                .append("&u=").append(ScreenshotUtil.urlEncode(PassportManager2.getSettings().getDeviceId()))
                .append("&pu=").append(userInfo.getLoginResponse() == null ? "" : userInfo.getLoginResponse().getUserId())
                .append("&v=").append(ScreenshotUtil.getVersionName(PassportManager2.getAppContext()))
                .append("&stime=").append(time)
                .append("&rn=").append(time)
                .append("&hu=").append(getVipCode())
                .append("&qyidv2=").append(PassportManager2.getSettings().getQyIdV2())
                .append("&mod=").append(getModCode())
                .append("&s2=").append(AccountManager.getInstance().getS2())
                .append("&s3=").append(AccountManager.getInstance().getS3())
                .append("&s4=").append(AccountManager.getInstance().getS4());

        if (!ScreenshotUtil.isBlank(rpage)) {
            builder.append("&rpage=").append(rpage);
        }
        if (!ScreenshotUtil.isBlank(rseat)) {
            builder.append("&rseat=").append(rseat);
        }
        if (!ScreenshotUtil.isBlank(block)) {
            builder.append("&block=").append(block);
        }
        // login_embed marks pingbacks sent by the login-embed variants.
        if (LoginEmbedd) {
            builder.append("&mcnt=").append("login_embed");
        }
        PassportManager2.getStorage().pingback(builder.toString());
    }

    public static void sendAct(String rpage) {
        sendPingback("http://pingback.example/v5/alt/act?", rpage, null, null, false);
    }

    public static void sendActPageSeat(String rseat, String rpage) {
        sendPingback("http://pingback.example/v5/alt/act?", rpage, rseat, null, false);
    }

    public static void sendLoginEmbedAct(String rpage) {
        sendPingback("http://pingback.example/v5/alt/act?", rpage, null, null, true);
    }

    public static void sendLoginEmbedActPageSeat(String rseat, String rpage) {
        sendPingback("http://pingback.example/v5/alt/act?", rpage, rseat, null, true);
    }

    public static void sendPop(String rpage) {
        sendPingback("http://pingback.example/pop?", rpage, null, null, false);
    }

    /**
     * Joins psprt and each non-null part with underscores, then removes the trailing one. For
     * example, (a, null, b) gives psprt_a_b, and no parts gives psprt.
     */
    public static void sendPsprtAct(String rpage, String... param) {
        final StringBuilder builder = new StringBuilder(100);
        builder.append("psprt").append("_");
        for (String p : param) {
            if (p != null) {
                builder.append(p).append("_");
            }
        }
        // The builder always ends with an underscore at this point, so this removes exactly that
        // character.
        builder.deleteCharAt(builder.length() - 1);
        String rseat = builder.toString();
        sendActPageSeat(rseat, rpage);
    }

    /**
     * Builds the seat the same way as sendPsprtAct, but sends it with the login-embed marker.
     */
    public static void sendPsprtLoginEmbedAct(String rpage, String... param) {
        final StringBuilder builder = new StringBuilder(100);
        builder.append("psprt").append("_");
        for (String p : param) {
            if (p != null) {
                builder.append(p).append("_");
            }
        }
        builder.deleteCharAt(builder.length() - 1);
        String rseat = builder.toString();
        sendLoginEmbedActPageSeat(rseat, rpage);
    }

    /**
     * Region tw or cn combined with language zh_CN or zh_TW gives tw_s, tw_t, cn_s or cn_t; any
     * other region or language returns null.
     */
    private static String getModCode() {
        if ("tw".equals(PassportManager2.getSettings().getRegion())) {
            if ("zh_CN".equals(PassportManager2.getSettings().getLanguageCode())) {
                return "tw_s";
            } else if ("zh_TW".equals(PassportManager2.getSettings().getLanguageCode())) {
                return "tw_t";
            }
            return null;
        } else if ("cn".equals(PassportManager2.getSettings().getRegion())) {
            if ("zh_CN".equals(PassportManager2.getSettings().getLanguageCode())) {
                return "cn_s";
            } else if ("zh_TW".equals(PassportManager2.getSettings().getLanguageCode())) {
                return "cn_t";
            }
            return null;
        }
        return null;
    }

    // Derives the "hu" pingback value from the VIP type, surplus and status; -1 if there is no VIP info
    private static int getVipCode() {
        UserInfo userInfo = PassportManager2.getUserInfo();
        if (userInfo != null && userInfo.getLoginResponse() != null && userInfo.getLoginResponse().vip != null) {
            // Null or blank fields count as 0. Parsing stops at the first bad number and logs it,
            // which leaves that field and any later ones at 0.
            int vType = 0;
            int surplus = 0;
            int status = 0;
            try {
                vType = (userInfo.getLoginResponse().vip.v_type == null || ScreenshotUtil.isBlank(userInfo.getLoginResponse().vip.v_type)) ?
                        0 : Integer.parseInt(userInfo.getLoginResponse().vip.v_type);
                surplus = (userInfo.getLoginResponse().vip.surplus == null || ScreenshotUtil.isBlank(userInfo.getLoginResponse().vip.surplus)) ?
                        0 : Integer.parseInt(userInfo.getLoginResponse().vip.surplus);
                status = (userInfo.getLoginResponse().vip.status == null || ScreenshotUtil.isBlank(userInfo.getLoginResponse().vip.status)) ?
                        0 : Integer.parseInt(userInfo.getLoginResponse().vip.status);
            } catch (NumberFormatException e) {
                SdkLogger.log("PingbackSender2", e.toString());
            }
            // Branches are checked in order. Any positive type with surplus above 0 and status 0
            // or 2 gives 0 before the type-specific cases are reached. With status 1 and surplus 0
            // or more, type 1 gives 3, type 3 gives 2 and type 4 gives 4. For example, type 1,
            // surplus 0, status 1 gives 3, while type 3, surplus 5, status 0 gives 0. Everything
            // else, such as a negative surplus, gives -1.
            if (vType > 0 && surplus > 0 && (status == 2 || status == 0)) {
                return 0;
            } else if (vType == 1 && surplus > 0 && status == 1
                    || vType == 1 && status == 1 && surplus == 0) {
                return 3;
            } else if (vType == 3 && surplus > 0 && status == 1
                    || vType == 3 && status == 1 && surplus == 0) {
                return 2;
            } else if (vType == 4 && surplus > 0 && status == 1
                    || vType == 4 && status == 1 && surplus == 0) {
                return 4;
            }
        }
        return -1;
    }

    // 快登流程中的相关点击pingback
    public static void sendQuickLoginClick(int click) {
        // Display types 1, 2 and 3 use the suffixes 2, 3 and 4, and any other type uses suffix 1.
        // Clicks 0 to 5 map to the btn, back, sms, wecht, qq and psw seats on page quick_login
        // plus that suffix; for example, type 2 with click 3 sends qkln_wecht3 on quick_login3.
        // Any other click value sends nothing.
        if (AccountManager.getInstance().getQuickLoginShowType() == 1) {
            switch (click) {
                case 0:
                    PingbackSender2.sendActPageSeat("qkln_btn2", "quick_login2");
                    break;
                case 1:
                    PingbackSender2.sendActPageSeat("qkln_back2", "quick_login2");
                    break;
                case 2:
                    PingbackSender2.sendActPageSeat("qkln_sms2", "quick_login2");
                    break;
                case 3:
                    PingbackSender2.sendActPageSeat("qkln_wecht2", "quick_login2");
                    break;
                case 4:
                    PingbackSender2.sendActPageSeat("qkln_qq2", "quick_login2");
                    break;
                case 5:
                    PingbackSender2.sendActPageSeat("qkln_psw2", "quick_login2");
                    break;
            }
        } else if (AccountManager.getInstance().getQuickLoginShowType() == 2) {
            switch (click) {
                case 0:
                    PingbackSender2.sendActPageSeat("qkln_btn3", "quick_login3");
                    break;
                case 1:
                    PingbackSender2.sendActPageSeat("qkln_back3", "quick_login3");
                    break;
                case 2:
                    PingbackSender2.sendActPageSeat("qkln_sms3", "quick_login3");
                    break;
                case 3:
                    PingbackSender2.sendActPageSeat("qkln_wecht3", "quick_login3");
                    break;
                case 4:
                    PingbackSender2.sendActPageSeat("qkln_qq3", "quick_login3");
                    break;
                case 5:
                    PingbackSender2.sendActPageSeat("qkln_psw3", "quick_login3");
                    break;
            }
        } else if (AccountManager.getInstance().getQuickLoginShowType() == 3) {
            switch (click) {
                case 0:
                    PingbackSender2.sendActPageSeat("qkln_btn4", "quick_login4");
                    break;
                case 1:
                    PingbackSender2.sendActPageSeat("qkln_back4", "quick_login4");
                    break;
                case 2:
                    PingbackSender2.sendActPageSeat("qkln_sms4", "quick_login4");
                    break;
                case 3:
                    PingbackSender2.sendActPageSeat("qkln_wecht4", "quick_login4");
                    break;
                case 4:
                    PingbackSender2.sendActPageSeat("qkln_qq4", "quick_login4");
                    break;
                case 5:
                    PingbackSender2.sendActPageSeat("qkln_psw4", "quick_login4");
                    break;
            }
        } else {
            switch (click) {
                case 0:
                    PingbackSender2.sendActPageSeat("qkln_btn1", "quick_login1");
                    break;
                case 1:
                    PingbackSender2.sendActPageSeat("qkln_back1", "quick_login1");
                    break;
                case 2:
                    PingbackSender2.sendActPageSeat("qkln_sms1", "quick_login1");
                    break;
                case 3:
                    PingbackSender2.sendActPageSeat("qkln_wecht1", "quick_login1");
                    break;
                case 4:
                    PingbackSender2.sendActPageSeat("qkln_qq1", "quick_login1");
                    break;
                case 5:
                    PingbackSender2.sendActPageSeat("qkln_psw1", "quick_login1");
                    break;
            }
        }
    }
}
