/*
 * Base class for the steps of a multi-step profile editor hosted by MultiEditInfoActivity. On
 * attach it keeps the host as that activity, and once the view exists it applies the theme.
 * saveProfile sends a single field update to the server behind a loading bar. On success it writes
 * the non-empty fields into a copy of the stored user info and, after the success animation ends,
 * hands control to the subclass through onSaveComplete.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

public abstract class BaseEditInfoFragment extends Fragment {

    protected MultiEditInfoActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted anywhere else; subclasses
        // use this field from onCreateView on, so it must be set here first.
        activity = (MultiEditInfoActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeHelper.applyTheme(activity);
    }


    /**
     * Runs only after a save succeeded and the loading bar's success state has finished.
     */
    protected abstract void onSaveComplete();


    /**
     * Callers fill only the field they edit and pass "" for the rest; empty values are still sent
     * to the server but are never written to the local user info copy.
     */
    protected void saveProfile(final String nickName, final String birthday, final String gender) {
        activity.showLoadingBar(getString(R.string.psdk_tips_saving), false, true);
        UserInfoRequests.updateUserInfo(nickName, "", gender, birthday, "", "", "", "", "", "", "", new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((String) data);
            }

            public void handleSuccess(String response) {
                // The response can arrive after the fragment is detached; returning here avoids
                // getString and activity calls on a dead fragment.
                if (!isAdded()) {
                    return;
                }
                // Anything but the literal "success" is a failure. A response starting with
                // "P00181" carries its message after the first '#' and is shown in a dialog; with
                // no '#', indexOf gives -1 and the whole string is shown.
                if (TextUtils.isEmpty(response) || !response.equals("success")) {
                    if (response != null && response.startsWith("P00181")) {
                        int index = response.indexOf("#");
                        activity.dismissLoadingBar();
                        DialogHelper.showDismissableDialog(activity, response.substring(index + 1), null);
                    } else {
                        activity.dismissLoadingBar(false, response, null);
                    }

                    return;
                }

                activity.dismissLoadingBar(true, "保存成功", new CircleLoadingDrawable.StateListener() {
                    @Override
                    public void onStateChanged(int state, int lastState, boolean shouldRemove) {
                        // Go on to the next step once the success state has finished
                        if (shouldRemove && lastState == 2) {
                            onSaveComplete();
                        }
                    }
                });
                // The local profile is updated on a copy that is stored back whole, so only the
                // non-empty arguments change; for example a birthday save leaves uname and gender
                // untouched.
                UserInfo userInfo = PassportManager2.getUserInfoCopy();
                if (!TextUtils.isEmpty(nickName)) {
                    userInfo.getLoginResponse().uname = nickName;
                }
                if (!TextUtils.isEmpty(birthday)) {
                    userInfo.getLoginResponse().birthday = birthday;
                }
                if (!TextUtils.isEmpty(gender)) {
                    userInfo.getLoginResponse().gender = gender;
                }
                PassportManager2.setUserInfo(userInfo);
            }


            @Override
            public void onFailure(Object data) {
                if (!isAdded()) {
                    return;
                }
                // Covers transport failures only; server-side rejections arrive through onSuccess.
                activity.dismissLoadingBar(false, getString(R.string.psdk_tips_network_fail_and_try), null);
            }
        });
    }

}
