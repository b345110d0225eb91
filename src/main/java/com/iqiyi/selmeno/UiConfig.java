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
}
