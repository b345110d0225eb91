/*
 * Answers the SDK's activity and permission callbacks, with only two of them doing anything: the
 * camera and storage results. Each shows a toast only when granted is false and never is false, so
 * a grant, or a denial with never set, stays silent. All other callbacks have empty bodies.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PermissionToastListener implements AppHost.ActivityListener {

    @Override
    public void onAttach(Context activity) {

    }

    @Override
    public void onDetach(Context activity) {

    }

    @Override
    public void attachActivity(Activity activity) {

    }

    @Override
    public void handleIntent(Intent intent, String mode) {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void onPermissionResult(Context context, boolean granted, boolean never) {

    }

    @Override
    public void onCameraPermissionResult(Context context, boolean granted, boolean never) {
        // For example, granted false with never true gives no toast, and granted false with never
        // false gives one.
        if (!granted && !never) {
            ToastUtil2.showToast(context, "因相机权限未开启，该功能尚无法使用，去设置中开启。");
        }
    }

    @Override
    public void onAdditionalPermissionResult(Context context, boolean granted, boolean never) {

    }

    @Override
    public void onStoragePermissionResult(Context context, boolean granted, boolean never) {
        if (!granted && !never) {
            ToastUtil2.showToast(context, "因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。");
        }
    }
}
