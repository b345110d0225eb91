/*
 * Carries a result bundle, a success flag and an untyped callback object. The constructor always
 * overwrites the field's default of true.
 */
package com.iqiyi.passportsdkagent.client.login;

import android.os.Bundle;

public class GetQiyiUserInfoEvent {
    public boolean isSuccess = true;
    public Bundle bundle;
    public Object callback;

    public GetQiyiUserInfoEvent(Bundle bundle, boolean success,Object callback) {
        isSuccess = success;
        this.bundle = bundle;
        this.callback = callback;
    }
}
