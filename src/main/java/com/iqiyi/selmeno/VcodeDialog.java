/*
 * Shows a dialog for typing an image verification code across four EditText boxes, each with its
 * own underline view. The image link comes from the passport module, using one request for the
 * LoginByPhoneUI tag and another for every other tag, and loads into an image view while a refresh
 * icon spins. A TextWatcher moves the shared focusIndex forward as characters arrive and back on
 * deletion. Filling the last box joins the four texts and hands them to the page of the hosting
 * LoginActivity that pageTag maps to. showError clears the boxes and, after a short wait, reloads
 * the image through a main-thread handler.
 */
package com.iqiyi.selmeno;

import com.iqiyi.selmeno.LoginActivity.LoginPage;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.android.video.ui.account.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 验证码弹框
 */
public class VcodeDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The four boxes in display order; focusIndex indexes both this list and vcodeLines, so the
     * two lists must stay the same length and order.
     */
    private ArrayList<EditText> pwdBlocks;
    private ArrayList<View> vcodeLines;
    /**
     * Index of the box that should hold focus, from 0 to 3; PwdTextWatcher moves it, and showError
     * resets it to 0.
     */
    private int focusIndex;
    private AvatarImageView vcodeImage;
    private InputMethodManager inputMethod;
    private TextView msgView;
    /**
     * Set only when the host is a LoginActivity; loadVcode, submitCode and initPageCodes all use
     * it.
     */
    private LoginActivity listener;
    private ImageView refreshIcon;
    private TextView retryView;
    private String pageTag;
    /**
     * Map from page tag to LoginPage ordinal, built on first use by getPageCode.
     */
    private LinkedHashMap<String, Integer> pageCodes;
    private String fromPage;
    private ViewGroup rootView;

    /**
     * The tags go into the arguments bundle so they survive the fragment being recreated; onCreate
     * reads them back into pageTag and fromPage.
     */
    public static VcodeDialog newInstance(String curPageTag,
                                          String fromPage) {
        Bundle args = new Bundle();
        args.putString("mPageTag", curPageTag);
        args.putString("fromRpage", fromPage);
        VcodeDialog fragment = new VcodeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early when already added, so a second call adds no duplicate fragment; committing
     * with state loss allowed lets it run after the activity has saved its state.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (this.isAdded()) {
            return;
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Does nothing when not added; otherwise hides the keyboard both through the window's soft
     * input mode and through the input method manager, using the focused box's window token, then
     * removes the fragment.
     */
    @Override
    public void dismiss() {
        if (!this.isAdded()) {
            return;
        }
        if (getDialog() != null) {
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        inputMethod.hideSoftInputFromWindow(
                pwdBlocks.get(focusIndex).getWindowToken(), 0);
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created here, before onCreateDialog fills them in initViews, and focus
        // starts on the first box.
        pwdBlocks = new ArrayList<EditText>();
        vcodeLines = new ArrayList<View>();
        focusIndex = 0;

        Bundle args = getArguments();
        if (args != null) {
            pageTag = args.getString("mPageTag");
            fromPage = args.getString("fromRpage");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The input method manager is fetched here because dismiss, onClick and the focus
        // listeners use it.
        this.inputMethod = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity instanceof LoginActivity) {
            listener = (LoginActivity) activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume forces the keyboard visible and refocuses the current box; this relies on
        // initViews having already filled pwdBlocks in onCreateDialog.
        if (getDialog() != null) {
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        pwdBlocks.get(focusIndex).requestFocus();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),
                R.style.psdk_Theme_dialog);

        // rootView is inflated with no parent and becomes the dialog content, so every lookup in
        // initViews goes through it.
        rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.psdk_vcode_enter_dialog, null);

        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(rootView);
        dialog.show();

        // initViews must run before loadVcode, which uses the refresh icon, image and retry views
        // found there.
        initViews();
        loadVcode();

        PingbackSender2.sendAct(this.getPingbackPage());

        return dialog;
    }

    /**
     * Runs when the dialog opens, on any refresh tap, and when message 0 is handled after
     * showError's wait; the image callbacks stop the spin on success or switch to the retry text
     * on failure.
     */
    private void loadVcode() {
        Animation icAnime = AnimationUtils.loadAnimation(listener,
                R.anim.psdk_phone_account_vcode_refresh_anim);
        icAnime.setInterpolator(new LinearInterpolator());// 匀速旋转
        refreshIcon.setAnimation(icAnime);

        refreshIcon.startAnimation(icAnime);

        vcodeImage.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        String link;
        PassportManager.Module excuter = PassportManager.getInstance().getPassportModule();
        // The LoginByPhoneUI tag uses request 120; every other tag uses 121. In both cases the
        // module's result is cast to the link string.
        if ("LoginByPhoneUI".equals(pageTag)) {
            PassportExBean ex = PassportExBean
                    .obtain(120);
            ex.isStatic = true;
            link = (String) excuter.getDataFromModule(ex);
        } else {
            PassportExBean ex = PassportExBean
                    .obtain(121);
            ex.isStatic = true;
            link = (String) excuter.getDataFromModule(ex);
        }

        vcodeImage.setImageUri(Uri.parse(link),
                new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo,
                                                Animatable anim) {
                        // The load can finish after the fragment has been removed; returning then
                        // keeps the callback off the views of a detached dialog.
                        if (!VcodeDialog.this.isAdded()) {
                            return;
                        }
                        // 移除动画
                        refreshIcon.clearAnimation();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // 处理：Activity不在了或者当前Fragment已经不属于Activity了
                        if (!VcodeDialog.this.isAdded()) {
                            return;
                        }
                        vcodeImage.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                        retryView
                                .setText(R.string.psdk_phone_my_account_vcode_retry);
                        refreshIcon.clearAnimation();

                        // Logs the throwable's text, or the literal "nul" when none is given.
                        SdkLogger.getInstance().append(
                                throwable != null ? throwable.toString() : "nul");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending reset so it does not reload the image after the views are gone.
        handler.removeCallbacks(resetTask);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The order of these lookups sets both the focus order and the order in which submitCode
        // joins the characters; vcodeLines below must match it one to one.
        pwdBlocks
                .add((EditText) rootView
                        .findViewById(R.id.enter_pwd_block1));
        pwdBlocks
                .add((EditText) rootView
                        .findViewById(R.id.enter_pwd_block2));
        pwdBlocks
                .add((EditText) rootView
                        .findViewById(R.id.enter_pwd_block3));
        pwdBlocks
                .add((EditText) rootView
                        .findViewById(R.id.enter_pwd_block4));
        vcodeLines.add(rootView
                .findViewById(R.id.vcode_line1));
        vcodeLines.add(rootView
                .findViewById(R.id.vcode_line2));
        vcodeLines.add(rootView
                .findViewById(R.id.vcode_line3));
        vcodeLines.add(rootView
                .findViewById(R.id.vcode_line4));

        // Every box gets its own watcher, focus listener and key listener, but all of them act on
        // the box at the shared focusIndex.
        for (EditText pwdBlock : pwdBlocks) {
            pwdBlock.setInputType(InputType.TYPE_CLASS_TEXT);
            pwdBlock.addTextChangedListener(new PwdTextWatcher());

            pwdBlock.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Whichever box gains focus, focus is moved to the box at focusIndex, so
                    // characters always go in order.
                    if (hasFocus) {
                        pwdBlocks.get(focusIndex).requestFocus();
                        inputMethod.showSoftInput(pwdBlocks.get(focusIndex),
                                InputMethodManager.SHOW_FORCED);
                    }
                }
            });
            // Replaces the box's default key handling. Only key-up events for delete and digits
            // edit text here, and the other callbacks leave events unconsumed.
            pwdBlock.setKeyListener(new KeyListener() {
                @Override
                public boolean onKeyUp(View view, Editable text, int keyCode,
                                       KeyEvent event) {

                    // DEL
                    if (keyCode == 67) {
                        // During the wait after showError, delete ends the pause at once by
                        // sending message 0, which resets the lines and reloads the image.
                        if (waiting) {
                            handler.sendEmptyMessage(0);
                        } else if (focusIndex == pwdBlocks.size() - 1 && pwdBlocks.get(focusIndex).length() > 0) {
                            pwdBlocks.get(focusIndex).setText(null);
                        } else {
                            if (focusIndex != 0) {
                                // Example: with focusIndex 2, delete clears box 1; that box's
                                // watcher sees one character removed from a box other than box 2,
                                // so focusIndex drops to 1 and box 1 takes focus.
                                EditText last = pwdBlocks.get(focusIndex - 1);
                                last.setText(null);
                            }
                        }
                        return true;
                    }
                    // 数字
                    if (keyCode >= 7 && keyCode <= 16) {
                        // Key codes 7 to 16 are the digit keys 0 to 9, so subtracting 7 gives the
                        // digit; key code 10 appends "3", and the append fires the watcher, which
                        // advances focus.
                        pwdBlocks.get(focusIndex).getText().append((keyCode - 7) + "");
                        return false;
                    }

                    return false;
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }

                @Override
                public boolean onKeyDown(View view, Editable text, int keyCode,
                                         KeyEvent event) {
                    return false;
                }

                @Override
                public boolean onKeyOther(View view, Editable text,
                                          KeyEvent event) {
                    return false;
                }

                @Override
                public void clearMetaKeyState(View view, Editable content,
                                              int states) {
                }
            });
        }

        vcodeImage = (AvatarImageView) rootView
                .findViewById(R.id.iv_vcode);
        retryView = (TextView) rootView
                .findViewById(R.id.tv_retry);
        refreshIcon = (ImageView) rootView
                .findViewById(R.id.iv_refresh);
        msgView = (TextView) rootView
                .findViewById(R.id.tv_vcode_msg);
        rootView
                .findViewById(R.id.dialog_cancel)
                .setOnClickListener(this);
        // Tapping the row of boxes refocuses the current box and forces the keyboard open through
        // onClick.
        rootView
                .findViewById(R.id.enter_pwd_edits)
                .setOnClickListener(this);
        vcodeImage.setOnClickListener(this);
        retryView.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
    }

    /**
     * 显示错误信息并等待一定时间
     */
    public void showError(String msg) {
        if (!VcodeDialog.this.isAdded()) {
            return;
        }
        // Selected underlines mark the error until message 0 unselects them.
        for (View line : vcodeLines) {
            line.setEnabled(true);
            line.setSelected(true);
        }
        msgView.setText(msg);
        // focusIndex is reset before the boxes are cleared, so each clearing watcher sees index 0
        // and keeps focus on the first box instead of stepping back.
        focusIndex = 0;
        pwdBlocks.get(focusIndex).requestFocus();
        for (TextView pwdBlock : pwdBlocks) {
            pwdBlock.setText(null);
        }
        waiting = true;
        // After 650 ms resetTask sends message 0 unless delete has already sent it.
        handler.postDelayed(resetTask, 650);
    }

    /**
     * True from showError until message 0 is handled; while it is set, delete ends the wait early.
     */
    private boolean waiting = false;

    /**
     * Posted with a delay by showError and removed when message 0 is handled or the view is
     * destroyed, so the reset runs only once per error.
     */
    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Bound to the main looper, so the reset and the image reload run on the UI thread even when
     * triggered by the delayed post.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Removing the pending task stops a second reset when delete has already ended the
                // wait early.
                removeCallbacks(resetTask);
                for (View line : vcodeLines) {
                    line.setEnabled(true);
                    line.setSelected(false);
                }
                waiting = false;
                loadVcode();
            } else {
                super.handleMessage(msg);
            }
        };
    };

    /**
     * 验证码输入监听
     */
    class PwdTextWatcher implements TextWatcher {
        /**
         * beforeTextChanged stores how many characters are being replaced (oldCount) and inserted
         * (newCount), so afterTextChanged can tell a one-character insert from a one-character
         * delete.
         */
        int newCount;
        int oldCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            newCount = after;
            oldCount = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Example: typing into an empty box gives count 0 and after 1, so newCount equals
            // oldCount plus one and that box's underline is disabled; a change of any other size,
            // such as replacing one character with one, is ignored.
            if (newCount == oldCount + 1) {
                vcodeLines.get(focusIndex).setEnabled(false);
            } else if (newCount == oldCount - 1) {
                // Focus steps back only when the change came from a box other than the focused
                // one, so clearing the focused box itself, as showError and a delete on a filled
                // last box do, keeps focus in place.
                if (focusIndex != 0 && s != pwdBlocks.get(focusIndex).getText()) {
                    focusIndex--;
                }
                vcodeLines.get(focusIndex).setEnabled(true);

                pwdBlocks.get(focusIndex).requestFocus();
                return;
            } else {
                return;
            }

            // Index 3 is the last of the four boxes: filling it submits the code instead of
            // advancing, and focusIndex stays at 3.
            if (focusIndex != 3) {
                focusIndex++;
                pwdBlocks.get(focusIndex).requestFocus();
            } else {
                PingbackSender2.sendActPageSeat("vp_send", getPingbackPage());
                // Any exception from submitting, including a page that cannot be cast to
                // CodeSubmitListener, is logged and closes the dialog.
                try {
                    submitCode();
                } catch (Exception e) {
                    SdkLogger.logFormatted("afterTextChanged", "doAction():%s",
                            e.getMessage());
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The views are told apart by id; each of the three refresh targets sends its own pingback
        // seat for fromPage before reloading the image.
        int id = v.getId();
        if (id == R.id.dialog_cancel) {
            PingbackSender2.sendActPageSeat("psprt_P00107_3/3",
                    this.fromPage);
            dismiss();
        } else if (id == R.id.enter_pwd_edits) {
            pwdBlocks.get(focusIndex).requestFocus();
            inputMethod.showSoftInput(pwdBlocks.get(focusIndex),
                    InputMethodManager.SHOW_FORCED);
        } else if (id == R.id.iv_refresh
                || id == R.id.tv_retry
                || id == R.id.iv_vcode) {
            PingbackSender2.sendActPageSeat("vp_refresh",
                    getPingbackPage());
            if (id == R.id.iv_refresh) {
                PingbackSender2.sendActPageSeat("psprt_P00107_2/3",
                        this.fromPage);
            } else {
                PingbackSender2.sendActPageSeat("psprt_P00107_1/3",
                        this.fromPage);
            }
            loadVcode();
        }
    }

    private void submitCode() {
        // Joins the box texts in list order, clears the message line and passes the code to the
        // page that LoginActivity returns for the mapped code; when that page is null the dialog
        // just closes.
        String vcode = "";
        for (EditText pwdBlock : pwdBlocks) {
            vcode += pwdBlock.getText().toString();
        }
        msgView.setText(null);

        CodeSubmitListener l = (CodeSubmitListener) listener
                .getPage(getPageCode());
        if (l != null) {
            l.onCodeSubmit(vcode);

        } else {
            dismiss();
        }

    }

    /**
     * Implemented by the login pages that take the entered code; submitCode calls it once each
     * time the last box is filled.
     */
    public interface CodeSubmitListener {
        void onCodeSubmit(String code);

    }

    private int getPageCode() {
        // pageTag must be one of the keys set in initPageCodes; any other tag gives null, which
        // cannot unbox to the int result.
        if (pageCodes == null) {
            pageCodes = new LinkedHashMap<String, Integer>();
        }
        if (pageCodes.size() == 0) {
            initPageCodes();
        }
        return pageCodes.get(pageTag);
    }

    private void initPageCodes() {
        // The map is built once, so the register override reflects the page that is current at the
        // first submit, and the later put replaces the SMS entry for that tag.
        pageCodes.put("LoginByPhoneUI",
                LoginPage.LOGIN_PHONE.ordinal());
        pageCodes.put("LoginBySMSUI", LoginPage.LOGIN_SMS.ordinal());
        pageCodes.put("LoginByResmsUI",
                LoginPage.LOGIN_RESMS.ordinal());
        // The register page is the SMS login page under its own id, with the same tag; the tag
        // names it only when the dialog is shown over it.
        if (listener.getCurrentPageId() == LoginPage.REGISTER.ordinal()) {
            pageCodes.put("LoginBySMSUI", LoginPage.REGISTER.ordinal());
        }
        pageCodes.put("PhoneBindPhoneNumberUI",
                LoginPage.BIND_PHONE_NUMBER.ordinal());
        pageCodes.put("PhoneVerifyDeviceUI",
                LoginPage.VERIFY_DEVICE.ordinal());
        pageCodes.put("PhoneVerifyCodeUI",
                LoginPage.VERIFY_SMS_CODE.ordinal());
        pageCodes.put("PhoneNumberChangeUI",
                LoginPage.CHANGE_PHONE.ordinal());

        pageCodes.put("ModifyPwdEntranceUI",
                LoginPage.MODIFY_PWD_ENTRANCE.ordinal());
        pageCodes.put("ModifyPwdPhoneUI",
                LoginPage.MODIFY_PWD_PHONE.ordinal());
        pageCodes.put("VerificationPhoneEntranceUI",
                LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    private String getPingbackPage() {
        // Fixed pingback page name for this dialog, used for the show, send and refresh events.
        return "ar_vcodepop";
    }
}
