/*
 * Builds and shows the account flow's modal dialogs on an Activity and routes each button press to
 * a caller-supplied listener. Most helpers use CustomDialog.Builder for a message with one or two
 * buttons. The others inflate a layout into a plain Dialog with the psdk_Theme_dialog style and
 * use its TextViews as buttons. Each handler that forwards to a caller listener dismisses the
 * dialog before calling it, and skips the call when the listener is null. Most helpers swap a
 * blank message for a default sign-in-failed string, and many report a "psprt_pop" event through
 * PingbackSender2 once the dialog is shown. The register and logout protocol helpers share one
 * private builder that loads a page into a web view.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.wxapi.WXEntryActivity;

/**
 * The class has no fields and only static methods, so there is no shared state and no required
 * call order. Each helper builds a new dialog on every call.
 */
public class DialogHelper {
    /**
     * Returns at once for a null or finishing activity, so no events are sent in that case.
     * Otherwise one call yields three events: the "psprt_P00908" seat with the caller's block,
     * "psprt_pop" from createTwoButtonDialog, and "accguard_unprodevlogin" after the dialog is
     * shown.
     */
    public static void showUnprodLoginDialog(final Activity activity, CharSequence msg, final String block) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // This seat event is sent before the dialog is built, so it is recorded even if building
        // the dialog fails.
        PingbackSender2.sendActPageSeat("psprt_P00908", block);
        // msg can be blank here, because createTwoButtonDialog replaces a blank message with the
        // default sign-in-failed text.
        createTwoButtonDialog(activity, msg, activity.getString(org.velreren.android.video.ui.account.R.string.psdk_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel and OK handlers both tag their events with the same block the caller
                // passed in.
                PingbackSender2.sendActPageSeat("accguard_unprodevlogin_cancel", block);
                // Cancel finishes the activity only when it is a WXEntryActivity. Any other
                // activity stays open after the dialog closes.
                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        }, activity.getString(org.velreren.android.video.ui.account.R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender2.sendActPageSeat("accguard_unprodevlogin_ok", block);
                // The login mode is set before any page switch or activity start, so the target
                // screen can already read it.
                AccountManager.getInstance().setLoginMode("accguard_unprodevlogin_QR");
                if (activity instanceof LoginActivity) {
                    LoginActivity loginActivity = (LoginActivity) activity;
                    // A LoginActivity switches pages in place, using the ordinal of the QR-code
                    // page as the page index.
                    loginActivity.selectPage(LoginActivity.LoginPage.LOGIN_QR_CODE.ordinal());
                } else if (activity instanceof InterflowLoginActivity
                                            || activity instanceof WXEntryActivity) {
                    // 11 is the QR code login page
                    PassportHelper.startLoginActivity(activity,
                                                      11,
                                                      false,
                                                      -1);
                    // The current activity is finished after the login activity is started, so it
                    // does not stay behind the new screen.
                    activity.finish();
                } else if (activity instanceof InterflowLoginActivity) {
                    InterflowLoginActivity accountPageActivity = (InterflowLoginActivity) activity;
                    accountPageActivity.jumpToAccountPage(11, null);
                }
            }
        });
        PingbackSender2.sendAct("accguard_unprodevlogin");
    }

    /**
     * Returns a dialog that is already showing, so the caller can dismiss it later. The left text
     * goes on the negative button and the right text on the bold positive button.
     */
    public static Dialog createTwoButtonDialog(Activity ctx, CharSequence msg, String left,
                                                final View.OnClickListener negativeOnclickListener, String right, final
                                                View.OnClickListener positiveOnclickListener) {
        // msg is turned into a String both for the blank check and for setMessage, so any styling
        // spans on the CharSequence are not shown.
        if (StringUtils5.isBlank(msg.toString())) {
            msg = ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        CustomDialog dialog = (new CustomDialog.Builder(ctx).setMessage(msg.toString()).setNegativeButton(left,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so the callback can
                        // safely open another dialog or finish the activity.
                        dialog.dismiss();
                        if (negativeOnclickListener != null) {
                            // Caller listeners always receive a null View here, so they must not
                            // use their argument.
                            negativeOnclickListener.onClick(null);
                        }
                    }
        })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (positiveOnclickListener != null) {
                            positiveOnclickListener.onClick(null);
                        }
                    }
                })
                .setPositiveBold(true)
                .show());
        // A touch outside the dialog does not close it. Only the buttons, or whatever else
        // CustomDialog allows, can close it.
        dialog.setCanceledOnTouchOutside(false);
        // The pop event is sent only after show() returns, so it matches a dialog that was
        // actually displayed.
        PingbackSender2.sendAct("psprt_pop");
        return dialog;
    }

    /**
     * Works like createTwoButtonDialog with only the positive button, and returns nothing. The
     * caller keeps no handle to dismiss the dialog.
     */
    public static void showOneButtonDialog(Activity ctx, String msg, String right, final View.OnClickListener positiveOnclickListener) {
        if (StringUtils5.isBlank(msg)) {
            msg = ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        CustomDialog dialog = (new CustomDialog.Builder(ctx).setMessage(msg).setPositiveButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveOnclickListener != null) {
                    positiveOnclickListener.onClick(null);
                }
            }
        }).show());
        // Outside touches are ignored, so the single button is the on-screen way to close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        PingbackSender2.sendAct("psprt_pop");
    }

    /**
     * Passes a null message, which the overload below replaces with the verify-phone tip rather
     * than the sign-in-failed text.
     */
    public static void showVerifyRequiredDialog(Activity activity) {
        showVerifyRequiredDialog(activity, null);
    }

    /**
     * The account must verify its phone before it logs in: OK opens the verify-phone page of an
     * account activity. A blank message falls back to the default tip.
     */
    public static void showVerifyRequiredDialog(final Activity activity, String msg) {
        // Checked before getString is called, so a null activity returns quietly instead of
        // throwing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (StringUtils5.isBlank(msg)) {
            msg = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_verify_phone_required);
        }
        // Cancel passes a null listener, so that button only closes the dialog.
        createTwoButtonDialog(activity, msg, activity.getString(org.velreren.android.video.ui.account.R.string.psdk_btn_cancel), null,
                activity.getString(org.velreren.android.video.ui.account.R.string.psdk_btn_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For any Activity that is not an AccountBaseActivity, OK only closes the
                        // dialog and opens no page.
                        if (activity instanceof AccountBaseActivity) {
                            ((AccountBaseActivity) activity).jumpToPageId(6000);
                        }
                    }
                });
    }

    /**
     * The number has no account yet: cancel only closes the dialog, the register button runs
     * registerListener with a null view.
     */
    public static void showRegisterHintDialog(Activity activity, View.OnClickListener registerListener) {
        // Same guard as the other show helpers, so no dialog is attached to a finishing window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The message comes from a fixed resource and is never blank. If registerListener is null,
        // the register button only closes the dialog.
        createTwoButtonDialog(activity, activity.getString(org.velreren.android.video.ui.account.R.string.psdk_phone_my_account_failure_noregister),
                activity.getString(org.velreren.android.video.ui.account.R.string.psdk_btn_cancel), null,
                activity.getString(org.velreren.android.video.ui.account.R.string.psdk_phone_register), registerListener);
    }

    /**
     * Passes a null dismiss listener, so no callback is set for when the dialog closes.
     */
    public static void showMessageDialog(Activity activity, String msg, final String code, final String tips) {
        showMessageDialogWithDismiss(activity, msg, code, tips, null);
    }

    /**
     * The error code is added to the visible text, and the same code decides which event the OK
     * button reports.
     */
    public static void showMessageDialogWithDismiss(final Activity activity, String msg, final String code, final String tips, DialogInterface.OnDismissListener listener) {
        if (StringUtils5.isBlank(msg)) {
            msg = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        if (code != null) {
            // Example: msg "Failed" with code "E1" is shown as "Failed(E1)". With a null code the
            // text stays "Failed".
            msg = msg + "(" + code + ")";
        }
        Dialog dialog = new CustomDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(org.velreren.android.video.ui.account.R.string.psdk_btn_OK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing is reported when code is null. Code "P00117" sends a
                                // fixed seat event, and any other code sends tips, the code and
                                // "1/1".
                                if (code != null) {
                                    if (code.equals("P00117")) {
                                        PingbackSender2.sendActPageSeat("psprt_ok", "al_ronpwd");
                                    } else {
                                        PingbackSender2.sendPsprtAct(tips, code, "1/1");
                                    }
                                }
                                // The event is sent before the dialog is dismissed, so it goes out
                                // even if the dismiss listener ends the activity.
                                dialog.dismiss();
                            }
                        })
                .show();
        dialog.setCanceledOnTouchOutside(false);
        // The listener is set after show(), but it still runs when OK dismisses the dialog,
        // because the dismissal happens later.
        dialog.setOnDismissListener(listener);
        PingbackSender2.sendAct("psprt_pop");
    }

    /**
     * Inflates a three-button layout: tv_btn1 calls positiveOnclickListener, tv_btn2 calls
     * forgetPwdListener, and tv_btn3 calls cancelListener. Each button's text comes from the
     * matching parameter.
     */
    public static void showPwdDialog(Activity ctx, String msg, String p00117Hint, final View.OnClickListener positiveOnclickListener, String forgetPwd2,
                                     final View.OnClickListener forgetPwdListener, String cancelText, final View.OnClickListener cancelListener) {
        // The dialog is final because the click handlers capture it in order to dismiss it.
        final Dialog dialog = new Dialog(ctx, org.velreren.android.video.ui.account.R.style.psdk_Theme_dialog);

        // The layout is inflated with a null parent and attached to the dialog later by
        // setContentView.
        View contentView = LayoutInflater.from(ctx).inflate(org.velreren.android.video.ui.account.R.layout.psdk_confirm_dialog_pwd, null);
        TextView msgTv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_text);
        TextView p00117Tv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn1);
        TextView cancleP00117 = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn2);
        TextView cancel = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn3);
        if (StringUtils5.isBlank(msg)) {
            msg = ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        msgTv.setText(msg);
        p00117Tv.setText(p00117Hint);
        cancleP00117.setText(forgetPwd2);
        cancel.setText(cancelText);
        // Unlike the CustomDialog helpers, these handlers pass the clicked TextView on to the
        // caller's listener instead of null.
        p00117Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (positiveOnclickListener != null) {
                    positiveOnclickListener.onClick(view);
                }
            }
        });
        cancleP00117.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (forgetPwdListener != null) {
                    forgetPwdListener.onClick(view);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });
        // The window title is cleared, so only the inflated layout is shown.
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        // The content view is set before show(), so the dialog appears with its layout already in
        // place.
        dialog.setContentView(contentView);
        dialog.show();
        PingbackSender2.sendAct("psprt_pop");
    }

    /**
     * Uses the same inflate-and-wire pattern as showPwdDialog, with a title and two buttons.
     * tv_btn1 calls the negative listener and tv_btn2 calls the positive listener.
     */
    public static void showInsecureDialog(Activity ctx, String title, String msg, String left,
            final View.OnClickListener negativeOnclickListener, String right, final View.OnClickListener positiveOnclickListener) {

        final Dialog dialog = new Dialog(ctx, org.velreren.android.video.ui.account.R.style.psdk_Theme_dialog);

        View contentView = LayoutInflater.from(ctx).inflate(org.velreren.android.video.ui.account.R.layout.psdk_confirm_dialog_insecure, null);
        TextView titleTv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_title);
        TextView msgTv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_text);
        TextView cancleLeft = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn1);
        TextView cancelRight = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn2);
        if (StringUtils5.isBlank(msg)) {
            msg = ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        titleTv.setText(title);
        msgTv.setText(msg);
        cancleLeft.setText(left);
        cancelRight.setText(right);
        cancleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (negativeOnclickListener != null) {
                    negativeOnclickListener.onClick(view);
                }
            }
        });
        cancelRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (positiveOnclickListener != null) {
                    positiveOnclickListener.onClick(view);
                }
            }
        });
        dialog.setTitle(null);
        // setCancelable(false) also blocks the back key, so only the two buttons can close this
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();
        PingbackSender2.sendAct("psprt_pop");
    }

    /**
     * The inflated layout has four button slots. Only the first two carry caller actions, and the
     * last one is a fixed cancel button.
     */
    public static void showChoiceDialog(Activity ctx, String msg, String firstText, final View.OnClickListener firstListener,
                                        String secondText, final View.OnClickListener secondListener) {
        final Dialog dialog = new Dialog(ctx, org.velreren.android.video.ui.account.R.style.psdk_Theme_dialog);

        View contentView = LayoutInflater.from(ctx).inflate(org.velreren.android.video.ui.account.R.layout.psdk_confirm_dialog_choice, null);
        TextView msgTv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_text);
        TextView firstTv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn1);
        TextView secondTv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn2);
        TextView thirdTv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn3);
        TextView cancelTv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn4);
        View divider = contentView.findViewById(org.velreren.android.video.ui.account.R.id.v_divider3);
        // Only two choices plus cancel are shown
        thirdTv.setVisibility(View.GONE);
        // The divider before the third slot is hidden along with that slot, so no stray line is
        // left between the visible buttons.
        divider.setVisibility(View.GONE);
        if (StringUtils5.isBlank(msg)) {
            msg = ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        msgTv.setText(msg);
        firstTv.setText(firstText);
        secondTv.setText(secondText);
        // The cancel label always comes from the resource string, and this method takes no
        // parameter for it.
        cancelTv.setText(ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_btn_cancel));
        firstTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (firstListener != null) {
                    firstListener.onClick(view);
                }
            }
        });
        secondTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (secondListener != null) {
                    secondListener.onClick(view);
                }
            }
        });
        // Cancel only dismisses the dialog and notifies no one.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();
        PingbackSender2.sendAct("psprt_pop");
    }

    /**
     * The OK button only dismisses the dialog. Any follow-up work must go through the dismiss
     * listener, which also runs on other kinds of dismissal.
     */
    public static void showSimpleDialog(Activity activity, String msg, DialogInterface.OnDismissListener listener) {
        if (StringUtils5.isBlank(msg)) {
            msg = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        Dialog dialog = new CustomDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(org.velreren.android.video.ui.account.R.string.psdk_btn_OK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
        PingbackSender2.sendAct("psprt_pop");
    }

    /**
     * Behaves like showSimpleDialog but sends no "psprt_pop" event.
     */
    public static void showDismissableDialog(Activity activity, String msg, DialogInterface.OnDismissListener listener) {
        if (StringUtils5.isBlank(msg)) {
            msg = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        Dialog dialog = new CustomDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(org.velreren.android.video.ui.account.R.string.psdk_btn_OK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
    }

    /**
     * Behaves like showSimpleDialog, but the single button uses the psdk_multieditinfo_exit_y
     * label instead of OK.
     */
    public static void showExitDialog(Activity activity, String message, DialogInterface.OnDismissListener listener) {
        if (StringUtils5.isBlank(message)) {
            message = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        Dialog dialog = new CustomDialog.Builder(activity).setMessage(message)
                .setPositiveButton(org.velreren.android.video.ui.account.R.string.psdk_multieditinfo_exit_y,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
        PingbackSender2.sendAct("psprt_pop");
    }

    /**
     * Behaves like showSimpleDialog with a title added above the message. The title has no
     * fallback when it is blank.
     */
    public static void showTitledDialog(Activity activity, String title, String msg, DialogInterface.OnDismissListener listener) {
        if (StringUtils5.isBlank(msg)) {
            msg = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        Dialog dialog = new CustomDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(org.velreren.android.video.ui.account.R.string.psdk_btn_OK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
        PingbackSender2.sendAct("psprt_pop");
    }

    /**
     * Only the positive button can close this dialog, and its listener receives a null View.
     */
    public static void showNonCancelableDialog(Activity ctx, String msg, String right, final View.OnClickListener positiveOnclickListener) {
        if (StringUtils5.isBlank(msg)) {
            msg = ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        Dialog dialog = new CustomDialog.Builder(ctx).setMessage(msg).setPositiveButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveOnclickListener != null) {
                    positiveOnclickListener.onClick(null);
                }
            }
        }).show();
        dialog.setCanceledOnTouchOutside(false);
        // Blocks back-button cancellation. The key listener below covers every other key.
        dialog.setCancelable(false);
        // Swallow every key event so the dialog can't be closed by keys
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks each key event as handled, so the dialog's default key
                // handling never runs.
                return true;
            }
        });
        PingbackSender2.sendAct("psprt_pop");
    }

    /**
     * Shows up to four buttons. The first three send a seat event tagged "new_account" before
     * calling their listener, and the fourth only calls its listener. The third button and its
     * divider are hidden when showbtn3 is false.
     */
    public static void showVerificationDialog(Activity ctx, String title, String btnText1,
                                                                        final View.OnClickListener onClickListener1, String btnText2, final View.OnClickListener onClickListener2,
                                                                        String btnText3, final View.OnClickListener onClickListener3, boolean showbtn3, String btnText4, final View.OnClickListener onClickListener4) {
        final Dialog dialog = new Dialog(ctx, org.velreren.android.video.ui.account.R.style.psdk_Theme_dialog);
        View contentView = LayoutInflater.from(ctx).inflate(org.velreren.android.video.ui.account.R.layout.psdk_confirm_dialog_verification, null);
        TextView titleTv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_text);
        TextView btn1 = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn1);
        TextView btn2 = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn2);
        TextView btn3 = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn3);
        TextView btn4 = contentView.findViewById(org.velreren.android.video.ui.account.R.id.tv_btn4);
        View divider = contentView.findViewById(org.velreren.android.video.ui.account.R.id.v_divider3);
        // The title is the only text in this layout, and a blank title falls back to the default
        // sign-in-failed string.
        if (StringUtils5.isBlank(title)) {
            title = ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_member_sign_in_failed);
        }
        titleTv.setText(title);
        btn1.setText(btnText1);
        btn2.setText(btnText2);
        btn3.setText(btnText3);
        btn4.setText(btnText4);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Each tracked button dismisses the dialog, sends its own seat name, and then
                // calls its listener. Seat names: bind_account, login_account and register_account
                // for buttons 1 to 3.
                PingbackSender2.sendActPageSeat("bind_account", "new_account");
                if (onClickListener1 != null) {
                    onClickListener1.onClick(view);
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PingbackSender2.sendActPageSeat("login_account", "new_account");
                if (onClickListener2 != null) {
                    onClickListener2.onClick(view);
                }
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PingbackSender2.sendActPageSeat("register_account", "new_account");
                if (onClickListener3 != null) {
                    onClickListener3.onClick(view);
                }
            }
        });
        // The third button is hidden after its listener is wired. A hidden view gets no clicks, so
        // its listener stays unused.
        if (!showbtn3) {
            divider.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
        }
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onClickListener4 != null) {
                    onClickListener4.onClick(view);
                }
            }
        });
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();
        // Sends "new_account" instead of "psprt_pop" as the show event.
        PingbackSender2.sendAct("new_account");
    }

    /**
     * The left button only dismisses the dialog. The right button, with the caller's listener, is
     * added only when showBtn2 is true. Blank messages are not replaced here, and no event is
     * sent.
     */
    public static Dialog createOptionalDialog(Activity ctx, String title, String msg, String left,
                                                String right, final View.OnClickListener onClickListener, boolean showBtn2) {
        CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
        builder.setTitle(title).setMessage(msg)
                .setNegativeButton(left,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        // When showBtn2 is false, right and onClickListener are ignored and the dialog has a
        // single button.
        if (showBtn2) {
            builder.setPositiveButton(right, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (onClickListener != null) {
                                onClickListener.onClick(null);
                            }
                        }
            }).setPositiveBold(true);
        }
        // builder.show() displays the dialog and returns it, so the outside-touch setting below is
        // applied to a dialog that is already visible.
        CustomDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Like createTwoButtonDialog, but with a title. It does not replace a blank message and sends
     * no pop event.
     */
    public static Dialog createConfirmDialog(Activity ctx, String title, String msg,
                                             String left, final View.OnClickListener leftOnClickListener,
                                             String right, final View.OnClickListener rightOnclickListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
        builder.setTitle(title)
                .setMessage(msg)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (leftOnClickListener != null) {
                            leftOnClickListener.onClick(null);
                        }
                    }
                });
        builder.setPositiveButton(
                right,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (rightOnclickListener != null) {
                            rightOnclickListener.onClick(null);
                        }
                    }
                }).setPositiveBold(true);
        CustomDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Returns null when the activity is null or finishing, so callers must check the result before
     * using it.
     */
    public static Dialog createFingerRegisterDialog(final AccountBaseActivity activity,
                                                    final View.OnClickListener negativeOnclickListener,
                                                    final View.OnClickListener positiveOnclickListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A guide layout is inflated as the custom content, and the dialog has no text message.
        View rootView = LayoutInflater.from(activity).inflate(org.velreren.android.video.ui.account.R.layout.psdk_dialog_finger_register_guide, null);
        String left = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_btn_cancel);
        // The button labels are fixed to cancel and open. Callers only choose the listeners.
        String right = activity.getString(org.velreren.android.video.ui.account.R.string.psdk_btn_open);
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setCustomView(rootView)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (negativeOnclickListener != null) {
                            negativeOnclickListener.onClick(null);
                        }
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (positiveOnclickListener != null) {
                            positiveOnclickListener.onClick(null);
                        }
                    }
                })
                .setPositiveBold(true)
                .show();
        dialog.setCanceledOnTouchOutside(false);
        PingbackSender2.sendAct("psprt_pop");
        return dialog;
    }

    /**
     * Shows the register protocol dialog. Agreeing calls confirmRegister on the activity, and
     * disagreeing only closes the dialog.
     */
    public static void showRegisterDialog(final AccountBaseActivity activity) {
        SdkLogger.log("ConfirmDialog---->", "show register dialog");
        showRegisterProtocolDialog(activity, new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                RegisterLoginHelper.getInstance().confirmRegister(activity);
            }
        });
    }

    /**
     * Passes a null negative listener, so "not agree" only closes the dialog.
     */
    public static void showRegisterProtocolDialog(AccountBaseActivity activity, View.OnClickListener positiveOnclickListener) {
        showRegisterProtocol(activity,null,positiveOnclickListener);
    }

    public static void showRegisterProtocol(AccountBaseActivity ctx, View.OnClickListener negativeListener, View.OnClickListener strictProtocolListener) {
        // The stored region code is cleared before the dialog is built, whether or not it ends up
        // shown or accepted.
        LoginSessionStore.getInstance().setRegionCode(null);
        // The second string resource is passed as the URL that the web view loads, and the third
        // becomes the HTML bottom tip.
        showProtocolDialog(ctx, ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_rigister_protocol_and_private),
                ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_register_protocol),
                ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_register_protocol_tips),
                negativeListener,strictProtocolListener
        );
    }

    /**
     * Uses the same protocol dialog with logout strings. "Not agree" only closes it, and agreeing
     * calls onClickListener.
     */
    public static void showLogoutProtocol(AccountBaseActivity ctx, View.OnClickListener onClickListener) {
        showProtocolDialog(ctx, ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_logout_protocol_text),
                ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_logout_protocol),
                ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_logout_dialog_tips_protocol),
                null, onClickListener);
    }

    /**
     * Shared builder for the protocol helpers: a title, a web view loading url, an HTML tip and
     * "not agree"/"agree" buttons. The positive button is bold.
     */
    private static void showProtocolDialog(AccountBaseActivity ctx, String title, String url, String bottomTips,
                                            final View.OnClickListener negativeListener, final View.OnClickListener strictProtocolListener) {
        // Returns without showing anything when ctx is null or finishing.
        if (ctx == null || ctx.isFinishing()) {
            return;
        }
        View contentView = LayoutInflater.from(ctx).inflate(org.velreren.android.video.ui.account.R.layout.psdk_protocol_common_layout, null);
        String leftBtnStr = ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_not_agree);
        String rightBtnStr = ctx.getString(org.velreren.android.video.ui.account.R.string.psdk_agree);
        TextView titleTv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.psdk_protocl_title);
        titleTv.setText(title);
        BaseWebView registerProtocolWebview = contentView.findViewById(org.velreren.android.video.ui.account.R.id.psdk_protocl_webview);
        registerProtocolWebview.loadUrl(url);
        TextView bottomTipsTv = contentView.findViewById(org.velreren.android.video.ui.account.R.id.psdk_tv_bottom_tips);
        // A null or empty link color from the account config falls back to a fixed hex color, so
        // parseColor always receives a value.
        String brandColor = PassportManager2.getAccount().getLinkColor();
        if (TextUtils.isEmpty(brandColor)) {
            brandColor = "#0bbe06";
        }
        // The tip is rendered as HTML with links drawn in the brand color.
        StringUtils5.setHtmlText(bottomTipsTv, bottomTips,Color.parseColor(brandColor));
        CustomDialog dialog = new CustomDialog.Builder(ctx)
                .setCustomView(contentView)
                .setNegativeButton(leftBtnStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(null);
                        }
                    }
                })
                .setPositiveButton(rightBtnStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (strictProtocolListener != null) {
                            strictProtocolListener.onClick(null);
                        }
                    }
                })
                .setPositiveBold(true)
                .show();
        // Outside touches are ignored, and no pop event is sent for protocol dialogs.
        dialog.setCanceledOnTouchOutside(false);
    }
}
