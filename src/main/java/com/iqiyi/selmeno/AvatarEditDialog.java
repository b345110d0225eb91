/*
 * Shows a half-screen dialog that previews one chosen avatar image file and uploads it when the
 * user taps save. The local path arrives as the "lite_key_url" argument and is read in onCreate.
 * It then drives both the preview and the upload. Tapping the avatar dismisses this dialog and
 * opens the legacy photo picker with origin 102, which routes a chosen path back into a new
 * AvatarEditDialog. Upload results come back as messages on uploadHandler. It hides the loading
 * bar, stores the new icon URL in the user info and picks the next step of the profile flow.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

public class AvatarEditDialog extends BaseLiteDialogFragment {
    /**
     * Local file path of the image to preview and upload. Null or empty means no image has been
     * chosen yet.
     */
    private String avatarUrl;
    private View contentView;
    private ImageView closeView;
    private AvatarImageView avatarView;
    private TextView saveView;

    public static void showAvatarDialog(FragmentActivity activity, String url) {
        AvatarEditDialog dialog = newInstance(url);
        dialog.show(activity.getSupportFragmentManager(), "LiteSingeAvatarUI");
    }

    /**
     * Puts the path in the fragment arguments so it is still there when the framework recreates
     * the fragment.
     */
    public static AvatarEditDialog newInstance(String url) {
        Bundle data = new Bundle();
        data.putString("lite_key_url", url);
        AvatarEditDialog dialog = new AvatarEditDialog();
        dialog.setArguments(data);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            avatarUrl = arguments.getString("lite_key_url");
        }
    }

    private View createContentView() {
        return View.inflate(liteActivity, R.layout.psdk_half_info_single_avatar, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = createContentView();
        closeView = (ImageView) contentView.findViewById(R.id.psdk_half_info_close);
        avatarView = (AvatarImageView) contentView.findViewById(R.id.psdk_half_info_avatar);
        saveView = (TextView) contentView.findViewById(R.id.psdk_half_info_save);
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageURI(Uri.parse("file://" + avatarUrl));
            saveView.setEnabled(true);
        } else {
            avatarView.setImageResource(R.drawable.psdk_half_info_upload_img);
        }
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAvatar(avatarUrl);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoSelect();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseAvatar();
            }
        });

        return createDialog(contentView);
    }

    /**
     * Does nothing for an empty path. Otherwise it shows the loading bar and starts the request
     * with the login response's cookie_qencry value, leaving the outcome to uploadHandler. The
     * user info comes from the passport module for request 101. It must have a login response,
     * since both are dereferenced without checks.
     */
    private void uploadAvatar(String path) {
        if (!TextUtils.isEmpty(path)) {
            PicUrlLoader picUrlLoader = new PicUrlLoader();
            picUrlLoader.setHandler(uploadHandler);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            showLoading();
            UserInfo userInfo = (UserInfo) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
            picUrlLoader.requestPicUrl(path, userInfo.getLoginResponse().cookie_qencry);
        }
    }


    /**
     * Bound to the main looper, so results posted by the loader are handled on the UI thread,
     * where views and toasts are touched. Nothing runs while liteActivity is null. what 1 carries
     * the uploaded icon URL in obj, what 2 carries an error that may be a String, and any other
     * value only hides the loading bar.
     */
    private Handler uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (liteActivity != null) {
                String strUrl;
                switch (msg.what) {
                    case 1:
                        hideLoading();
                        PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_tips_upload_avator_success);
                        strUrl = (String) msg.obj;
                        // The icon is stored before onUploadSuccess, which may dismiss this dialog
                        // or finish the activity.
                        updateLocalIcon(strUrl);
                        onUploadSuccess();
                        break;
                    case 2:
                        hideLoading();
                        // P00181 errors carry the message to show after '#'
                        if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                            strUrl = (String) msg.obj;
                            // If '#' is absent, indexOf returns -1 and substring(0) shows the
                            // whole string, code included.
                            int pos = strUrl.indexOf("#");
                            DialogHelper.showSimpleDialog(liteActivity, strUrl.substring(pos + 1), null);
                        } else {
                            PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_tips_upload_avator_failure);
                        }
                        break;
                    default:
                        hideLoading();
                        break;
                }
            }
        }
    };

    /**
     * Edits a copy of the user info and writes it back through setUserInfo. Without a login
     * response the icon is not set, but the copy is still saved.
     */
    public void updateLocalIcon(String avatarUrl) {
        UserInfo userInfo = PassportManager2.getUserInfoCopy();
        if (userInfo.getLoginResponse() != null) {
            userInfo.getLoginResponse().icon = avatarUrl;
        }
        PassportManager2.setUserInfo(userInfo);
    }

    /**
     * Dismisses first so the picker takes this dialog's place. Origin 102 makes the legacy picker
     * reopen an AvatarEditDialog with the chosen path.
     */
    private void openPhotoSelect() {
        dismiss();
        PhotoSelectDialogLegacy.showPhotoSelect(liteActivity, 102);
    }

    /**
     * Clears the avatar flag. With auto login it finishes with callback. Otherwise it opens the
     * gender dialog, then the birth date dialog, whichever is still needed first, and finishes
     * with callback when neither is.
     */
    private void onUploadSuccess() {
        LiteSelfInfoHelper.setAvatarFlag(false);
        if (AccountManager.getInstance().isAutoLogin()) {
                finishAndCallback();
        } else if (LiteSelfInfoHelper.needsGender()) {
            dismiss();
            GenderSelectDialog.show(liteActivity);
        } else if (LiteSelfInfoHelper.needsBirth()) {
            dismiss();
            BirthDateDialog.openBirthDialog(liteActivity);
        } else {
            finishAndCallback();
        }
    }

    @Override
    public void showLoading() {
        // Only blocks clicks. hideLoading restores them and also enables save, so the user can tap
        // it again after a failed upload.
        saveView.setClickable(false);
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void hideLoading() {
        saveView.setEnabled(true);
        saveView.setClickable(true);
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void onCloseRequested() {
        onCloseAvatar();
    }

    /**
     * Closing, by button or by request, finishes the whole activity, not just this dialog.
     */
    private void onCloseAvatar() {
        finishActivity();
    }
}
