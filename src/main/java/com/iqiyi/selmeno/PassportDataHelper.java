/*
 * Fetches one value from the passport module with bean code 102 and returns it cast to String.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.model.PassportExBean;

public class PassportDataHelper {
    public static String getPassportValue(){
        PassportExBean passportExBean = PassportExBean.obtain(102);
        return (String) PassportManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
    }
}
