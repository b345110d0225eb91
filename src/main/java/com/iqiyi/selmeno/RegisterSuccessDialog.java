/*
 * Shows a centered dialog with no title from a layout whose confirm button closes it; show and
 * dismiss pass straight through to the wrapped Dialog.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class RegisterSuccessDialog {
    private Dialog dialog;

    public RegisterSuccessDialog(Context context) {
        View rootView = View.inflate(context, R.layout.psdk_register_success_dialog, null);
        TextView button = (TextView) rootView.findViewById(R.id.tv_confirm);

        dialog = new Dialog(context);
        // Requested before setContentView because Android rejects feature requests once content
        // has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // A transparent window background lets the layout's own background set the visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
