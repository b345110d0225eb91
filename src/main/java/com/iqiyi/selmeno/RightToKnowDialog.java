/*
 * Decides from stored preferences whether to show a full-screen consent dialog whose message
 * embeds two tappable policy titles. createAndShow inflates the layout, builds the message and
 * stores it together with both button listeners before show(). onCreate runs on the first show();
 * it binds the views, sets the text and attaches the listeners. The right button records
 * acceptance and dismisses the dialog, the left button only shows a reminder, and the back key is
 * ignored.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.iqiyi.App;
import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.spkit.SPKit;

public class RightToKnowDialog extends Dialog {

    @BindView(R.id.right_to_know_msg)
    TextView content;

    @BindView(R.id.right_to_know_left_btn)
    Button leftButton;

    @BindView(R.id.right_to_know_right_btn)
    Button rightButton;

    private SpannableStringBuilder message;
    private android.view.View.OnClickListener leftClickListener;
    private android.view.View.OnClickListener rightClickListener;


    public RightToKnowDialog(@NonNull Context context) {
        super(context, R.style.Theme_Up_FullScreen_BgNoDimmed);
    }

    /**
     * Returns the shown dialog or null. If the flag is already true, only version_code is written
     * and null is returned. If the flag is false and AppConfig.enableLog is false, the flag is set
     * without showing. If the flag is false, enableLog is true and show_privacy is true, the
     * dialog is shown and returned, and version_code is not written on that path. If the flag is
     * false, enableLog is true and show_privacy is false, the flag is set and nothing is shown.
     */
    public static RightToKnowDialog showIfNeeded(Context context) {
        if (!SPKit.getInstance().getSettingSharedPrefs().getBoolean("BOOL_RIGHT_TO_KONW", false)) {
            if (!AppConfig.enableLog) {
                SPKit.getInstance().getSettingSharedPrefs().putBoolean("BOOL_RIGHT_TO_KONW", true);
            } else {
                if (SPKit.getInstance().getDefaultSP().getBoolean("show_privacy", false)) {
                    return createAndShow(context);
                }
                SPKit.getInstance().getSettingSharedPrefs().putBoolean("BOOL_RIGHT_TO_KONW", true);
            }
        }

        // Reached on every path that does not show the dialog.
        SPKit.getInstance().getSettingSharedPrefs().putInt("version_code", 4);
        return null;
    }

    private static RightToKnowDialog createAndShow(Context context) {
        RightToKnowDialog dialog = new RightToKnowDialog(context);
        View view = View.inflate(context, R.layout.layout_right_to_know, null);
        dialog.setContentView(view);

        // Assigned here because buildMessage needs the TextView before the binding in onCreate has
        // run; the binding later assigns it again from the decor view.
        dialog.content = (TextView) view.findViewById(R.id.right_to_know_msg);

        // The message and listeners are applied only in onCreate, which runs during the first
        // show(), so they must be stored before show() is called; setting them afterwards would
        // not reach the views.
        dialog.setMessage(buildMessage(context, dialog.content))
                .setLeftClickListener(new RightToKnowDialog$2(dialog, context))
                .setRightClickListener(new RightToKnowDialog$1(dialog));

        dialog.show();
        return dialog;
    }

    /**
     * Shows a non-cancelable alert with a fixed prompt and one button that only closes the alert;
     * the consent dialog underneath stays open.
     */
    final void showConsentReminder(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("同意才可以继续使用app哦")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();

    }

    private static SpannableStringBuilder buildMessage(Context context, final TextView content) {

        Resources resources = context.getResources();

        // Builds the text in this order: prefix, first styled title, separator, second styled
        // title, suffix. Each title gets the same fixed color int and a Formatter2 tied to
        // content, whose link listener opens that title's policy page in WebViewActivity2 with the
        // application context.
        return new SpanTextBuilder()
                .append(resources.getString(R.string.right_to_know_prefix))
                .appendStyled(new TextStyle(resources.getString(R.string.app_user_policy_title), -319713)
                        .setFormatter(new Formatter2(content, new LinkClickListener() {
                            @Override
                            public void onLinkClick(TextView textView, String str) {
                                WebViewActivity2.startWithOverride(App.get(), "《示例用户服务协议》", "http://www.video-app.example/common/loginProtocol.html", true, false);
                            }
                        })))
                .append("、")
                .appendStyled(new TextStyle(resources.getString(R.string.app_privacy_policy_title), -319713)
                        .setFormatter(new Formatter2(content, new LinkClickListener() {
                            @Override
                            public void onLinkClick(TextView textView, String str) {
                                WebViewActivity2.startWithOverride(App.get(), "《用户隐私保护声明》", "http://www.video-app.example/common/privateh5.html", true, false);
                            }
                        })))
                .append(resources.getString(R.string.right_to_know_suffix))
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run first because fillContent and applyClickListeners use the bound content
        // and buttons.
        new RightToKnowDialogBinding(this);
        fillContent();
        applyClickListeners();
    }

    private void applyClickListeners() {
        // A null listener leaves that button without a click handler.
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        }

        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        }
    }

    private RightToKnowDialog setLeftClickListener(android.view.View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    private RightToKnowDialog setRightClickListener(android.view.View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    private void fillContent() {
        // With no message set, the text from the layout stays as it is.
        if (null != message) {
            content.setText(message);
        }
    }

    private RightToKnowDialog setMessage(SpannableStringBuilder spannableStringBuilder) {
        this.message = spannableStringBuilder;
        return this;
    }

    /**
     * The empty body means the back key does not close the dialog; among the code shown, the right
     * button's dismiss is the way out.
     */
    @Override
    public void onBackPressed() {

    }

}
