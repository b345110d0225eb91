/*
 * Base activity for account screens that bundles shared behaviour: routing to login pages, one
 * reusable loading dialog, a one-permission-at-a-time request flow, and pausing and resuming
 * animations registered through collectAnimatables. Collected animations are held weakly; onResume
 * starts them and onPause stops them, and the same two callbacks attach and detach this activity
 * from the storage listener. checkPermission must run before onRequestPermissionsResult, because
 * it stores the callback, the permission name and the rationale flag that the result handler
 * reads. The loading dialog is created on first show and dropped when a showing dialog is
 * dismissed, so the next show builds a new one.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 作用：封装了账号系统的通用功能
 */
public abstract class AccountBaseActivity extends FragmentActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, AvatarImageView.AnimatableCollector {
    protected static final String TAG = "AccountBaseActivity";
    private LoadingDialog mLoadingBar;
    private PermissionResultCallback mCallback;
    private String mPermissionLastRequested;
    /**
     * Rationale flag read just before the permission request; it is later passed as prevRequested
     * so the callback can compare it with the value after the user answers.
     */
    private boolean mShouldShowBeforeRequest;

    /**
     * Weak references keep this set from holding animations alive on its own; every access here
     * synchronizes on the set itself.
     */
    Set<WeakReference<Animatable>> mWeakReferences = new HashSet<WeakReference<Animatable>>();

    public interface PermissionResultCallback {
        void onPermissionResult(String permission, boolean isGranted, boolean isRefreshUI);

        /**
         * From this class, prevRequested gets the rationale flag captured before the request and
         * currRequested the flag after it, which is always false at the only call site.
         */
        void onPermissionDenied(boolean prevRequested, boolean currRequested);
    }

    public void jumpToSmsVerifyPage(Context context, int fromWhereType,
                                    boolean jumpToInputPhonePage, Bundle extraBundle){
        // Starts the login activity with page code 36 and passes extraBundle through.
        PassportHelper.startLoginActivityWithBundle(context, 36, extraBundle, false, -1);
    }

