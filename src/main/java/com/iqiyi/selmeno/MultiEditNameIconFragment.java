/*
 * First editor step: choosing an avatar and a nickname. The avatar comes from
 * AvatarEditPresenter's menu, or is imported from QQ or WeChat. An import downloads the bitmap to
 * a temp file and uploads it with PicUrlLoader, which reports through uploadHandler. A successful
 * upload stores the icon URL and can enable save. Save checks the nickname length, calls
 * saveProfile and then moves to the gender step. WeChat's login code arrives by local broadcast to
 * WxCodeReceiver, which is registered on first use and removed in onDestroyView together with the
 * temp images.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.velreren.android.video.ui.account.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MultiEditNameIconFragment extends BaseEditInfoFragment implements View.OnClickListener, AvatarEditCallback {

    private String qqAvatarPath;
    /**
     * Temp file name for the QQ avatar; onDestroyView uses the same name to delete it.
     */
    private String qqImgTempName = "qqImgTemp";

    private View importQqView;

    /**
     * Owns the avatar image and nickname views plus the uploaded flag that updateSaveButton reads.
     */
    private AvatarEditPresenter nameIconHelper;
    private View importWxView;
    /**
     * Temp file name for the WeChat avatar, also cleared in onDestroyView.
     */
    private String wxImgTempName = "wxImgTemp";
    private String wxAvatarPath;

    private TextView saveButton;

    private WxCodeReceiver wxCodeReceiver;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.psdk_multieditinfo_nameicon, null);

        nameIconHelper = new AvatarEditPresenter(activity, this, this, rootView, savedInstanceState);
        // Both view fields are set on the presenter before initViews runs.
        nameIconHelper.avatarImage = (AvatarImageView) rootView.findViewById(R.id.iv_avatar);
        nameIconHelper.nameEdit = (EditText) rootView.findViewById(R.id.et_nickname);
        nameIconHelper.initViews();

        nameIconHelper.avatarImage.setOnClickListener(this);
        nameIconHelper.nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the nickname field only sends a pingback; the field keeps its normal
                // editing.
                PingbackSender2.sendActPageSeat("psprt_nkname", getStatPage());
            }
        });
        rootView.findViewById(R.id.phoneTopMyAccountBack).setOnClickListener(this);

        importQqView = rootView.findViewById(R.id.rl_importqq);
        importWxView = rootView.findViewById(R.id.rl_importwx);

        saveButton = (TextView) rootView.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);

        // Without QQ installed the import row is hidden and never gets a click listener.
        if (PassportManager2.getStorage().sdkLogin().isQqAvailable(activity)) {
            // The avatar, back, save and both import rows share this fragment's onClick, which
            // tells them apart by view id.
            importQqView.setOnClickListener(this);
        } else {
            importQqView.setVisibility(View.GONE);
        }

        // The WeChat row is shown only when login is enabled and the app is installed; the app id
        // is registered before the installed check.
        boolean wxSupport = PassportManager2.getStorage().sdkLogin().isWeixinLoginEnabled();
        String appid = PassportManager2.getStorage().sdkLogin().getWeixinAppId();
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, appid, true);
        wxApi.registerApp(appid);
        if (!wxApi.isWXAppInstalled() || !wxSupport) {
            importWxView.setVisibility(View.GONE);
        } else {
            importWxView.setVisibility(View.VISIBLE);
            importWxView.setOnClickListener(this);
        }

        return rootView;
    }

    private void saveNickname() {
        PingbackSender2.sendActPageSeat("psprt_nkic_ok", getStatPage());

        String nickname = nameIconHelper.nameEdit.getText().toString();
        // Length counts UTF-16 chars, so 3 fails, 4 and 30 pass and 31 fails; this uses the
        // untrimmed text, unlike updateSaveButton.
        boolean isNickOK = nickname.length() >= 4 && nickname.length() <= 30;
        if (!isNickOK) {
            PassportManager2.getNetwork().showToast(activity, "昵称不合法，昵称必须是4~30位字符");
        }
        if (!isNickOK) {
            return;
        }

        saveProfile(nickname, "", "");
    }

    @Override
    protected void onSaveComplete() {
        LiteSelfInfoHelper.setNicknameFlag(false);
        // Once the nickname is saved, the presenter is told to finish on back before the next step
        // is shown.
        nameIconHelper.setNeedFinishOnBack(true);
        activity.showFragment(new MultiEditGenderFragment(), "MultiEditInfoGenderUI", true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            PassportHelper.hideSoftInput(activity);

            PingbackSender2.sendActPageSeat("psprt_icon", getStatPage());

            nameIconHelper.showPopupMenu();

        } else if (v.getId() == R.id.rl_importqq) {

            PingbackSender2.sendActPageSeat("psprt_nkic_qq", getStatPage());

            loginWithQq();

        } else if (v.getId() == R.id.tv_save) {
            saveNickname();

        } else if (v.getId() == R.id.phoneTopMyAccountBack) {
            showExitDialog();

        } else if (v.getId() == R.id.rl_importwx) {

            PingbackSender2.sendActPageSeat("psprt_nkic_wx", getStatPage());

            loginWithWx();

        }

    }


    // Holds the fragment weakly so the QQ SDK callback does not leak it
    static class QqLoginCallback implements ResponseCallback {
        /**
         * Despite its name, this holds the fragment; get returns null once it is collected, and
         * each callback then does nothing.
         */
        private WeakReference<MultiEditNameIconFragment> activityRef;

        @Override
        public void onSuccess(Object data) {
            handleSuccess((Bundle) data);
        }

        public QqLoginCallback(MultiEditNameIconFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        /**
         * A null bundle ends with an auth error. Otherwise the nickname is filled in and the
         * "figureurl_qq_2" image is downloaded to the QQ temp file and uploaded with the auth
         * cookie. uploadHandler later dismisses the loading bar opened in loginWithQq.
         */
        public void handleSuccess(final Bundle values) {
            final MultiEditNameIconFragment fragment = activityRef.get();
            if (fragment == null) {
                return;
            }
            if (values == null) {
                fragment.activity.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(fragment.activity, R.string.psdk_auth_err);
                return;
            }

            String nickname = values.getString("nickname");
            final String figureurl_qq_2 = values.getString("figureurl_qq_2");

            fragment.nameIconHelper.nameEdit.setText(nickname);
            fragment.nameIconHelper.nameEdit.setSelection(fragment.nameIconHelper.nameEdit.length());
            PassportManager2.getNetwork().loadBitmap(fragment.activity, figureurl_qq_2, true, new ImageLoaderBase.ImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap, String s) {
                    fragment.qqAvatarPath = ImageFileUtils.obtainImageSavePath(fragment.activity, fragment.qqImgTempName);
                    BitmapUtils.saveBitmap(fragment.qqAvatarPath, bitmap);

                    // The upload starts only when a save path was obtained.
                    if (!ScreenshotUtil.isBlank(fragment.qqAvatarPath)) {
                        PicUrlLoader loader = new PicUrlLoader();
                        loader.setHandler(fragment.uploadHandler);
                        loader.requestPicUrl(fragment.qqAvatarPath, LoginUserUtils.getAuthCookie());
                    }
                }

                @Override
                public void onError(int i) {
                    fragment.activity.dismissLoadingBar();
                    PassportManager2.getNetwork().showToast(fragment.activity, R.string.psdk_auth_err);
                }
            });
        }

        @Override
        public void onFailure(Object data) {
            MultiEditNameIconFragment fragment = activityRef.get();
            if (fragment == null) {
                return;
            }
            fragment.activity.dismissLoadingBar();
        }
    }

    // 1: avatar uploaded, obj is the new icon url; 2: upload failed, obj may carry an error code
    private Handler uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // activity stays null until onAttach; the handler runs on the main looper, so the UI
            // calls below happen on the main thread.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Marking the avatar uploaded lets updateSaveButton enable save once a
                    // nickname is present.
                    nameIconHelper.setAvatarUploaded(true);

                    activity.dismissLoadingBar();
                    PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_upload_avator_success);
                    String url = (String) msg.obj;
                    UserInfo userInfo1 = PassportManager2.getUserInfoCopy();
                    // The icon is written only when a login response exists, but the avatar flag
                    // is cleared and the user info stored either way.
                    if (userInfo1.getLoginResponse() != null) {
                        userInfo1.getLoginResponse().icon = url;
                    }
                    LiteSelfInfoHelper.setAvatarFlag(false);
                    PassportManager2.setUserInfo(userInfo1);
                    nameIconHelper.avatarImage.setImageURI(Uri.parse(url));
                    updateSaveButton();
                    break;
                case 2:
                    activity.dismissLoadingBar();
                    // Same convention as saveProfile: after "P00181", the text following the first
                    // '#' is shown in a dialog; other failures get a generic toast.
                    if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                        String obj = (String) msg.obj;
                        int index = obj.indexOf("#");
                        DialogHelper.showDismissableDialog(activity, obj.substring(index + 1), null);
                    } else {
                        PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_upload_avator_failure);
                    }
                    break;
            }
        }
    };


    private void loginWithQq() {
        // The loading bar shown here is dismissed by QqLoginCallback on failure, a null bundle or
        // an image error, or by uploadHandler after the upload.
        activity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));

        PassportManager2.getStorage().sdkLogin().requestBundle(new QqLoginCallback(this));
    }


    private void loginWithWx() {
        // With no active network a toast is shown and no login is started.
        if (ScreenshotUtil.getActiveNetwork(activity) == null) {
            PassportManager2.getNetwork().showToast(activity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        AccountManager.getInstance().setErrorCode(AccountManager.Code.of(2));
        PassportHelper.startWeixinLogin(activity);

        // The receiver is registered once per view on the app-wide local broadcast manager, so
        // repeated taps reuse it.
        if (wxCodeReceiver == null) {
            wxCodeReceiver = new WxCodeReceiver();
            LocalBroadcastManager.getInstance(PassportManager2.getAppContext())
                    .registerReceiver(wxCodeReceiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        }

    }

    class WxCodeReceiver extends BroadcastReceiver {
        private WxCodeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing intent or a missing "code" extra is logged and reported as an auth error.
            if (intent != null) {
                String wxCode = intent.getStringExtra("code");
                if (wxCode != null) {
                    fetchWxUserInfo(wxCode);
                    return;
                }
            }
            SdkLogger.log("MultiEditInfoNameIconUI", "intent is null or wxCode is null");
            PassportManager2.getNetwork().showToast(activity, R.string.psdk_auth_err);
        }
    }

    /**
     * Trades the WeChat code for an icon URL and a nickname; a null map is handled as a failure
     * through onFailure(null).
     */
    private void fetchWxUserInfo(String wxCode) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));

        ApiRequests.requestUserIconAndNickname(wxCode, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((HashMap<String, String>) data);
            }

            public void handleSuccess(HashMap<String, String> resText) {
                // Dismissed before applyWxProfile, which opens its own loading bar for the
                // download and upload.
                activity.dismissLoadingBar();
                if (resText != null) {
                    String url = resText.get("icon");
                    String nickName = resText.get("nickname");
                    applyWxProfile(url, nickName);
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Object data) {
                activity.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(activity, activity.getString(R.string.psdk_tips_network_fail_and_try));
            }
        });
    }

    /**
     * The nickname is filled in even when the URL is blank; in that case the user is asked to
     * upload an avatar instead.
     */
    private void applyWxProfile(final String avatarUrl, String nickName) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));

        nameIconHelper.nameEdit.setText(nickName);
        nameIconHelper.nameEdit.setSelection(nameIconHelper.nameEdit.length());
        if (ScreenshotUtil.isBlank(avatarUrl)) {
            activity.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(activity, activity.getString(R.string.psdk_need_upload_avatar));
            return;
        }
        PassportManager2.getNetwork().loadBitmap(activity, avatarUrl, true, new ImageLoaderBase.ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap, String s) {
                // Overwrites the WeChat temp file; a non-blank path hands the upload to
                // PicUrlLoader, which reports to uploadHandler.
                wxAvatarPath = ImageFileUtils.obtainImageSavePath(activity, wxImgTempName);
                BitmapUtils.saveBitmap(wxAvatarPath, bitmap);

                if (!ScreenshotUtil.isBlank(wxAvatarPath)) {
                    PicUrlLoader loader = new PicUrlLoader();
                    loader.setHandler(uploadHandler);
                    loader.requestPicUrl(wxAvatarPath, LoginUserUtils.getAuthCookie());
                }
            }

            @Override
            public void onError(int i) {
                activity.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(activity, activity.getString(R.string.psdk_tips_network_fail_and_try));
            }
        });
    }

    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(getString(R.string.psdk_tips_upload_avator_going));
    }

    @Override
    public void hideLoading() {
        activity.dismissLoadingBar();
    }

    @Override
    public void updateSaveButton() {
        // Enabled only when an avatar has been uploaded and the trimmed nickname is non-empty, so
        // a nickname of only spaces keeps it disabled.
        saveButton.setEnabled(nameIconHelper.isAvatarUploaded()
                && !TextUtils.isEmpty(nameIconHelper.nameEdit.getText().toString().trim()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the presenter, which handles its own requests.
        nameIconHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageDiscarded() {
        SdkLogger.log("MultiEditInfoNameIconUI--> ", "onResultNotOK");
    }

    @Override
    public void onAvatarUrl(String avatarUrl) {
        SdkLogger.log("MultiEditInfoNameIconUI--> ", "onUploadSuccess");
    }

    @Override
    public void onNicknameChanged(String nickname) {
        updateSaveButton();
    }

    public void showExitDialog() {
        PassportHelper.hideSoftInput(activity);
        // The presenter gets the back press first; the exit dialog appears only if it declines.
        if (nameIconHelper.handleBackPress()) {
            return;
        }

        String nickName = LoginUserUtils.getUserName();
        // A null name becomes "" so the format string still fills its slot.
        if (nickName == null) {
            nickName = "";
        }
        String tips = String.format(getString(R.string.psdk_multieditinfo_exit), nickName);
        // Confirming finishes with the success toast; the other button has no listener and just
        // closes the dialog.
        DialogHelper.createTwoButtonDialog((Activity) activity, tips,
                getString(R.string.psdk_multieditinfo_exit_y),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportManager2.getNetwork().showToast(activity, R.string.psdk_phone_my_account_reg_success);
                        activity.finish();
                    }
                },
                getString(R.string.psdk_multieditinfo_exit_n),
                (View.OnClickListener) null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's state goes into the same bundle, which returns to it through its
        // constructor when the view is recreated.
        nameIconHelper.saveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PassportHelper.hideSoftInput(activity);
        // Removes the presenter's temp image and both import temp files, so each new view starts
        // without leftovers.
        nameIconHelper.clearTempImage();
        ImageFileUtils.clearTempFiles(activity, qqImgTempName);
        ImageFileUtils.clearTempFiles(activity, wxImgTempName);
        LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).unregisterReceiver(wxCodeReceiver);
        // Reset so the next view registers a fresh receiver on its first WeChat import.
        wxCodeReceiver = null;
    }


    /**
     * Every pingback in this step uses the same page name.
     */
    private String getStatPage() {
        return "psprt_nkic";
    }
}
