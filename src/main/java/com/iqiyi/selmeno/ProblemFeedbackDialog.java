/*
 * Shows a dialog with a text field for describing a login problem and sends the text to
 * FeedbackHelper when it is submitted. Each call inflates a new view and replaces the stored input
 * field, which getInputText reads when submit is pressed.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import org.velreren.android.video.ui.account.R;

public class ProblemFeedbackDialog {
    private BaseEditText feedbackInput;

    private void submitFeedback(Context context, String problem) {
        FeedbackHelper.getInstance().sendFeedbackLog(context, problem);
    }

    private String getInputText() {
        return feedbackInput.getText().toString();
    }

    public void showFeedbackDialog(final Activity activity) {
        View viewPhone = LayoutInflater.from(activity).inflate(R.layout.psdk_feedback_dialog, null);
        // Kept in a field so the submit handler can read the current text.
        feedbackInput = (BaseEditText) viewPhone.findViewById(R.id.psdk_et_phone_num);

        new CustomDialog.Builder(activity)
                .setTitle(R.string.psdk_phone_my_account_login_problem_title).setCustomView(viewPhone)
                .setNegativeButton(R.string.psdk_phone_my_account_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel must close the dialog itself, because automatic dismissal is
                        // turned off.
                        dialog.dismiss();
                    }
                }).setNegativeTextColor(activity.getResources().getColor(R.color.psdk_default_grean)).setPositiveButton(
                R.string.psdk_phone_my_account_login_problem_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String problem = getInputText();
                        // With auto-dismiss off, an empty field keeps the dialog open. Any
                        // non-empty text, spaces included, is submitted after the dialog closes.
                        if (problem.length() == 0) return;
                        dialog.dismiss();
                        submitFeedback(activity, problem);
                    }
                }).setPositiveTextColor(Color.parseColor("#999999"))
                .setAutoDismiss(false).setCancelableOnTouchOutside(false).show();
    }
}
