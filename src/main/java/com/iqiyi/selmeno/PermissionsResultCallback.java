package com.iqiyi.selmeno;

public interface PermissionsResultCallback {
    /**
     * grantResults are index-aligned with permissions, for requests of one or several permissions.
     */
    void onPermissionsResult(String[] permissions, int[] grantResults, int requestCode);
}
