/*
 * Asks the user to choose a gender and saves it through updateUserInfo. A radio-group change sets
 * the gender value and enables save. A save click sends the value and, on "success", writes it
 * into a copy of the stored user info. The flow then moves to the birth-date dialog if that step
 * is still needed, or ends the activity. showLoading and hideLoading toggle the save button so
 * only one request runs at a time.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

public class GenderSelectDialog extends BaseLiteDialogFragment {

    private View dialogView;

    private TextView titleView;
    private ImageView closeButton;
    private RadioGroup genderGroup;
    private TextView saveButton;

    /**
     * Holds "-1" until the user checks a button. After that, the left button gives "1" and any
     * other button gives "0".
     */
    private String selectedGender = "-1";

    public static void show(FragmentActivity activity) {
        GenderSelectDialog dialog = new GenderSelectDialog();
        dialog.show(activity.getSupportFragmentManager(), "LiteGenderUI");
    }

    protected View createContentView() {
        return View.inflate(liteActivity, R.layout.psdk_half_info_gender_select, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = createContentView();
        titleView = (TextView) dialogView.findViewById(R.id.psdk_half_info_title);
        closeButton = (ImageView) dialogView.findViewById(R.id.psdk_half_info_close);
        genderGroup = (RadioGroup) dialogView.findViewById(R.id.psdk_half_info_gender_group);
        saveButton = (TextView) dialogView.findViewById(R.id.psdk_half_info_save);
        titleView.setText(R.string.psdk_half_info_select_gender_title);

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.psdk_half_info_images_left) {
                    selectedGender = "1";
                } else {
                    selectedGender = "0";
                }
                // Any choice enables save, including one restored or changed later.
                saveButton.setEnabled(true);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // The gender goes as the third argument; all other fields are empty strings.
                UserInfoRequests.updateUserInfo("", "",
                        selectedGender,
                        "", "", "", "", "", "", "", "",
                        new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                handleResult(response);
                            }

                            public void handleResult(String result) {
                                // The reply can arrive after the fragment is removed; in that case
                                // it is dropped before touching liteActivity.
                                if (!isAdded()) {
                                    return;
                                }
                                hideLoading();
                                // Only the exact reply "success" updates the stored user info and
                                // moves on. Any other non-P00181 reply, including an empty one,
                                // shows the generic failure toast.
                                if (!TextUtils.isEmpty(result) && result.equals("success")) {
                                    UserInfo userInfo = PassportManager2.getUserInfoCopy();
                                    userInfo.getLoginResponse().gender = selectedGender;
                                    PassportManager2.setUserInfo(userInfo);
                                    PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_half_info_save_success);
                                    finishGenderStep();
                                } else if (result != null && result.startsWith("P00181")) {
                                    // The text after the first "#" is shown, so "P00181#abc" shows
                                    // "abc"; with no "#", the whole string is shown.
                                    int splitIndex = result.indexOf("#");
                                    DialogHelper.showSimpleDialog(liteActivity, result.substring(splitIndex + 1), null);

                                } else {
                                    PassportManager2.getNetwork().showToast(liteActivity, R.string.psdk_half_info_save_failed);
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
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing ends the activity rather than only this dialog.
                finishActivity();
            }
        });
        return createDialog(dialogView);
    }

    /**
     * Clears the gender flag before checking the birth step, so this step is not offered again.
     */
    private void finishGenderStep() {
        LiteSelfInfoHelper.setGenderFlag(false);
        if (LiteSelfInfoHelper.needsBirth()) {
            dismiss();
            BirthDateDialog.openBirthDialog(liteActivity);
        } else {
            finishActivity();
        }
    }

    @Override
    public void showLoading() {
        // Disabling save while a request runs prevents a second request.
        saveButton.setEnabled(false);
        liteActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void hideLoading() {
        // Save is re-enabled on every outcome, so the user can retry after a failure.
        saveButton.setEnabled(true);
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void onCloseRequested() {
        finishActivity();
    }
}
