/*
 * Declares callbacks for one permission request: a result, or a lasting denial.
 */
package com.iqiyi.selmeno;

public interface PermissionCallback {
    void onPermissionResult(String permission, boolean result, boolean show);
    void onPermissionDenied(boolean show, boolean tip);
}
