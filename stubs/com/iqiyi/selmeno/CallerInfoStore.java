// Stand-in for the details of the apps authorized to log in through this one, which come with the
// interflow server's caller list (not rebuilt): no caller's details are known, so the authorization
// page shows the app's own name with the default icon.
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;

public class CallerInfoStore {
    public static CallerInfo getCallerInfo(String packageName) {
        return null;
    }
}
