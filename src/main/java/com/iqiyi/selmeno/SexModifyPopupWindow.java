/*
 * Full-screen popup with girl and boy radio buttons plus cancel and confirm buttons. It only looks
 * the views up and exposes them through getters, so the caller attaches its own listeners and
 * reads the choice. A tap on the root layout dismisses it.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class SexModifyPopupWindow extends PopupWindow {

    private View contentView;
    private RadioButton girl;

    RadioButton getGirlRadio() {
        return girl;
    }

    RadioButton getBoyRadio() {
        return boy;
    }

    private RadioButton boy;
    private TextView cancel;

    public TextView getCancelButton() {
        return cancel;
    }

    public TextView getConfirmButton() {
        return confirm;
    }

    private TextView confirm;


    public SexModifyPopupWindow(Activity activity) {

        // Inflated with no parent and sized MATCH_PARENT in both directions, so the popup covers
        // the screen and its root layout catches taps outside the menu.
        super(activity.getLayoutInflater().inflate(R.layout.psdk_sex_modify_popup_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        this.contentView = getContentView();

        // Runs after contentView is set; until it runs, every getter returns null.
        initViews();
    }

    private void initViews() {
        girl = (RadioButton) contentView.findViewById(R.id.girl);
        boy = (RadioButton) contentView.findViewById(R.id.boy);
        cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirm = (TextView) contentView.findViewById(R.id.tv_sexy_ok);
        // Tapping outside the menu closes it
        contentView.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
