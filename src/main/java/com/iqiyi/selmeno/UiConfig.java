package com.iqiyi.selmeno;

import android.graphics.drawable.Drawable;

/**
 * Switches and colors of the passport screens that the host supplies (UiStyleConfig); read through
 * PassportManager2.getAccount().
 */
public interface UiConfig {
    boolean isMasterDeviceOpen();
    boolean isAccountProtectOpen();
    boolean isEditPhoneOpen();
    boolean isPhoneLoginVisible();
    boolean isThirdLoginVisible();
    boolean isAppealSysOpen();
    boolean isChangePhoneVisible();
    boolean isCancelAccountVisible();
    boolean isDeviceManageVisible();
    boolean isTaiwanStyle();
    boolean isNicknameEditable();
    boolean isAvatarEditable();
    boolean isGenderEditable();
    boolean isBirthdayEditable();
    boolean isSignEditable();
    boolean isRegionEditable();
    boolean isVerifyVisible();
    boolean isSecurityVisible();
    String getTitleColor();
    String getHintColor();
    String getButtonColor();
    String getLinkColor();
    String getDividerColor();
    String getPrimaryColor();
    String getPrimaryDarkColor();
    String getPrimaryDarkGrey();
    String getSecondGrey();
    String getPrimarySecondGrey();
    String getSecondLineColor();
    String getContextBg();
    String getItemBg();
    Drawable getWeiboIcon();
    int getStyleFlag();

    /**
     * Theme colors the passport views swap in for their default colors (ThemeTextView, ThemeView,
     * ThemeHelper); an empty value keeps the view's default.
     */
    String getMainTextColor();
    String getSubTextColor();
    String getGrayTextColor();
    String getGreenTextColor();
    String getRedTextColor();
    String getWhiteTextColor();
    String getFadeGreenTextColor();
    String getTitleTextColor();
    String getLightBgColor();
    String getMidBgColor();
    String getGrayBgColor();
    String getWhiteBgColor();
    String getDarkBgColor();

    /** Stroke color of the loading dialog's spinner; 0 keeps the SDK's own. */
    int getErrorCode();

    /** Switches of the login and account pages' links and rows. */
    boolean isHelpVisible();
    boolean isFeedbackVisible();
    boolean isForgetPwdVisible();
    boolean isSkipSetPwdEnabled();
    boolean isShowLogout();
    boolean isSupportEmail();
    /** Whether a new account goes on to the personal info page after setting its password. */
    boolean isEditPersonalInfoEnabled();
    /** The logo at the top of the phone and SMS login pages. */
    Drawable getLoginLogo();
}
