/*
 * Reports whether the current process holds a permission, checked against its own pid and uid. Any
 * exception counts as not granted, and every outcome is logged.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查当前进程是否拥有指定权限
 */
public class PermissionUtil {


    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        try {
            int result = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
            // Any result other than PERMISSION_GRANTED gives false.
            if (result == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            hasPermission = false;
        }

        DynamicLog.debug("PermissionUtil", "hasSelfPermission ", permission, ", hasPermission =", hasPermission);

        return hasPermission;
    }
}