    /**
     * Page id 6000 leads to the phone verification jump and 6001 to the new-device jump; any other
     * id does nothing.
     */
    public void jumpToPageId(int pageId){
        switch (pageId) {
            case 6000:// 验证手机
                jumpToVerifyPhonePage();
                break;
            case 6001:
                jumpToNewDevicePage();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到验证手机
     */
    private void jumpToVerifyPhonePage() {
        // Both flags are set on the shared AccountManager before the login activity starts; this
        // activity then finishes with the slide transition from the overridden finish.
        AccountManager.getInstance().setBindPhone(true);
        AccountManager.getInstance().setFastLogin(false);
        PassportHelper.startLoginActivity(this, 16, false, -1);
        finish();
    }

    /**
     * 跳转到新设备上线
     */
    private void jumpToNewDevicePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        PassportHelper.startLoginActivity(this, 9,  false,-1);
        finish();
    }

    /**
     * 重新启动已收集的动画
     */
    @Override
    public void onResume() {
        super.onResume();
        PassportManager2.getStorage().listener().onAttach((Context) this);
        synchronized (mWeakReferences) {
            // Entries whose animatable is already cleared are skipped here and are only pruned on
            // the next collectAnimatables call.
            for (WeakReference<Animatable> ref : mWeakReferences) {
                Animatable animatable = ref.get();
                if (animatable != null) {
                    animatable.start();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        PassportManager2.getStorage().listener().onDetach((Context) this);
        synchronized (mWeakReferences) {
            for (WeakReference<Animatable> ref : mWeakReferences) {
                Animatable animatable = ref.get();
                if (animatable != null) {
                    animatable.stop();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results carrying data are handled; the "token" extra is stored as the
        // region code before dispatch, so codes 30000 and 30001 send it with different phone
        // numbers and 30003 confirms registration, while any other code only stores it.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String areaCode = data.getStringExtra("token");
            LoginSessionStore.getInstance().setRegionCode(areaCode);
            switch (requestCode) {
                case 30000:
                    FingerLoginHelper.requestSmsVerifyCodeWithArea(this, LoginUserUtils.getPhone(), areaCode,
                            32, "rpage");
                    break;
                case 30001:
                    FingerLoginHelper.requestSmsVerifyCodeWithArea(this, LoginUserUtils.getFingerPhoneNum(), areaCode,
                            33, "rpage");
                    break;
                case 30003:
                    RegisterLoginHelper.getInstance().confirmRegister(this);
                    break;
            }
        }
    }

    /**
     * Returns an empty page id by default; subclasses can override it.
     */
    public String getRpage(){

        return "";
    }

    @Override
    public void collectAnimatables(Animatable animatable) {
        // Cleared references are pruned on each add so dead entries do not pile up; e.g. a set of
        // 3 with 2 cleared holds 2 after the add. WeakReference compares by identity, so adding
        // the same animatable twice keeps two entries and it is started twice.
        synchronized (mWeakReferences) {
            Iterator<WeakReference<Animatable>> iter = mWeakReferences.iterator();
            while (iter.hasNext()) {
                WeakReference<Animatable> ref = iter.next();
                Animatable anim = ref.get();
                if (anim == null) {
                    // drop references whose animatable has already been collected
                    iter.remove();
                }
            }
            mWeakReferences.add(new WeakReference<Animatable>(animatable));
        }
    }


    public void showLoginLoadingBar(String text) {
        // Login variant: the dialog can be cancelled and uses the custom layout.
        showLoadingBar(text, true, true);
    }

    public void showLoadingBar(String text, boolean cancelable, boolean isCustomLayoutEnable) {
        // A null or empty text falls back to the loading-wait string.
        if (StringUtils.isEmpty(text)) {
            text = getString(org.velreren.android.video.ui.account.R.string.psdk_loading_wait);
        }

        try {
            if (mLoadingBar == null) {
                mLoadingBar = new LoadingDialog(this);
            }
            mLoadingBar.getWindow().setGravity(Gravity.CENTER);
            mLoadingBar.setCustomLayout(isCustomLayoutEnable);
            mLoadingBar.setMessage(text);
            mLoadingBar.setCancelable(cancelable);
            mLoadingBar.setCanceledOnTouchOutside(false);
            if (!StringUtils.isEmpty(text)) {
                mLoadingBar.setMessage(text);
            }
            mLoadingBar.show();
        } catch (Exception e) {
            // Any exception while building or showing the dialog is logged and not rethrown.
            SdkLogger.log(TAG, e.getMessage());
        }
    }

    public void dismissLoadingBar() {
        // Only a showing dialog is dismissed and released; one that exists but is hidden is kept
        // and reused by the next show.
        if (mLoadingBar != null && mLoadingBar.isShowing()) {
            mLoadingBar.dismiss();
            mLoadingBar = null;
        }
    }

    /**
     * Does not dismiss directly: hands the outcome and listener to the dialog's watchResult, does
     * nothing when no dialog is showing, and keeps mLoadingBar set.
     */
    public void dismissLoadingBar(boolean success, String failedTips,CircleLoadingDrawable.StateListener listener){
        if(mLoadingBar!=null && mLoadingBar.isShowing()) {
            mLoadingBar.watchResult(success, failedTips, listener);
        }

    }

    /**
     * The callback is stored first. If the permission is held, onPermissionResult fires at once
     * with isRefreshUI false; otherwise the permission and its rationale flag are remembered and
     * the system request is made. A second call before the result overwrites both.
     */
    public void checkPermission(String permission, final int requestCode, PermissionResultCallback callback) {
        mCallback = callback;
        String[] permissions = new String[]{permission};
        if (PermissionUtil.hasPermission(this, permission)) {
            mCallback.onPermissionResult(permission, true, false);
        } else {
            mPermissionLastRequested = permission;
            mShouldShowBeforeRequest = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    mPermissionLastRequested);

            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No callback or empty result arrays means nothing is reported.
        if (mCallback == null || (permissions == null || permissions.length <= 0) || (grantResults == null || grantResults.length <= 0)) {
            return;
        }
        // Only the first entry is read, matching the single-permission array built by
        // checkPermission.
        boolean isAccessFineLocationGranted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        boolean shouldShowRequestPermissionRational = ActivityCompat.shouldShowRequestPermissionRationale(this, mPermissionLastRequested);
        // Denied with the rationale now false calls onPermissionDenied; granted, or denied while
        // the rationale is still true, calls onPermissionResult with isRefreshUI true. E.g. denied
        // with rationale true before and false after gives onPermissionDenied(true, false).
        if (!isAccessFineLocationGranted && !shouldShowRequestPermissionRational) {
            mCallback.onPermissionDenied(mShouldShowBeforeRequest, shouldShowRequestPermissionRational);
        } else {
            mCallback.onPermissionResult(permissions[0], isAccessFineLocationGranted, true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(org.velreren.widget.R.anim.slide_in_front_global,
                org.velreren.widget.R.anim.slide_out_right_global);
    }

    /**
     * Same as finish() but with a caller-chosen transition.
     */
    public void finish(int enterAnim, int exitAnim) {
        super.finish();
        this.overridePendingTransition(enterAnim, exitAnim);
    }
}
