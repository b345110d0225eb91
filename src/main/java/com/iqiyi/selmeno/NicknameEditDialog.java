/*
 * Shows a half-screen dialog where the user types a new nickname and saves it to the server. A
 * NicknameEditHelper owns the text field and its count, delete and already-used views. It reports
 * each edit back through onNicknameChanged and holds the flag of whether a save has succeeded.
 * Saving checks the length locally and sends only the nickname through updatePersonalInfo. On
 * success it copies the nickname into the stored user info, then moves on to the gender or birth
 * date dialog or finishes the activity. Closing finishes the activity only after a successful
 * save; otherwise it opens the default info dialog.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

public class NicknameEditDialog extends BaseLiteDialogFragment implements AvatarEditCallback {
    private View contentView;
    private ImageView closeView;
    private TextView saveView;
    private NicknameEditHelper nicknameHelper;

    public static void showNicknameDialog(FragmentActivity activity) {
        NicknameEditDialog dialog = new NicknameEditDialog();
        dialog.show(activity.getSupportFragmentManager(), "LiteSingleNicknameUI");
    }

    private View buildContentView() {
        return View.inflate(liteActivity, R.layout.psdk_half_info_single_nickname, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = buildContentView();
        closeView = (ImageView) contentView.findViewById(R.id.psdk_half_info_close);
        saveView = (TextView) contentView.findViewById(R.id.psdk_half_info_save);
        saveView.setOnClickListener(saveClickListener);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClose();
            }
        });
        // The helper is created before its views are assigned. setupEditText must come after all
        // four are set, because its watcher touches them on every change.
        nicknameHelper = new NicknameEditHelper(liteActivity, this);
        nicknameHelper.countView = (TextView) contentView.findViewById(R.id.psdk_half_info_edit_count);
        nicknameHelper.deleteView = (ImageView) contentView.findViewById(R.id.psdk_half_info_edit_delete);
        nicknameHelper.alreadyUsedView = (TextView) contentView.findViewById(R.id.psdk_half_info_nickname_already_used);
        nicknameHelper.nameEdit = (EditText) contentView.findViewById(R.id.psdk_half_info_edit_name);

        nicknameHelper.setupEditText();
        nicknameHelper.nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        nicknameHelper.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also runs the watcher. The watcher reports the empty text, so
                // updateSaveButton disables save.
                nicknameHelper.nameEdit.setText("");
                nicknameHelper.deleteView.setVisibility(View.INVISIBLE);
                nicknameHelper.countView.setVisibility(View.INVISIBLE);
            }
        });

        return createDialog(contentView);
    }

    /**
     * Clears the nickname flag. With auto login it finishes with callback. Otherwise it opens the
     * gender or birth date dialog if still needed. With nothing left it finishes the activity
     * without the callback.
     */
    private void onSaveDone() {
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

    /**
     * valid becomes true only after a successful save here. Closing before that dismisses this
     * dialog and opens the default info dialog with 201 instead of ending the activity.
     */
    private void handleClose() {
        if (nicknameHelper.isValid()) {
            finishActivity();
        } else {
            dismiss();
            DefaultInfoDialog.show(liteActivity, 201);
        }
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Captured as final so the response callback writes exactly this text into the user
            // info, even if the field changes while the request runs.
            final String nickname = nicknameHelper.nameEdit.getText().toString();
            int length = nickname.length();
            // Length counts UTF-16 units. For example, 3 characters are rejected, 4 through 30
            // pass and 31 is rejected, each rejection with a toast and no request.
            if (length < 4 || length > 30) {
                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_half_info_nickname_must_be_legal);
                return;
            }

            showLoading();
            // Only the first argument, the nickname, carries a value; every other field is sent as
            // an empty string.
            UserInfoRequests.updatePersonalInfo(nickname, "", "", "", "", "",
                    "", "", "", "", "", new ResponseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((String) o);
                        }

                        public void handleResponse(String s) {
                            // The reply can arrive after the fragment has been removed. Once it is
                            // detached, every UI step is skipped.
                            if (!isAdded()) {
                                return;
                            }
                            hideLoading();
                            // Only the exact string "success" counts. P00600 reveals the
                            // already-used notice under the field, and P00181 replies show the
                            // text after '#'. Any other non-empty reply is shown itself as a
                            // toast, and an empty one shows the generic failure text.
                            if (!TextUtils.isEmpty(s) && s.equals("success")) {
                                nicknameHelper.setValid(true);
                                UserInfo userInfo = PassportManager2.getUserInfoCopy();
                                userInfo.getLoginResponse().uname = nickname;
                                PassportManager2.setUserInfo(userInfo);
                                PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_half_info_save_success);
                                onSaveDone();
                            } else if ("P00600".equals(s)) {
                                nicknameHelper.alreadyUsedView.setVisibility(View.VISIBLE);
                            } else if (s != null && s.startsWith("P00181")) {
                                // P00181 errors carry the message to show after '#'
                                int pos = s.indexOf("#");
                                DialogHelper.showSimpleDialog(liteActivity, s.substring(pos + 1), null);
                            } else {
                                if (TextUtils.isEmpty(s)) {
                                    PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_half_info_save_failed);
                                } else {
                                    PassportManager2.getNetwork().showToast(liteActivity, s);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object o) {
                            if (!isAdded()) {
                                return;
                            }
                            hideLoading();
                            PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_tips_network_fail_and_try);
                        }
                    });
        }
    };

    @Override
    public void showLoading() {
        saveView.setClickable(false);
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void hideLoading() {
        saveView.setClickable(true);
        saveView.setEnabled(true);
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void onCloseRequested() {
        handleClose();
    }

    @Override
    public void updateSaveButton() {
        // Save is enabled for any non-empty text; the 4 to 30 length rule is checked only on
        // click.
        saveView.setEnabled(!TextUtils.isEmpty(nicknameHelper.nameEdit.getText().toString()));
    }

    @Override
    public void onNicknameChanged(String n) {
        updateSaveButton();
    }

    @Override
    public void onAvatarUrl(String avatarLocalUrl) {

    }

    @Override
    public void onImageDiscarded() {

    }

}
