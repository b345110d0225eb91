/*
 * Base page for password-entry screens: initViews finds three strength bars and a tips label,
 * applyStrength colours the bars for a score of 0 to 3, and validatePassword returns the message
 * for the first rule a password breaks. Subclasses must set contentView and call initViews before
 * showing a strength, since both use these views.
 */
package com.iqiyi.selmeno;

import android.view.View;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public abstract class PwdStrengthBase extends AccountBaseUiPage {
    /**
     * A score of n gives the first n bars, counting from low, the normal shape.
     */
    protected View strengthBarHigh, strengthBarMid, strengthBarLow;
    protected TextView strengthTips;

    public void initViews() {
        strengthTips = (TextView) contentView.findViewById(R.id.tv_strength_tips);
        strengthBarLow = contentView.findViewById(R.id.view1);
        strengthBarMid = contentView.findViewById(R.id.view2);
        strengthBarHigh = contentView.findViewById(R.id.view3);
    }

    /**
     * Always updates the tips text as well as the bars.
     */
    protected void showStrength(int strengthLevel) {
        applyStrength(strengthLevel, true);
    }

    /**
     * Checks the charset, then a length of 8 to 20, then complexity, stopping at the first
     * failure; each failure sends its own tag and returns a message, and null means every check
     * passed.
     */
    protected String validatePassword(String password)
    {
        String message = null;
        if (!PasswordStrengthChecker.isValidCharset(password))
        {
            message = host.getString(R.string.psdk_phone_my_account_reg_phone_pwd_invalid);
            PingbackSender2.sendActPageSeat("psprt_mimabaohanwuxiaozifu",
                    getPingbackPage());
        }
        else if (!PasswordStrengthChecker.isLengthValid(8, 20, password))
        {
            message = host.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short);
            PingbackSender2.sendActPageSeat("psprt_mimachangduyingweibadaoershigezifu",
                    getPingbackPage());
        }
        else if (!PasswordStrengthChecker.isComplexPassword(password))
        {
            message = host.getString(R.string.psdk_phone_my_account_reg_phone_pwd_hint);
            PingbackSender2.sendActPageSeat("psprt_mimayingweizimushuzizifuzhongdeliangzhong",
                    getPingbackPage());
        }
        return message;
    }

    /**
     * Scores outside 0 to 3 change nothing. For example 2 gives the low and mid bars the normal
     * shape, the high bar the base shape and, with showTips, sets the level-2 tip.
     */
    protected void applyStrength(int strengthLevel, boolean showTips) {
        switch (strengthLevel) {
            case 0:
                strengthBarLow.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthBarMid.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthBarHigh.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if (showTips) {
                    strengthTips.setText(R.string.psdk_phone_my_account_strenth0);
                }
                break;
            case 1:
                strengthBarLow.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBarMid.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthBarHigh.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if (showTips) {
                    strengthTips.setText(R.string.psdk_phone_my_account_strenth1);
                }
                break;
            case 2:
                strengthBarLow.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBarMid.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBarHigh.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if (showTips) {
                    strengthTips.setText(R.string.psdk_phone_my_account_strenth2);
                }
                break;
            case 3:
                strengthBarLow.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBarMid.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBarHigh.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                if (showTips) {
                    strengthTips.setText(R.string.psdk_phone_my_account_strenth3);
                }
                break;
        }
    }
}
