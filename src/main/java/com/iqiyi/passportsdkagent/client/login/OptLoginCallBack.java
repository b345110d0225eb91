/*
 * Three-way result callback: success, failure with a code and reason, or an error object.
 */
package com.iqiyi.passportsdkagent.client.login;

public interface OptLoginCallBack {

    public void onSuccess();

    void onFailed(String code,String reason);

    void onError(Object exceptionObj);


}
