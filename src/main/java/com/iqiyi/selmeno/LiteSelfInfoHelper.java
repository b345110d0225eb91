/*
 * Chooses which profile-completion dialog to open after login from boolean flags kept in the
 * passport preference file, and finishes the router activity when none applies or the guide switch
 * is off. Each needs* check reads its key with a default of true and returns the negation, so a
 * missing key means nothing is needed. Each set*Flag method writes the negation of its argument,
 * so after setAvatarFlag(true), needsAvatar() returns true. resetGuideFlags writes false for every
 * guide key under the same file name and keys that the needs* checks read.
 */
package com.iqiyi.selmeno;

import android.content.Context;

public class LiteSelfInfoHelper {


    /**
     * Preference keys shared by the resetter and the flag accessors; the nickname key is the
     * literal "NICK" instead.
     */
    public static String KEY_ICON = "ICON";
    public static String KEY_GENDER = "GENDER";
    public static String KEY_SELF_INTRO = "SELF_INTRO";
    public static String KEY_BIRTHDAY = "BIRTHDAY";

    /**
     * Checks run in a fixed order: nickname and avatar together, then nickname alone, avatar
     * alone, gender, and birth. The first one needed opens its dialog; when none is needed, or the
     * guide switch is off, the activity is finished.
     */
    public static void showSelfInfo(AccountRouterActivity accountActivity){
        if(PassportFlags.isUserInfoGuideOpen()){
            if(needsEditInfo()){
                EditNameAvatarDialog.show(accountActivity,null);
                SdkLogger.log("LiteSelfInfoShowHelper", "enter LiteEditInfoUINew");
            }else if(needsNickname()){
                NicknameEditDialog.showNicknameDialog(accountActivity);

                SdkLogger.log("LiteSelfInfoShowHelper", "enter LiteSingleNicknameUI");
            }else if(needsAvatar()){
                AvatarEditDialog.showAvatarDialog(accountActivity,null);
                SdkLogger.log("LiteSelfInfoShowHelper", "enter LiteSingeAvatarUI");
            }else if(needsGender()){
                GenderSelectDialog.show(accountActivity);
                SdkLogger.log("LiteSelfInfoShowHelper", "enter LiteBirthUI");
            }else if(needsBirth()){
                BirthDateDialog.openBirthDialog(accountActivity);
                SdkLogger.log("LiteSelfInfoShowHelper", "enter LiteBirthUI");
            }else{
                accountActivity.finish();
                SdkLogger.log("LiteSelfInfoShowHelper", "enter default, so finish");
            }
        }else{
            accountActivity.finish();
            SdkLogger.log("LiteSelfInfoShowHelper", "switch is  off, so finish");
        }
    }

    /**
     * Sets auto-login before anything else. Here avatar is checked before nickname, and gender and
     * birth are never asked. Every path that opens no dialog ends in showSelfIntroDialogForPaopao,
     * which reports to the callback before finishing.
     */
    public static void showSelfInfoForPaopao(AccountRouterActivity accountActivity){
        AccountManager.getInstance().setAutoLogin(true);
        if(PassportFlags.isUserInfoGuideOpen()){
            if(needsEditInfo()){
                EditNameAvatarDialog.show(accountActivity,null);
                SdkLogger.log("LiteSelfInfoShowHelper", "enter LiteEditInfoUINew for paopao");
            }else if(needsAvatar()){
                AvatarEditDialog.showAvatarDialog(accountActivity,null);
                SdkLogger.log("LiteSelfInfoShowHelper", "enter LiteSingeAvatarUI for paopao");
            }else if(needsNickname()){
                NicknameEditDialog.showNicknameDialog(accountActivity);
                SdkLogger.log("LiteSelfInfoShowHelper", "enter LiteSingleNicknameUI for paopao");
            }else{
                showSelfIntroDialogForPaopao(accountActivity);
            }
        }else{
            showSelfIntroDialogForPaopao(accountActivity);
        }
    }


    /**
     * True when either flag alone is needed, unlike needsEditInfo, which requires both.
     */
    public static boolean isSelfInfoIncomplete(){
        boolean nickname = needsNickname();
        boolean avatar = needsAvatar();
        return nickname || avatar;
    }

    /**
     * The stored Callback3, when present, gets onResult(null); the activity is finished either
     * way.
     */
    public static void showSelfIntroDialogForPaopao(AccountRouterActivity lia){
        Callback3 callback = AccountManager.getInstance().getCallback();
        if(callback!=null){
            callback.onResult(null);
        }
        lia.finish();
        SdkLogger.log("LiteSelfInfoShowHelper", "enter showSelfIntroDialogForPaopao default, so finish");
    }

    /**
     * Turns the guide switch on and writes false for the nickname, gender, icon, self-intro and
     * birthday keys, which the needs* checks read as needed.
     */
    public static void resetGuideFlags(Context context) {
        SharedPrefs.putBoolean(context, "OPEN_USERINFO_GUIDE", true,"com.iqiyi.passportsdk.SharedPreferences");
        SharedPrefs.putBoolean(context, "NICK", false,"com.iqiyi.passportsdk.SharedPreferences");
        SharedPrefs.putBoolean(context, KEY_GENDER, false,"com.iqiyi.passportsdk.SharedPreferences");
        SharedPrefs.putBoolean(context, KEY_ICON, false, "com.iqiyi.passportsdk.SharedPreferences");
        SharedPrefs.putBoolean(context, KEY_SELF_INTRO, false,"com.iqiyi.passportsdk.SharedPreferences");
        SharedPrefs.putBoolean(context, KEY_BIRTHDAY, false,"com.iqiyi.passportsdk.SharedPreferences");

    }

    /**
     * True only when both keys hold false; if either key is absent, its default of true makes this
     * false.
     */
    public static boolean needsEditInfo(){
        PassportHost passportCore = PassportManager2.getNetwork();
        boolean nickNameGuided = passportCore.getBoolean("NICK", true,"com.iqiyi.passportsdk.SharedPreferences");
        boolean iconGuided = passportCore.getBoolean(KEY_ICON, true,"com.iqiyi.passportsdk.SharedPreferences");
        return !nickNameGuided&&!iconGuided;
    }

    public static boolean needsNickname(){
        return !PassportManager2.getNetwork().getBoolean("NICK", true,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean needsAvatar(){
        return !PassportManager2.getNetwork().getBoolean(KEY_ICON, true,"com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Writes !avatarDone, so avatarDone=true stores false and needsAvatar() then returns true. The
     * other set*Flag methods apply the same inversion to their keys.
     */
    public static void setAvatarFlag(boolean avatarDone){
        PassportManager2.getNetwork().putBoolean(KEY_ICON, !avatarDone,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setNicknameFlag(boolean nicknameDone){
        PassportManager2.getNetwork().putBoolean("NICK",!nicknameDone,"com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean needsBirth(){
        return !PassportManager2.getNetwork().getBoolean(KEY_BIRTHDAY, true,"com.iqiyi.passportsdk.SharedPreferences");
    }
    public static void setBirthFlag(boolean done){
        PassportManager2.getNetwork().putBoolean(KEY_BIRTHDAY, !done,"com.iqiyi.passportsdk.SharedPreferences");
    }
    public static boolean needsGender(){
        return !PassportManager2.getNetwork().getBoolean(KEY_GENDER, true,"com.iqiyi.passportsdk.SharedPreferences");
    }
    public static void setGenderFlag(boolean done){
        PassportManager2.getNetwork().putBoolean(KEY_GENDER, !done,"com.iqiyi.passportsdk.SharedPreferences");
    }
}
