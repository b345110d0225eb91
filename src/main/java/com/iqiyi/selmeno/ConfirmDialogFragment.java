/*
 * Shows a centered two-button confirmation dialog built from a layout resource. The left button
 * only closes the dialog. The right button first runs the listener passed to
 * setRightClickListener, if there is one, and then closes the dialog. The buttons are looked up
 * and their click handlers wired on every resume, once the view exists.
 */
package com.iqiyi.selmeno;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class ConfirmDialogFragment extends DialogFragment {
    private TextView leftButton;
    private TextView rightButton;
    private View rootView;
    private View.OnClickListener rightClickListener;

    @Override
    public void onResume() {
        // Runs on each resume, so the handlers are rebound whenever the fragment comes back.
        // rootView has already been set by onCreateView at this point.
        bindButtons();
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.psdk_logout, container, false);
        // The title feature must be requested before the dialog's content is set, and
        // DialogFragment sets the content only after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return rootView;
    }

    private void bindButtons() {
        leftButton = (TextView) rootView.findViewById(R.id.tv_left);
        rightButton = (TextView) rootView.findViewById(R.id.tv_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    // The caller's listener receives null rather than the clicked view, so it must
                    // not rely on its argument.
                    rightClickListener.onClick(null);
                }
                dismiss();
            }
        });
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }
}
