/*
 * Drives a profile edit page hosted in a LoginActivity. It loads the signed-in account's profile
 * and fills the avatar, nickname, gender, birthday and signature rows, then uploads edits through
 * UserInfoRequests. Loading runs loadPersonalData, then bindUserInfo, which snapshots the original
 * values. Each edit handler compares its field with that snapshot, sets one of four change flags
 * and enables or disables the host's shared Save button. Saving passes validateInput and saveInfo,
 * sometimes after a device-verification check, and a successful save writes the sent values back
 * into the cached UserInfo; isBaseLine switches to a variant with other pingbacks, a hidden
 * signature row and different exit routing.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

import java.util.Calendar;

/**
 * 编辑个人资料的页面
 */
public class PersonalInfoEditFragment extends PageFragment implements View.OnClickListener, AvatarEditCallback {

    /**
     * Owns the avatar image and nickname field, which are assigned to it before initViews. It also
     * serves the avatar popup menu, activity results and cleanup of the temporary image.
     */
    private AvatarEditPresenter editHelper;
    private InputMethodManager inputMethodManager;
    /**
     * Read once from the host's Bundle extra under "isBaseLine", and false when the extra is
     * missing or not a Bundle. It must be set before initPage and bindUserInfo, which both branch
     * on it.
     */
    private boolean isBaseLine;
    private View rootView = null;
    /**
     * Profile fetched by loadPersonalData. saveInfo copies the fields this page does not edit
     * (province, city, email and so on) from it, so a save relies on a completed load.
     */
    private UserInfo.LoginResponse loginResponse;
    /**
     * Set after a P00181 save reply so the next exit skips the unsaved-changes dialog.
     */
    private boolean skipExitConfirm = false;

    private SexModifyPopupWindow sexPopup;
    private DatePickerPopup datePopup;
    /**
     * Captured once in initPage and never refreshed, so its date is the fallback the date picker
     * opens on for the whole life of the page.
     */
    private Calendar calendar;

    private TextView sexText;
    private TextView birthText;
    private EditText signEdit;
    private TextView uidText;
    private LinearLayout signLayout;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_edit_personal_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        inputMethodManager = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        Object extra = host.getExtra();
        if (extra != null && extra instanceof Bundle) {
            Bundle bundle = (Bundle) extra;
            isBaseLine = bundle.getBoolean("isBaseLine", false);
        }

        // Order matters here. The helper needs avatarImage and nameEdit before initViews, and
        // bindViews must fill signEdit before setupSignInput attaches the watcher. initPage must
        // also create calendar before loaded data reaches initDatePicker.
        editHelper = new AvatarEditPresenter(host, this, this, rootView, savedInstanceState);
        editHelper.avatarImage = (AvatarImageView) rootView.findViewById(R.id.iv_avatar);
        editHelper.nameEdit = (EditText) rootView.findViewById(R.id.et_nickname);
        editHelper.initViews();

