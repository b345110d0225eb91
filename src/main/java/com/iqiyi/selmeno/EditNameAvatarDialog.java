/*
 * Lets the user set a nickname and an avatar, either by typing a name and picking a photo or by
 * importing both from a QQ or WeChat account. Both import paths fill the name field, download the
 * remote image into a temp file and upload it through PicUrlLoader. The upload result reaches
 * uiHandler as what 1 (new icon URL) or what 2 (failure). Save is enabled only while iconSaved is
 * true and the name is non-empty. A save click checks the length, sends updatePersonalInfo and, on
 * success, proceedToNext moves on to the gender or birth-date steps. avatarUrl and iconSaved
 * survive recreation through saved state, and onDestroyView removes the temp files and the WeChat
 * receiver.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.velreren.android.video.ui.account.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class EditNameAvatarDialog extends BaseLiteDialogFragment implements AvatarEditCallback {

    protected View dialogView;

    protected View saveButton;

    private ImageView closeButton;

    private AvatarImageView avatarView;

    /**
     * Becomes true when an avatar already exists, either from a non-empty argument URL or from a
     * successful upload. It is persisted in onSaveInstanceState so the save-button rule holds
     * after recreation.
     */
    private boolean iconSaved;

    /**
     * URL of the current avatar. handleClose passes it back to DefaultInfoDialog.
     */
    private String avatarUrl;

    private NicknameEditHelper editHelper;

    /**
     * These keys name the temp image files that the QQ and WeChat import paths write;
     * onDestroyView clears files under both keys.
     */
    private String qqTempImageKey = "qqImgTemp";
    private String wxTempImageKey = "wxImgTemp";

    private String qqImagePath;
    private String wxImagePath;

    /**
     * Created lazily on the first WeChat login tap, so repeated taps register at most one
     * receiver.
     */
    private WxCodeReceiver wxCodeReceiver;

    /**
     * Holds the dialog only weakly, so a pending QQ request does not keep a dismissed dialog
     * alive. Every callback returns silently once the dialog has been collected.
     */
    static class QqLoginCallback implements ResponseCallback<Bundle> {
        private WeakReference<EditNameAvatarDialog> dialogRef;

        public QqLoginCallback(EditNameAvatarDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            EditNameAvatarDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            // A null bundle is treated as an auth error. The loading state started by startQqLogin
            // is cleared first.
            if (bundle == null) {
                dialog.hideLoading();
                PassportManager2.getNetwork().showToast(dialog.liteActivity, R.string.psdk_auth_err);
                return;
            }

            final EditNameAvatarDialog target = dialog;
            String nickname = bundle.getString("nickname");
            // The value under "figureurl_qq_2" is used as the image URL to download.
            final String figureImageUrl = bundle.getString("figureurl_qq_2");
            target.editHelper.nameEdit.setText(nickname);
            // Puts the cursor after the imported name so typing continues at the end.
            target.editHelper.nameEdit.setSelection(target.editHelper.nameEdit.length());
            PassportManager2.getNetwork().loadBitmap(target.liteActivity, figureImageUrl, true, new ImageLoaderBase.ImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap, String data) {
                    // The downloaded bitmap is written to the QQ temp path, and the upload starts
                    // only if a path was obtained. Its result goes to uiHandler, which clears the
                    // loading state.
                    target.qqImagePath = ImageFileUtils.obtainImageSavePath(target.liteActivity, target.qqTempImageKey);
                    BitmapUtils.saveBitmap(target.qqImagePath, bitmap);
                    if (!TextUtils.isEmpty(target.qqImagePath)) {
                        PicUrlLoader loader = new PicUrlLoader();
                        loader.setHandler(target.uiHandler);
                        loader.requestPicUrl(target.qqImagePath, LoginUserUtils.getAuthCookie());
                    }
                }

                @Override
                public void onError(int reason) {
                    target.hideLoading();
                    PassportManager2.getNetwork().showToast(target.liteActivity, R.string.psdk_auth_err);
                }
            });
        }

        @Override
        public void onFailure(Object error) {
            EditNameAvatarDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            dialog.hideLoading();
        }
    }

    /**
     * Bound to the main looper so upload results update views on the UI thread. Messages are
     * ignored once liteActivity is null.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (liteActivity == null) return;
            switch (msg.what) {
                case 1:
                    hideLoading();
                    PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_tips_upload_avator_success);
                    LiteSelfInfoHelper.setAvatarFlag(false);
                    // msg.obj carries the uploaded icon URL. It is written into a copy of the user
                    // info, which is then set back so the stored user record shows the new icon.
                    String iconUrl = (String) msg.obj;
                    final UserInfo qqSuccessUserInfo = PassportManager2.getUserInfoCopy();
                    if (qqSuccessUserInfo.getLoginResponse() != null) {
                        qqSuccessUserInfo.getLoginResponse().icon = iconUrl;
                    }
                    PassportManager2.setUserInfo(qqSuccessUserInfo);
                    avatarView.setImageURI(Uri.parse(iconUrl));
                    avatarUrl = iconUrl;

                    // Marks an avatar as present so updateSaveButton can enable save once a name
                    // exists.
                    iconSaved = true;
                    updateSaveButton();
                    break;
                case 2:
                    hideLoading();
                    // Failure text starting with "P00181" is shown in a dialog as the part after
                    // the first "#", so "P00181#abc" shows "abc". If there is no "#", indexOf
                    // returns -1 and the whole string is shown.
                    if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                        String code181 = (String) msg.obj;
                        int splitIndex = code181.indexOf("#");
                        DialogHelper.showSimpleDialog(liteActivity, code181.substring(splitIndex + 1), null);
                        return;
                    }
                    PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_tips_upload_avator_failure);
                    break;
            }
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PingbackSender2.sendActPageSeat("psprt_nkic_ok", getPingbackPage());
            final String nickname = editHelper.nameEdit.getText().toString();
            boolean valid;
            int nlen = nickname.length();
            // Accepted lengths are 4 to 30 chars inclusive. For example, "abc" (3) is rejected
            // with a toast, 30 chars pass and 31 are rejected.
            if (nlen < 4 || nlen > 30) {
                valid = false;
                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_half_info_nickname_must_be_legal);
            } else {
                valid = true;
            }

            if (!valid) return;

            showLoading();
            // Only the nickname is sent; every other field goes as an empty string.
            UserInfoRequests.updatePersonalInfo(nickname,
                    "", "", "", "", "", "", "", "", "", "",
                    new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            handleResult(response);
                        }

                        public void handleResult(String response) {
                            // The response can arrive after the fragment is removed; in that case
                            // nothing touches liteActivity or the views.
                            if (!isAdded()) {
                                return;
                            }
                            hideLoading();
                            // Outcomes are: "success" stores the name and moves on; "P00181…"
                            // shows the text after "#"; "P00600" reveals the already-used label;
                            // an empty reply shows a generic failure toast; any other reply is
                            // shown as the toast text itself.
                            if (!TextUtils.isEmpty(response) && response.equals("success")) {
                                // Marking the helper valid makes handleClose finish the activity
                                // instead of returning to DefaultInfoDialog.
                                editHelper.setValid(true);
                                UserInfo userInfo = PassportManager2.getUserInfoCopy();
                                userInfo.getLoginResponse().uname = nickname;
                                PassportManager2.setUserInfo(userInfo);
                                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_half_info_save_success);
                                proceedToNext();
                            } else if (response != null && response.startsWith("P00181")) {
                                int splitIndex = response.indexOf("#");
                                DialogHelper.showSimpleDialog(liteActivity, response.substring(splitIndex + 1), null);

                            } else if ("P00600".equals(response)) {
                                editHelper.alreadyUsedView.setVisibility(View.VISIBLE);
                            } else if (TextUtils.isEmpty(response)) {
                                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_half_info_save_failed);
                            } else {
                                PassportManager2.getNetwork().showToast(liteActivity, response);
                            }
                        }

                        @Override
                        public void onFailure(Object error) {
                            if (!isAdded()) {
                                return;
                            }
                            hideLoading();
                            PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_tips_network_fail_and_try);
                        }
                    });
        }
    };

    public static void show(FragmentActivity activity, @Nullable String avatarUrl) {
        EditNameAvatarDialog dialog = newInstance(avatarUrl);
        dialog.show(activity.getSupportFragmentManager(), "LiteEditInfoUINew");
    }

    public static EditNameAvatarDialog newInstance(String avatarUrl) {
        Bundle args = new Bundle();
        // Uses the same key that onSaveInstanceState writes, so onCreate reads one key from either
        // source.
        args.putString("lite_key_url", avatarUrl);

        EditNameAvatarDialog dialog = new EditNameAvatarDialog();
        dialog.setArguments(args);
        return dialog;
    }

    protected View createContentView() {
        return View.inflate(liteActivity, R.layout.psdk_half_info_name_and_avater, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads only the URL from arguments. Recreation reads saved state, which
        // also restores iconSaved, something the arguments do not carry.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                avatarUrl = args.getString("lite_key_url");
            }
        } else {
            avatarUrl = savedInstanceState.getString("lite_key_url");
            iconSaved = savedInstanceState.getBoolean("icon_saved");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lite_key_url", avatarUrl);
        outState.putBoolean("icon_saved", iconSaved);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = createContentView();
        closeButton = (ImageView) dialogView.findViewById(R.id.psdk_half_info_close);
        avatarView = (AvatarImageView) dialogView.findViewById(R.id.psdk_half_info_avatar);
        saveButton = dialogView.findViewById(R.id.psdk_half_info_save);

        View inlineNicknameEdit = dialogView.findViewById(R.id.psdk_half_info_nickanme);
        // INVISIBLE hides this view but keeps its layout space.
        inlineNicknameEdit.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(saveClickListener);
        // Save starts disabled; updateSaveButton enables it once an avatar and a name are both
        // present.
        saveButton.setEnabled(false);
        // The helper is created before its views are assigned; setupEditText is called only after
        // all four are set.
        editHelper = new NicknameEditHelper(liteActivity, this);

        // A non-empty starting URL counts as a saved avatar, so typing a name alone will enable
        // save.
        if (TextUtils.isEmpty(avatarUrl) == false) {
            iconSaved = true;
            avatarView.setImageURI(Uri.parse(avatarUrl));
        } else {
            avatarView.setImageResource(R.drawable.psdk_half_info_upload_img);
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is dismissed and the photo picker opens in its place; nothing here
                // reopens this dialog.
                dismiss();
                PhotoSelectDialog.showPhotoSelect(liteActivity, 1000);
            }
        });

        editHelper.countView = (TextView) dialogView.findViewById(R.id.psdk_half_info_edit_count);
        editHelper.deleteView = (ImageView) dialogView.findViewById(R.id.psdk_half_info_edit_delete);
        editHelper.alreadyUsedView = (TextView) dialogView.findViewById(R.id.psdk_half_info_nickname_already_used);
        editHelper.nameEdit = (EditText) dialogView.findViewById(R.id.psdk_half_info_edit_name);
        editHelper.setupEditText();

        editHelper.nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("psprt_nkname", getPingbackPage());
            }
        });
        editHelper.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the name also hides the delete icon and the character counter.
                editHelper.nameEdit.setText("");
                editHelper.deleteView.setVisibility(View.INVISIBLE);
                editHelper.countView.setVisibility(View.INVISIBLE);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("psprt_close", getPingbackPage());
                handleClose();
            }
        });
        // The QQ entry is wired only when QQ login is available; otherwise it is removed from the
        // layout.
        if (PassportManager2.getStorage().sdkLogin().isQqAvailable(liteActivity)) {
            dialogView.findViewById(R.id.psdk_half_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender2.sendActPageSeat("psprt_nkic_qq", getPingbackPage());
                    startQqLogin();
                }
            });
        } else {
            dialogView.findViewById(R.id.psdk_half_qq).setVisibility(View.GONE);
        }
        boolean wxLoginEnabled = PassportManager2.getStorage().sdkLogin().isWeixinLoginEnabled();
        String appId = PassportManager2.getStorage().sdkLogin().getWeixinAppId();
        // The API is registered with the configured app id before checking installation. The entry
        // is hidden unless the app is installed and WeChat login is enabled.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(liteActivity, appId, true);
        wxApi.registerApp(appId);
        final boolean hideWxEntry = !wxApi.isWXAppInstalled() || !wxLoginEnabled;
        if (hideWxEntry) {
            dialogView.findViewById(R.id.psdk_half_wx).setVisibility(View.GONE);
        } else {
            dialogView.findViewById(R.id.psdk_half_wx).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.psdk_half_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWxLogin();
                }
            });
        }

        ThemeHelper.applyTheme(dialogView);
        reportPage();
        return createDialog(dialogView);
    }

    private void startWxLogin() {
        // Without network info the user gets a toast and no login is started.
        if (StringUtils5.getNetworkInfo(liteActivity) == null) {
            PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        AccountManager.getInstance().setErrorCode(AccountManager.Code.of(2));
        PassportHelper.startWeixinLogin(liteActivity);
        // The receiver is registered on the app-context local broadcast manager for the code
        // action, and the login code arrives through onReceive.
        if (wxCodeReceiver == null) {
            wxCodeReceiver = new WxCodeReceiver();
            LocalBroadcastManager localBM = LocalBroadcastManager.getInstance(PassportManager2.getAppContext());
            localBM.registerReceiver(wxCodeReceiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        }
    }

    private void fetchWxUserInfo(String wxCode) {
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        // Exchanges the login code for icon and nickname. A null map is routed to onFailure so
        // both paths dismiss the bar and show the same toast.
        ApiRequests.requestUserIconAndNickname(wxCode, new ResponseCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> response) {
                handleUserInfo(response);
            }

            public void handleUserInfo(HashMap<String, String> result) {
                liteActivity.dismissLoadingBar();
                if (result != null) {
                    String iconUrl = result.get("icon");
                    String nickname = result.get("nickname");
                    fillUserInfo(iconUrl, nickname);
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Object error) {
                liteActivity.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Fills the name, then downloads the icon, saves it to the WeChat temp path and uploads it.
     * The loading bar shown here is dismissed by uiHandler through hideLoading on both upload
     * outcomes, or directly on a download error.
     */
    private void fillUserInfo(String iconUrl, String nickname) {
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        editHelper.nameEdit.setText(nickname);
        editHelper.nameEdit.setSelection(editHelper.nameEdit.length());
        PassportManager2.getNetwork().loadBitmap(liteActivity, iconUrl, true, new ImageLoaderBase.ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap, String data) {
                wxImagePath = ImageFileUtils.obtainImageSavePath(liteActivity, wxTempImageKey);
                BitmapUtils.saveBitmap(wxImagePath, bitmap);
                if (!TextUtils.isEmpty(wxImagePath)) {
                    PicUrlLoader loader = new PicUrlLoader();
                    loader.setHandler(uiHandler);
                    loader.requestPicUrl(wxImagePath, LoginUserUtils.getAuthCookie());
                }
            }

            @Override
            public void onError(int reason) {
                liteActivity.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    class WxCodeReceiver extends BroadcastReceiver {

        private WxCodeReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing intent or a missing code is logged and reported as an auth error.
            if (intent != null) {
                String wxCode = intent.getStringExtra("code");
                if (wxCode != null) {
                    fetchWxUserInfo(wxCode);
                    return;
                }
            }
            SdkLogger.log("LiteEditInfoUINew", "intent is null or wxCode is null");
            PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_auth_err);
        }
    }

    private void startQqLogin() {
        // Loading is shown before the request; QqLoginCallback hides it on failure or on an empty
        // bundle.
        showLoading();
        PassportManager2.getStorage().sdkLogin().requestBundle(new QqLoginCallback(this));
    }

    /**
     * Clears the nickname flag first. An auto-login session finishes with its callback; otherwise
     * it opens gender, then birth date, or finishes the activity.
     */
    private void proceedToNext() {
        LiteSelfInfoHelper.setNicknameFlag(false);
        if (AccountManager.getInstance().isAutoLogin()) {
            finishAndCallback();
        } else if (LiteSelfInfoHelper.needsGender()) {
            dismiss();
            GenderSelectDialog.show(liteActivity);
        } else if (LiteSelfInfoHelper.needsBirth()) {
            dismiss();
            BirthDateDialog.openBirthDialog(liteActivity);
        } else {
            finishActivity();
        }
    }

    protected void reportPage() {
        PingbackSender2.sendAct(getPingbackPage());
    }

    /**
     * This page name tags the page report and every seat click in this dialog.
     */
    protected String getPingbackPage() {
        return "psprt_embed_nkic";
    }

    /**
     * Removes the QQ and WeChat temp image files and unregisters the WeChat receiver when the view
     * goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImageFileUtils.clearTempFiles(liteActivity, qqTempImageKey);
        ImageFileUtils.clearTempFiles(liteActivity, wxTempImageKey);
        LocalBroadcastManager localBM = LocalBroadcastManager.getInstance(PassportManager2.getAppContext());
        localBM.unregisterReceiver(wxCodeReceiver);
    }

    @Override
    public void showLoading() {
        // Makes save unclickable while a request runs, so it cannot be sent twice.
        this.saveButton.setClickable(false);
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void hideLoading() {
        // Re-setting the listener makes the view clickable again, because View.setOnClickListener
        // turns clickable on.
        this.saveButton.setOnClickListener(saveClickListener);
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void onCloseRequested() {
        handleClose();
    }

    private void handleClose() {
        // If a nickname was saved, closing ends the activity. Otherwise it returns to
        // DefaultInfoDialog with the current avatarUrl.
        hideKeyboard(editHelper.nameEdit);
        if (editHelper.isValid()) {
            finishActivity();
        } else {
            dismiss();
            DefaultInfoDialog.showWithImage(liteActivity, 200, avatarUrl);
        }
    }

    @Override
    public void updateSaveButton() {
        // Only presence is checked here; for example, iconSaved true with the name "ab" enables
        // save, and the 4–30 length rule is applied on click.
        saveButton.setEnabled(iconSaved && !TextUtils.isEmpty(editHelper.nameEdit.getText().toString()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageDiscarded() {
        //NO-OP
    }

    @Override
    public void onAvatarUrl(String url) {
        // Only the avatar flag is cleared; avatarUrl and iconSaved are not changed here.
        LiteSelfInfoHelper.setAvatarFlag(false);
    }

    @Override
    public void onNicknameChanged(String name) {
        // Every name change re-evaluates the save-button rule.
        updateSaveButton();
    }
}
