/*
 * Hosts runtime permission requests and forwards activity results to a listener set from outside.
 * requestPermission answers at once when the permission is already held; otherwise it stores the
 * callback, the permission and whether a rationale would show, then asks the system.
 * requestPermissions stores a callback for several permissions instead. onRequestPermissionsResult
 * routes the answer to the waiting callback and clears it after one delivery.
 */
package com.iqiyi.selmeno;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

public class PermissionActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private PermissionCallback permissionCallback;
    private PermissionsResultCallback multiPermissionCallback;
    private String pendingPermission;
    /**
     * Rationale flag read before the request; onRequestPermissionsResult compares it with the
     * value read after the answer.
     */
    private boolean showRationale;

    private ActivityResultListener resultListener;

    /**
     * The result reaches multiPermissionCallback whatever the number of permissions asked for; a
     * one-permission result goes to the single-permission path only while no such callback waits.
     */
    public void requestPermissions(int requestCode, String[] permissions, PermissionsResultCallback callback) {
        multiPermissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    public void requestPermission(String permission, int requestCode, PermissionCallback callback) {
        String[] permissions = new String[] { permission };
        if (PermissionUtil.hasPermission(this, permission)) {
            // Already granted: the callback is answered synchronously with show false, and no
            // request reaches the system.
            callback.onPermissionResult(permission, true, false);
        } else {
            permissionCallback = callback;
            pendingPermission = permission;
            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, pendingPermission);
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    public void setResultListener(ActivityResultListener resultListener){
        this.resultListener = resultListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so fragments hosted here still receive their results before the
        // listener is called.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty answer is ignored, and the waiting callbacks stay set.
        if (permissions.length <= 0 || grantResults.length <= 0) {
            return;
        }
        if (permissions.length == 1 && multiPermissionCallback == null) {
            if (permissionCallback != null) {
                boolean result = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // Read again after the answer. A denial with this false is taken as permanent, and
                // onPermissionDenied gets the flag read before the request instead.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, pendingPermission);
                if (result || showRationale) {
                    permissionCallback.onPermissionResult(permissions[0], result, true);
                } else{//权限被拒绝且不再询问
                    permissionCallback.onPermissionDenied(this.showRationale, false);
                }
                // Cleared so a later answer cannot reach the same callback twice.
                permissionCallback = null;
            }
        } else {
            if (multiPermissionCallback != null) {
                multiPermissionCallback.onPermissionsResult(permissions, grantResults, requestCode);
                multiPermissionCallback = null;
            }
        }
    }
}