        bindViews();
        initClickListeners();
        initPage();
        loadPersonalData();
        // ADJUST_PAN pans the window so the focused field stays visible, instead of resizing the
        // layout when the keyboard opens.
        host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        updateItemVisibility();
        ThemeHelper.applyTheme(host);
    }

    /**
     * Hides the row and its divider line for each field the account reports as not editable; rows
     * are otherwise left as the layout shows them.
     */
    private void updateItemVisibility() {
        if (!PassportManager2.getAccount().isAvatarEditable()) {
            rootView.findViewById(R.id.avatar_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_avatar).setVisibility(View.GONE);
        }

        if (!PassportManager2.getAccount().isNicknameEditable()) {
            rootView.findViewById(R.id.nickname_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_nickname).setVisibility(View.GONE);
        }

        if (!PassportManager2.getAccount().isGenderEditable()) {
            rootView.findViewById(R.id.sex_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_gender).setVisibility(View.GONE);
        }

        if (!PassportManager2.getAccount().isBirthdayEditable()) {
            rootView.findViewById(R.id.birth_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_birthday).setVisibility(View.GONE);
        }

        if (!PassportManager2.getAccount().isSignEditable()) {
            rootView.findViewById(R.id.sign_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_sign).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to LoginActivity, so attaching to any other activity throws
        // ClassCastException here. Later code casts host the same way to reach the shared right
        // title button.
        this.host = (LoginActivity) context;
    }

    private void bindViews() {
        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        birthText = (TextView) rootView.findViewById(R.id.tv_birth);
        signEdit = (EditText) rootView.findViewById(R.id.et_sign);
        uidText = (TextView) rootView.findViewById(R.id.tv_uid);
        signLayout = (LinearLayout) rootView.findViewById(R.id.sign_layout);

        // The UID row is filled through a format string resource, independent of the async profile
        // load.
        uidText.setText(String.format(getString(R.string.psdk_edit_info_uid), LoginUserUtils.getUserId2()));

        bindSaveButton();
    }

    /**
     * Sets up the host's title-bar right button as this page's Save: visible, no drawable, and
     * enabled only if a change flag is already set. Because the activity owns this button, it has
     * to be rebound whenever this page becomes visible again.
     */
    private void bindSaveButton() {
        final LoginActivity activity = (LoginActivity) host;
        activity.getRightButton().setVisibility(View.VISIBLE);
        activity.getRightButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!nicknameChanged && !sexChanged && !birthdayChanged && !signChanged) {
            activity.getRightButton().setEnabled(false);
        } else {
            activity.getRightButton().setEnabled(true);
        }
        activity.getRightButton().setText("保存");
        activity.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Mainland users outside Taiwan mode go through device verification only when the
                // nickname changed; every other case saves directly. confirmExit repeats this
                // routing for its save choice.
                if (PassportManager2.getStorage().isMainlandIP() && !PassportManager2.getStorage().isTaiwanMode()) {
                    // 只有更换昵称时需要进行重验证
                    if (nicknameChanged) {
                        checkPhoneThenSave(true);
                    } else {
                        saveInfo();
                    }
                } else {
                    saveInfo();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // rebind event after pop back.
        if (!hidden) {
            // Change flags survive hiding, so the rebuilt button gets the correct enabled state.
            bindSaveButton();
        }
    }

    /**
     * Attaches the signature watcher and sends clicks from the avatar, gender, birthday, back and
     * empty-view rows to onClick. It always returns false.
     */
    public boolean initClickListeners() {
        setupSignInput();

        setClickListener(R.id.avatar_layout);
        setClickListener(R.id.sex_layout);
        setClickListener(R.id.birth_layout);
        setClickListener(R.id.phoneTitleBack);
        setClickListener(R.id.phoneEmptyLayout);
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Delegates to the avatar helper, which also received savedInstanceState in its
        // constructor.
        editHelper.saveInstanceState(outState);
    }

    /**
     * Skips ids missing from the inflated layout rather than failing on them.
     */
    private void setClickListener(int id) {
        if (rootView == null || rootView.findViewById(id) == null) {
            return;
        }
        rootView.findViewById(id).setOnClickListener(this);
    }

    private void initPage() {
        calendar = Calendar.getInstance();

        // Baseline mode hides the signature row, shows the registration-success dialog and sends
        // an act pingback; otherwise only a pop pingback is sent.
        if (isBaseLine) {
            signLayout.setVisibility(View.GONE);
            new RegisterSuccessDialog(host).show();
            PingbackSender2.sendAct(getStatPage());
        } else {
            PingbackSender2.sendPop(getStatPage());
        }
    }

    /**
     * Handles clicks from the page rows and from the gender popup's controls, which showSexPopup
     * registers with this fragment.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avatar_layout) {
            hideKeyboard();
            if (isBaseLine) {
                PingbackSender2.sendActPageSeat("psprt_icon", getStatPage());
            }
            // For mainland, non-Taiwan-mode users the avatar menu waits on device verification;
            // checkPhoneThenSave(false) opens it once the verification state is 1.
            if (PassportManager2.getStorage().isMainlandIP() && !PassportManager2.getStorage().isTaiwanMode()) {
                checkPhoneThenSave(false);
            } else {
                editHelper.showPopupMenu();
            }
        } else if (id == R.id.sex_layout) {
            if (isBaseLine) {
                PingbackSender2.sendActPageSeat("register_profile_xzxb", "register_profile");
            }
            hideKeyboard();
            showSexPopup();
        } else if (id == R.id.birth_layout) {
            if (isBaseLine) {
                PingbackSender2.sendActPageSeat("register_profile_xzsr", "register_profile");
            }
            hideKeyboard();
            // The picker is rebuilt from the current birthday text on each tap, so it opens on the
            // last chosen date.
            initDatePicker();
            datePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else if (id == R.id.phoneTitleBack) {
            hideKeyboard();
            confirmExit();
        } else if (id == R.id.tv_cancel) {
            if (sexPopup != null) {
                sexPopup.dismiss();

                // Cancel resets the value only in baseline mode. Elsewhere the previous text and
                // sexChanged stay as they were.
                if (isBaseLine) {
                    sexText.setText(R.string.psdk_please_choice);
                    sexChanged = false;
                    refreshSaveButton();
                }
            }
        } else if (id == R.id.tv_sexy_ok) {
            // A checked girl radio maps to code 0; anything else maps to 1.
            setSexValue(sexPopup.getGirlRadio().isChecked() ? 0 : 1);
        } else if (id == R.id.phoneEmptyLayout) {
            // Tapping the empty view retries the profile load after a failure.
            loadPersonalData();
        } else if (id == R.id.et_nickname) {
            if (isBaseLine) {
                PingbackSender2.sendActPageSeat("psprt_nkname", getStatPage());
            }
        }
    }

    /**
     * Maps 0 and 1 to the two gender labels and any other value to the please-choose text, shows
     * it and closes the popup. It then compares the label with originalSex. Example: the original
     * label is male and the user confirms with the girl radio, giving gender 0; the label differs,
     * so sexChanged becomes true and Save is enabled. Confirming male again clears the flag.
     */
    private void setSexValue(int gender) {
        String resultText;
        switch (gender) {
            case 0:
                resultText = "女";
                break;
            case 1:
                resultText = "男";
                break;
            default:
                resultText = getResources().getString(R.string.psdk_please_choice);
                break;
        }

        sexText.setText(resultText);
        if (sexPopup != null) {
            sexPopup.dismiss();
        }

        // A null originalSex means no profile has been bound yet, so the selection does not count
        // as a change.
        if (originalSex == null || originalSex.equals(resultText)) {
            sexChanged = false;
            refreshSaveButton();
        } else {
            sexChanged = true;
            updateSaveButton();
        }
    }

    /**
     * Last signature text the watcher accepted, at most 30 characters; it is restored when an edit
     * goes over the limit.
     */
    private String lastSign;

    private void setupSignInput() {
        signEdit.addTextChangedListener(new SignTextWatcher());
        // Places the caret after any existing text.
        signEdit.setSelection(signEdit.getText().length());
    }

    /**
     * Saves (directlySave true) or opens the avatar menu (false) once LoginManager's verification
     * state is 1. Otherwise it asks LoginManager to check device verification behind a loading bar
     * and reads the state again in the callback. There, 1 continues as above, 0 shows a dialog
     * leading to the phone-verification page, and any other value only closes the loading bar.
     */
    private void checkPhoneThenSave(final boolean directlySave) {
        if (LoginManager.getInstance().getVerificationState() == 1) {
            if (directlySave) {
                saveInfo();
            } else {
                editHelper.showPopupMenu();
            }
        } else {
            host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            LoginManager.getInstance().checkDeviceVerification(new UserInfoCallback2() {
                @Override
                public void onLoginSuccess() {
                    // Callbacks can arrive after the fragment is detached. Returning early avoids
                    // touching host, or getString, which throws once the fragment has no context.
                    if(!isAdded()){
                        return;
                    }
                    host.dismissLoadingBar();
                    int state = LoginManager.getInstance().getVerificationState();
                    if (state == 1) {
                        if (directlySave) {
                            saveInfo();
                        } else {
                            editHelper.showPopupMenu();
                        }
                    } else if (state == 0) {
                        DialogHelper.createOptionalDialog(host, getString(R.string.psdk_verification_phone_entrance_title), getString(R.string.psdk_verify_phone_by_law),
                                getString(R.string.psdk_phone_my_account_cancel), getString(R.string.psdk_please_verify_phone), (new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Before switching pages, AccountManager is set up for the
                                        // verification page: countdown on with value 2, bind-phone
                                        // off and fast-login off.
                                        AccountManager.getInstance().setCountdown(true, 2);
                                        AccountManager.getInstance().setBindPhone(false);
                                        AccountManager.getInstance().setFastLogin(false);
                                        host.selectPage(LoginActivity.LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
                                    }
                                }), true);
                    }
                }

                @Override
                public void onLoginError(String code, String message) {
                    if(!isAdded()){
                        return;
                    }
                    host.dismissLoadingBar();
                    PingbackSender2.sendPsprtAct(getStatPage(), new String[]{code});
                    // The error code is sent as a pingback first. A00101 then gets a one-button
                    // dialog from the frequent-operation strings, and any other code shows the
                    // server message as a toast.
                    if ("A00101".equals(code)) {
                        DialogHelper.createOptionalDialog(host, getString(R.string.psdk_frequent_operation_tip), getString(R.string.psdk_frequent_operation_try_later), getString(R.string.psdk_btn_OK), null, null, false);
                    } else {
                        PassportManager2.getNetwork().showToast(host, message);
                    }
                }

                @Override
                public void onLoginFailure() {
                    if(!isAdded()){
                        return;
                    }
                    host.dismissLoadingBar();
                    PingbackSender2.sendActPageSeat("psprt_timeout", getStatPage());
                    PassportManager2.getNetwork().showToast(host, getString(R.string.psdk_net_err));
                }
            });
        }
    }

    /**
     * Enforces the 30-character signature limit and keeps signChanged current on every edit.
     */
    class SignTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = signEdit.getText().toString();
            // Over 30 characters, the text is reset to lastSign. That re-enters this method with
            // the shorter text, which takes the else branch. Example: a paste that makes the text
            // 35 characters long restores the previous 28-character text, with the caret at its
            // end.
            if (content.length() > 30) {
                PassportManager2.getNetwork().showToast(host, "个性签名字符不能超过30");
                signEdit.setText(lastSign);
                signEdit.setSelection(lastSign.length());
            } else {
                // originalSign is null until bindUserInfo records it, so the text set during
                // loading does not count as a change.
                if (originalSign == null || originalSign.equals(content)) {
                    signChanged = false;
                    refreshSaveButton();
                } else {
                    signChanged = true;
                    updateSaveButton();
                }
                lastSign = content;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Values sent by the latest saveInfo call. After a successful reply, updateLocalUserInfo
     * copies them into the cached profile.
     */
    private String pendingNickname;
    private String pendingSex;
    private String pendingBirthday;
    private String pendingSign;

    /**
     * Builds a full profile update from the screen and loginResponse and posts it. The nickname is
     * sent as an empty string unless nicknameChanged is set. Gender and birthday are converted
     * from their display text by ImageFileUtils.
     */
    private void saveInfo() {
        UserInfo userInfo = (UserInfo) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        // Stops without feedback when the cached user has no login response.
        if (userInfo.getLoginResponse() == null) {
            return;
        }

        if (!validateInput()) {
            return;
        }

        if (nicknameChanged && isBaseLine) {
            PingbackSender2.sendActPageSeat("psprt_nkname_ok", getStatPage());
        }

        host.showLoadingBar(getString(R.string.psdk_tips_saving), false, true);

        String nickname = nicknameChanged ? editHelper.nameEdit.getText().toString() : "";
        // pendingNickname takes the field text even when an empty nickname is sent, so the local
        // cache still gets the shown name.
        pendingNickname = editHelper.nameEdit.getText().toString();
        String name = loginResponse.real_name;
        String sex = ImageFileUtils.genderTextToCode(sexText.getText().toString());
        pendingSex = sex;
        String birth = String.valueOf(ImageFileUtils.convertDateToTimestamp(birthText.getText().toString()));
        pendingBirthday = birth;
        String province = loginResponse.province;
        String city = loginResponse.city;
        String job = loginResponse.work;
        String edu = loginResponse.edu;
        String industry = loginResponse.industry;
        String sign = signEdit.getText().toString();
        pendingSign = sign;
        String email = loginResponse.email;
        // An empty signature is sent as a single space, while pendingSign keeps the empty string
        // for the local cache.
        if ("".equals(sign)) {
            sign = " ";
        }

        UserInfoRequests.updateUserInfo(nickname, name, sex, birth, province, city, job, edu, industry, sign, email, new ResponseCallback() {
            @Override
            public void onFailure(Object response) {
                if(!isAdded()){
                    return;
                }
                PingbackSender2.sendActPageSeat("psprt_timeout", getStatPage());
                host.dismissLoadingBar(false, getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onSuccess(Object response) {
                String resp = (String) response;
                if (!isAdded()) {
                    return;
                }
                // Only the exact body "success" counts as saved. The page is left when the loading
                // drawable reports a successful change to state 2; outside baseline mode that goes
                // through finishWithResult(1), which yields RESULT_OK.
                if (!TextUtils.isEmpty(resp) && resp.equals("success")) {
                    host.dismissLoadingBar(true, "保存成功", new CircleLoadingDrawable.StateListener() {
                        @Override
                        public void onStateChanged(int fromState, int toState, boolean success) {
                            if (success && toState == 2) {
                                if (isBaseLine) {
                                    leavePage();
                                } else {
                                    finishWithResult(1);
                                }
                            }
                        }
                    });

                    // Lite self-info flags are cleared only for the fields that changed in this
                    // save.
                    if (nicknameChanged)
                        LiteSelfInfoHelper.setNicknameFlag(false);
                    if (sexChanged)
                        LiteSelfInfoHelper.setGenderFlag(false);
                    if (birthdayChanged)
                        LiteSelfInfoHelper.setBirthFlag(false);

                    updateLocalUserInfo();
                } else if (resp != null && resp.startsWith("P00181")) {
                    // A P00181 reply shows the text after its first '#' in a dialog. Example: for
                    // "P00181#text" the index is 6, so substring(7) gives "text". With no '#' the
                    // index is -1 and the whole reply is shown.
                    int index = resp.indexOf("#");
                    host.dismissLoadingBar();
                    DialogHelper.showSimpleDialog(host, resp.substring(index + 1), null);
                    setSkipExitConfirm(true);
                } else {
                    // Any other reply, including null, becomes the failure message of the loading
                    // bar.
                    host.dismissLoadingBar(false, resp, null);
                }
            }
        });
    }

    /**
     * Writes the pending values and the current avatar URL into the cached UserInfo obtained with
     * 302, then sends it back in a bean obtained with 300. Nothing changes if no cached login
     * response exists.
     */
    private void updateLocalUserInfo() {
        PassportManager.Module reader = PassportManager.getInstance().getPassportModule();
        UserInfo userInfo = (UserInfo) reader.getDataFromModule(PassportExBean.obtain(302));
        if (userInfo == null || userInfo.getLoginResponse() == null) {
            return;
        }
        userInfo.getLoginResponse().uname = pendingNickname;
        userInfo.getLoginResponse().self_intro = pendingSign;
        userInfo.getLoginResponse().birthday = pendingBirthday;
        userInfo.getLoginResponse().gender = pendingSex;
        userInfo.getLoginResponse().icon = loginResponse.icon;

        PassportExBean avoidLoopBean = PassportExBean.obtain(300);
        avoidLoopBean.userInfo = userInfo;
        reader.sendDataToModule(avoidLoopBean);
    }

    /**
     * Ends the page with result 0 for cancel or 1 for saved; any other value finishes without
     * setting a result. Baseline mode hands off to leavePage, and page index 0 switches the host
     * to the UNDERLOGIN page instead of finishing the activity.
     */
    private void finishWithResult(int result) {
        if (!isAdded()) {
            return;
        }
        if (isBaseLine) {
            leavePage();
        } else {
            if (AccountManager.getInstance().getPageIndex() == 0) {
                this.host.selectPage(LoginActivity.LoginPage.UNDERLOGIN.ordinal());
            } else {
                if (result == 0) {
                    this.host.setResult(Activity.RESULT_CANCELED);
                } else if (result == 1) { // 0: cancel, 1: saved
                    this.host.setResult(Activity.RESULT_OK);
                }
                this.host.finish();
            }
        }
    }

    /**
     * Baseline exit. With page index 0 it opens UNDERLOGIN through openPageWithFlag; otherwise it
     * finishes the host activity without setting a result.
     */
    private void leavePage() {
        if (!isAdded()) {
            return;
        }
        if (AccountManager.getInstance().getPageIndex() == 0) {
            this.host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
        } else {
            this.host.finish();
        }
    }

    /**
     * Requests the profile with a bean obtained with 204, behind a loading bar. A non-null result
     * goes to bindUserInfo. A null result or a failure shows the empty view, and tapping it calls
     * this method again.
     */
    private void loadPersonalData() {
        host.showLoginLoadingBar(host.getString(R.string.psdk_phone_loading_data_waiting));
        PassportManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(204), (ResultCallback) new ResultCallback<UserInfo.LoginResponse>() {
            @Override
            public void onResult(UserInfo.LoginResponse request) {
                loginResponse = request;
                if (loginResponse != null) {
                    bindUserInfo(loginResponse);
                } else if (isAdded()) {
                    host.dismissLoadingBar();
                    showEmptyView(true);
                }
            }

            @Override
            public void onFail(Object request) {
                if(!isAdded()){
                    return;
                }
                host.dismissLoadingBar();
                showEmptyView(true);
            }
        });
    }

    /**
     * Switches between the retry layout and the edit scroll view, so exactly one of them is
     * visible after each call.
     */
    private void showEmptyView(boolean isShow) {
        if (isShow) {
            rootView.findViewById(R.id.phoneEmptyLayout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.sv_edit_info).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.phoneEmptyLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.sv_edit_info).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the rows from the fetched profile, then snapshots the shown texts as the originals
     * that every change check compares against. It also copies icon, uname and phone into the
     * cached user and stores it with PassportManager2.setUserInfo. Any exception is logged and
     * skips the remaining steps.
     */
    private void bindUserInfo(UserInfo.LoginResponse userInfo) {
        try {
            showEmptyView(false);
            host.dismissLoadingBar();
            if (userInfo != null) {
                editHelper.updateLocalIcon(userInfo.icon);

                editHelper.nameEdit.setText(userInfo.uname);

                // In baseline mode gender and birthday keep the layout's initial text, and that
                // text becomes their original value.
                if (!isBaseLine) {
                    sexText.setText(ImageFileUtils.genderCodeToText(userInfo.gender));
                    birthText.setText(ImageFileUtils.convertSecondsToDateStr(userInfo.birthday));
                }

                String sign = userInfo.self_intro == null ? "" : userInfo.self_intro;
                // Trims a longer stored signature so it fits the watcher's limit. Example: a
                // 40-character intro shows only its first 30 characters.
                if (sign.length() > 30) { // 限制最大字符数
                    sign = sign.substring(0, 30);
                }
                signEdit.setText(sign);
                lastSign = sign;

                originalNickname = userInfo.uname;
                // Originals are read back from the views after they are filled, so comparisons use
                // the same display formats the edit handlers produce.
                originalSex = sexText.getText().toString();
                originalBirthday = birthText.getText().toString();
                originalSign = signEdit.getText().toString();

                UserInfo user = (UserInfo) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(302));
                user.getLoginResponse().icon = userInfo.icon;
                user.getLoginResponse().uname = userInfo.uname;
                user.getLoginResponse().phone = userInfo.phone;

                UserInfo.LoginResponse updateResponse = user.getLoginResponse();
                updateResponse.uname = userInfo.uname;
                updateResponse.icon = userInfo.icon;
                updateResponse.phone = userInfo.phone;
                user.setLoginResponse(updateResponse);
                PassportManager2.setUserInfo(user);

                // Rebuilds the date picker so it opens on the loaded birthday.
                initDatePicker();
            }
        } catch (Exception e) {
            SdkLogger.log("PhoneEditPersonalInfoUI", e.toString());
        }
    }

    /**
     * Snapshot taken in bindUserInfo. Each is null until a profile has been bound, and a null
     * original makes its field count as unchanged.
     */
    private String originalNickname;
    private String originalSex;
    private String originalBirthday;
    private String originalSign;

    /**
     * One flag per edited text field. Save is enabled while any of them is true, and saveInfo and
     * its success path read them to decide what to send and which flags to clear.
     */
    private boolean nicknameChanged;
    private boolean sexChanged;
    private boolean birthdayChanged;
    private boolean signChanged;

    /**
     * Opens a new date popup on the birthday text when it splits on dashes into three integers,
     * turning the 1-based month into the picker's 0-based index. Any other text, or a part that
     * fails to parse, opens it on the date in calendar. Example: "1990-07-15" gives year 1990,
     * month index 6 and day 15.
     */
    private void initDatePicker() {
        String birthday = birthText.getText().toString();
        if (!TextUtils.isEmpty(birthday)) {
            try {
                String[] dateValues = birthday.split("-");
                if (dateValues != null && dateValues.length == 3) {
                    int year = Integer.parseInt(dateValues[0]);
                    int monthOfYear = Integer.parseInt(dateValues[1]);
                    int dayOfMonth = Integer.parseInt(dateValues[2]);
                    datePopup = new DatePickerPopup(host, datePickerListener, year, monthOfYear - 1, dayOfMonth);
                } else {
                    initDatePickerToToday();
                }
            } catch (Exception e) {
                initDatePickerToToday();
            }
        } else {
            initDatePickerToToday();
        }
    }

    private void initDatePickerToToday() {
        datePopup = new DatePickerPopup(host, datePickerListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Creates the popup once and reuses it, with this fragment handling all four of its controls.
     * The male label preselects the boy radio, and any other non-empty text, including the
     * please-choose label, preselects the girl radio. Empty text leaves the radios as they were.
     */
    private void showSexPopup() {
        if (sexPopup == null) {
            sexPopup = new SexModifyPopupWindow(host);

            sexPopup.getBoyRadio().setOnClickListener(this);
            sexPopup.getGirlRadio().setOnClickListener(this);

            sexPopup.getCancelButton().setOnClickListener(this);
            sexPopup.getConfirmButton().setOnClickListener(this);
        }

        String sexString = sexText.getText().toString();
        if (!TextUtils.isEmpty(sexString)) {
            if (sexString.equals("男")) {
                sexPopup.getBoyRadio().setChecked(true);
            } else {
                sexPopup.getGirlRadio().setChecked(true);
            }
        }

        sexPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Rejects dates after today by comparing year, then month, then day against a fresh Calendar,
     * with a toast for the first unit that lies in the future. Accepted dates are formatted as
     * yyyy-MM-dd and the picker is rebuilt on them. birthdayChanged is then set by comparing the
     * result with originalBirthday.
     */
    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            // 不允许选择晚于今天的日期
            if (year > calendar.get(Calendar.YEAR)) {
                PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_half_info_year_cant_set_future));
                return;
            } else if (year == calendar.get(Calendar.YEAR)) {
                if (month > calendar.get(Calendar.MONTH)) {
                    PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_half_info_month_cant_set_future));
                    return;
                } else if (month == calendar.get(Calendar.MONTH)) {
                    if (day > calendar.get(Calendar.DAY_OF_MONTH)) {
                        PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_half_info_day_cant_set_future));
                        return;
                    }
                }
            }

            // month is 0-based, so months below index 9 get a leading zero after adding 1.
            // Example: year 2001, month 8 and day 5 give "2001-09-05", while month 9 gives "10".
            String monthStr = month < 9 ? "0" + (month + 1) : "" + (month + 1);
            String result = year + "-" + monthStr + "-" + (day < 10 ? "0" + day : "" + day);
            birthText.setText(result);
            initDatePicker();
            if (originalBirthday == null || originalBirthday.equals(result)) {
                birthdayChanged = false;
                refreshSaveButton();
            } else {
                birthdayChanged = true;
                updateSaveButton();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keyboard and lets the avatar helper remove its temporary image when the view
        // goes away.
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        editHelper.clearTempImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result so the avatar helper can handle its own image requests.
        editHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes the open popup in this order: avatar menu, gender popup, date popup. Only when
     * none is open does it run the exit check. The back key is always consumed and other keys
     * never are.
     */
    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editHelper != null && editHelper.popupMenu != null && editHelper.popupMenu.isShowing()) {
                editHelper.popupMenu.dismiss();
            } else if (sexPopup != null && sexPopup.isShowing()) {
                sexPopup.dismiss();
            } else if (datePopup != null && datePopup.isShowing()) {
                datePopup.dismiss();
            } else {
                confirmExit();
            }
            return true;
        }
        return false;
    }

    private void hideKeyboard() {
        // Posted to the root view so the keyboard is hidden after the current event finishes on
        // the UI thread.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    private void setSkipExitConfirm(boolean skipExitConfirm) {
        this.skipExitConfirm = skipExitConfirm;
    }

    @Override
    public void showLoading() {
        // Shows the host's loading bar with the avatar-upload text.
        host.showLoginLoadingBar(getString(R.string.psdk_tips_upload_avator_going));
    }

    @Override
    public void hideLoading() {
        host.dismissLoadingBar();
    }

    /**
     * On this page it only ever enables Save. refreshSaveButton only ever disables it.
     * Together they keep Save enabled exactly while at least one of the four change flags is set.
     */
    @Override
    public void updateSaveButton() {
        LoginActivity activity = (LoginActivity) host;
        if (nicknameChanged || sexChanged || birthdayChanged || signChanged) {
            activity.getRightButton().setEnabled(true);
        }
    }

    @Override
    public void onImageDiscarded() {
        // Reports the discard only as a pingback in baseline mode; no field state changes.
        if (isBaseLine) {
            PingbackSender2.sendActPageSeat("psprt_icon_cncl", getStatPage());
        }
    }

    /**
     * Stores the new avatar URL on loginResponse so updateLocalUserInfo copies it into the cache
     * after the next successful save. The avatar flag is cleared at once, and no change flag is
     * set, so an avatar change alone does not enable Save.
     */
    @Override
    public void onAvatarUrl(String url) {
        if (isBaseLine) {
            PingbackSender2.sendActPageSeat("psprt_icon_ok", getStatPage());
        }

        if (loginResponse != null) {
            loginResponse.icon = url;
        }
        LiteSelfInfoHelper.setAvatarFlag(false);
    }

    @Override
    public void onNicknameChanged(String newNickname) {
        // A nickname counts as changed only when an original exists, the new text differs and it
        // is not blank. Example: original "abcd" and new "   " is blank, so the flag stays false
        // and Save may be disabled.
        if (originalNickname == null || originalNickname.equals(newNickname) || !ImageFileUtils.isNotBlank(newNickname)) {
            nicknameChanged = false;
            refreshSaveButton();
        } else {
            nicknameChanged = true;
            updateSaveButton();
        }
    }

    /**
     * Counterpart of updateSaveButton: it disables Save only when all four flags are false and
     * never enables it.
     */
    private void refreshSaveButton() {
        LoginActivity activity = (LoginActivity) host;
        if (!nicknameChanged && !sexChanged && !birthdayChanged && !signChanged) {
            activity.getRightButton().setEnabled(false);
        }
    }

    private void confirmExit() {
        if (!isAdded()) {
            return;
        }
        final LoginActivity activity = (LoginActivity) host;
        // Leaves at once with result 0 when there is no Save button, Save is disabled or
        // skipExitConfirm is set. Otherwise it asks whether to save: the discard choice leaves,
        // and the save choice follows the Save button's verification routing.
        if (activity.getRightButton() == null || !activity.getRightButton().isEnabled() || skipExitConfirm) {
            finishWithResult(0);
        } else {
            DialogHelper.showChoiceDialog(host, getString(R.string.psdk_phone_my_account_is_save),
                    getString(R.string.psdk_phone_my_account_not_save), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (nicknameChanged && isBaseLine) {
                                PingbackSender2.sendActPageSeat("psprt_nkname_cncl", getStatPage());
                            }
                            finishWithResult(0);
                        }
                    }, getString(R.string.psdk_phone_my_account_save), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PassportManager2.getStorage().isMainlandIP() && !PassportManager2.getStorage().isTaiwanMode()) {
                                // 只有更换昵称时需要进行重验证
                                if (nicknameChanged) {
                                    checkPhoneThenSave(true);
                                } else {
                                    saveInfo();
                                }
                            } else {
                                saveInfo();
                            }
                        }
                    });
        }
    }

    /**
     * Accepts nicknames of 4 to 30 characters inclusive. It then rejects signatures containing
     * CR-LF, LF, a tab, or a backslash followed by s. Each rejection logs, shows a toast, sends a
     * pingback and returns false. Example: a 3-character nickname fails at once, without the
     * signature being checked.
     */
    private boolean validateInput() {
        int nicknameLength = editHelper.nameEdit.getText().toString().length();
        if (nicknameLength < 4 || nicknameLength > 30) {
            PingbackSender2.sendActPageSeat("psprt_nichengbixushisidaosanshiweizifu", getStatPage());
            PassportManager2.getNetwork().showToast(host, "昵称不合法，昵称必须是4~30位字符");
            return false;
        } else {
            // 还有验证个性签名
            String socialSign = signEdit.getText().toString();
            if (socialSign.contains("\r\n")) {
                SdkLogger.log("PhoneEditPersonalInfoUI", "contains r");
                PassportManager2.getNetwork().showToast(host, "个性签名不合法，不能含有回车符");
                PingbackSender2.sendActPageSeat("psprt_gexingqianmingbunenghanyouhuichefu", getStatPage());
                return false;
            } else if (socialSign.contains("\n")) {
                SdkLogger.log("PhoneEditPersonalInfoUI", "contains n");
                PassportManager2.getNetwork().showToast(host, "个性签名不合法，不能含有回车符");
                PingbackSender2.sendActPageSeat("psprt_gexingqianmingbunenghanyouhuichefu", getStatPage());
                return false;
            } else if (socialSign.contains("\t")) {
                SdkLogger.log("PhoneEditPersonalInfoUI", "contains t");
                PassportManager2.getNetwork().showToast(host, "个性签名不合法，不能含有回车符");
                PingbackSender2.sendActPageSeat("psprt_gexingqianmingbunenghanyouhuichefu", getStatPage());
                return false;
            } else if (socialSign.contains("\\s")) {
                SdkLogger.log("PhoneEditPersonalInfoUI", "contains s");
                PassportManager2.getNetwork().showToast(host, "个性签名不合法，不能含有回车符");
                PingbackSender2.sendActPageSeat("psprt_gexingqianmingbunenghanyouhuichefu", getStatPage());
                return false;
            } else {
                SdkLogger.log("PhoneEditPersonalInfoUI", "contains null");
            }
        }
        return true;
    }

    private String getStatPage() {
        // Page name for every pingback on this page, chosen by isBaseLine.
        return isBaseLine ? "set_pwd" : "personaldata_modify";
    }
}
