/*
 * Receives the outcome of a user-info request: failure, success, or an error with code and
 * message.
 */
package com.iqiyi.selmeno;

public interface UserInfoCallback2 {
     void onLoginFailure();

     void onLoginSuccess();
     void onLoginError(String errorCode, String errorMessage);
}
