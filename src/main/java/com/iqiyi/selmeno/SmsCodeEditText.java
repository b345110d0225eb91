/*
 * Edit text for SMS verification codes that intercepts paste: when the clipboard's first item is
 * all digits, the text goes to whichever verification page or dialog was found at construction
 * instead of the normal paste. Any other paste, or any failure while reading the clip, falls
 * through to the base behaviour.
 */
package com.iqiyi.selmeno;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

public class SmsCodeEditText extends BaseEditText {

    private PhoneVerifyCodeFragment smsListener;
    private PhoneVerifySmsDialog verifyFragment;
    private Context context;

    public SmsCodeEditText(Context context) {
        super(context);
        this.context = context;
        bindCallbacks(context);
    }

    public SmsCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindCallbacks(context);
    }

    /**
     * Looks up the host once: the current page of a PageActivity if it is a
     * PhoneVerifyCodeFragment, or the fragment tagged LiteSmsVerifyUI in an AccountRouterActivity
     * if it is a PhoneVerifySmsDialog; a page shown later is not picked up.
     */
    private void bindCallbacks(Context context) {
        if (context instanceof PageActivity) {


            PageFragment pageFragment = ((PageActivity) context).getCurrentPage();

            if (pageFragment != null && pageFragment instanceof PhoneVerifyCodeFragment) {
                smsListener = (PhoneVerifyCodeFragment) pageFragment;
            }
        } else if (context instanceof AccountRouterActivity) {
            Fragment fragment = ((AccountRouterActivity) context).getSupportFragmentManager().findFragmentByTag("LiteSmsVerifyUI");
            if (fragment != null && fragment instanceof PhoneVerifySmsDialog) {
                verifyFragment = (PhoneVerifySmsDialog) fragment;
            }
        }
    }

    /**
     * Any exception while reading the clip is swallowed and the base handling is used instead.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if(id == android.R.id.paste){
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboardManager != null && clipboardManager.hasPrimaryClip()){
                try {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    if(clipData != null && clipData.getItemCount() > 0){
                        ClipData.Item item = clipData.getItemAt(0);
                        // coerceToText also turns non-text items such as URIs into text; only the
                        // length is logged, never the code itself.
                        String clipString = item.coerceToText(context).toString();
                        SdkLogger.log("SMSEditText", "paste length: " + clipString.length());
                        // The pattern also matches "", so the length check below is what rejects
                        // an empty clip; "123456" is delivered, while "12 34" goes to the base
                        // paste.
                        boolean instanceMatch = clipString.matches("[0-9]*");
                        if(instanceMatch){
                            if(clipString != null && clipString.length() > 0){
                                if(smsListener != null){
                                    smsListener.fillCode(clipString);
                                }
                                if(verifyFragment != null){
                                    verifyFragment.setCode(clipString);
                                }
                                // Returning true skips the base paste, so a digit clip is not
                                // inserted by this view's own paste handling.
                                return true;
                            }
                        }
                    }

                } catch (Exception e) {

                }
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
