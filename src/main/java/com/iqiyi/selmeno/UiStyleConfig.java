/*
 * Answers the passport SDK's UI questions: which screens and edit controls to show, which colors
 * to use and which drawables to load. Four feature switches are delegated to PassportFlags on each
 * call, and the other visibility answers are fixed. Colors are hex strings, mostly ThemeColors
 * fields, with a few fixed values and several empty strings. The text and background color getters
 * largely reuse the same ThemeColors fields as the earlier getters. Both drawables are loaded
 * through ContextCompat from QyContext.appContext, so that context must be set first.
 */
package com.iqiyi.selmeno;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class UiStyleConfig implements UiConfig {

    @Override
    public boolean isMasterDeviceOpen() {
        // Follows PassportFlags, as do the account-protect, edit-phone and appeal-system switches.
        return PassportFlags.isMasterDeviceOpen();
    }

    @Override
    public boolean isAccountProtectOpen() {
        return PassportFlags.isAccountProtectOpen();
    }

    @Override
    public boolean isEditPhoneOpen() {
        return PassportFlags.isEditPhoneOpen();
    }

    @Override
    public boolean isPhoneLoginVisible() {
        return true;
    }

    @Override
    public boolean isThirdLoginVisible() {
        return true;
    }

    @Override
    public boolean isAppealSysOpen() {
        return PassportFlags.isAppealSysOpen();
    }

    @Override
    public boolean isChangePhoneVisible() {
        return true;
    }

    @Override
    public boolean isCancelAccountVisible() {
        // Cancel-account and feedback are the only fixed visibility answers that are false.
        return false;
    }

    @Override
    public boolean isDeviceManageVisible() {
        return true;
    }

    @Override
    public boolean isTaiwanStyle() {
        // Kept false in line with PassportClient.isTaiwanMode.
        return false;
    }

    @Override
    public boolean isNicknameEditable() {
        // The nickname, avatar, gender, birthday, sign and region fields are all editable.
        return true;
    }

    @Override
    public boolean isAvatarEditable() {
        return true;
    }

    @Override
    public boolean isGenderEditable() {
        return true;
    }

    @Override
    public boolean isBirthdayEditable() {
        return true;
    }

    @Override
    public boolean isSignEditable() {
        return true;
    }

    @Override
    public boolean isRegionEditable() {
        return true;
    }

    @Override
    public boolean isVerifyVisible() {
        return true;
    }

    @Override
    public boolean isSecurityVisible() {
        return true;
    }

    @Override
    public String getTitleColor() {
        return ThemeColors.titleColor;
    }

    @Override
    public String getHintColor() {
        return ThemeColors.hintColor;
    }

    @Override
    public String getButtonColor() {
        return ThemeColors.buttonColor;
    }

    @Override
    public String getLinkColor() {
        return ThemeColors.linkColor;
    }

    @Override
    public String getDividerColor() {
        return ThemeColors.dividerColor;
    }

    @Override
    public String getPrimaryColor() {
        // Fixed here rather than taken from ThemeColors, unlike the dark and grey variants.
        return "#222222";
    }

    @Override
    public String getPrimaryDarkColor() {
        return ThemeColors.primaryDarkColor;
    }

    @Override
    public String getPrimaryDarkGrey() {
        return ThemeColors.primaryDarkGrey;
    }

    @Override
    public String getSecondGrey() {
        return ThemeColors.secondGrey;
    }

    @Override
    public String getPrimarySecondGrey() {
        return ThemeColors.primarySecondGrey;
    }

    @Override
    public String getSecondLineColor() {
        return ThemeColors.secondLineColor;
    }

    @Override
    public String getContextBg() {
        // The page background is a fixed light grey and items are white; getWhiteBgColor reuses
        // the item value.
        return "#fafafa";
    }

    @Override
    public String getItemBg() {
        return "#ffffff";
    }

    @Override
    public Drawable getWeiboIcon() {
        // Loaded through ContextCompat on each call.
        return ContextCompat.getDrawable(QyContext.appContext, com.iqiyi.selmeno.passport.R.drawable.psdk_icon_resns_wb);
    }

    @Override
    public int getStyleFlag() {
        // The style flag and getErrorCode both report 0.
        return 0;
    }

    /**
     * The passport views keep their own colors except where ThemeColors names one; "" leaves the
     * view's default.
     */
    @Override
    public String getMainTextColor() {
        // Same field as getPrimaryDarkColor. The sub, gray, green and fade-green text colors reuse
        // primaryDarkGrey, secondGrey, linkColor and buttonColor.
        return ThemeColors.primaryDarkColor;
    }

    @Override
    public String getSubTextColor() {
        return ThemeColors.primaryDarkGrey;
    }

    @Override
    public String getGrayTextColor() {
        return ThemeColors.secondGrey;
    }

    @Override
    public String getGreenTextColor() {
        return ThemeColors.linkColor;
    }

    @Override
    public String getRedTextColor() {
        // The red, white, title, light, mid and dark color getters all return an empty string.
        return "";
    }

    @Override
    public String getWhiteTextColor() {
        return "";
    }

    @Override
    public String getFadeGreenTextColor() {
        return ThemeColors.buttonColor;
    }

    @Override
    public String getTitleTextColor() {
        return "";
    }

    @Override
    public String getLightBgColor() {
        return "";
    }

    @Override
    public String getMidBgColor() {
        return "";
    }

    @Override
    public String getGrayBgColor() {
        // Shares secondLineColor with getSecondLineColor.
        return ThemeColors.secondLineColor;
    }

    @Override
    public String getWhiteBgColor() {
        // Delegates so the white background always matches getItemBg, "#ffffff".
        return getItemBg();
    }

    @Override
    public String getDarkBgColor() {
        return "";
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    /** Help opens the host's online service page. */
    @Override
    public boolean isHelpVisible() {
        return true;
    }

    /**
     * The feedback dialog hands its text to PassportClient.sendFeedback, which sends nothing, so the
     * entry stays hidden.
     */
    @Override
    public boolean isFeedbackVisible() {
        return false;
    }

    @Override
    public boolean isForgetPwdVisible() {
        return true;
    }

    @Override
    public boolean isSkipSetPwdEnabled() {
        return true;
    }

    @Override
    public boolean isShowLogout() {
        return true;
    }

    @Override
    public boolean isSupportEmail() {
        return true;
    }

    @Override
    public boolean isEditPersonalInfoEnabled() {
        return true;
    }

    @Override
    public Drawable getLoginLogo() {
        // Loaded through ContextCompat the same way as getWeiboIcon.
        return ContextCompat.getDrawable(QyContext.appContext, com.iqiyi.selmeno.passport.R.drawable.psdk_login_logo);
    }
}
