package com.iqiyi.passportsdk.mdevice;

/**
 * Where a password change was started from (0 login page, 1 and 5 the password login page, 4 the
 * account page...). The modify-password pages read from to decide where the flow goes.
 */
public class ModifyPwdCall {
    public int from;

    public static ModifyPwdCall create(int from) {
        ModifyPwdCall call = new ModifyPwdCall();
        call.from = from;
        return call;
    }
}
