package com.iqiyi.selmeno;

public interface LoginCallbacks {
    void onSuccess();

    // code: P01118
    void onVerifyRequired(String code, String message);

    // code: P00180, P00182
    void onCodeError(String code, String message);

    // code: P00908
    void onAccountError(String message);

    // code: P00801
    void onCaptchaRequired();

    // code: P00803
    void onAccountFrozen();

    // code: P00807
    void onPasswordExpired();

    void onVerified();

    void onFailure();
}
