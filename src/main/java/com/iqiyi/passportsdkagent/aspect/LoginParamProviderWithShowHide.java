/*
 * A login parameter provider that is also told when the login dialog opens and when it closes.
 */
package com.iqiyi.passportsdkagent.aspect;

public interface LoginParamProviderWithShowHide extends LoginParamProvider{
    void onDialogShow();
    void onDialogHide();
}
