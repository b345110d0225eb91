/*
 * Wires a nickname EditText to its companion views. The owning dialog assigns them to the public
 * fields before calling setupEditText. On each change the watcher forwards the text to the
 * callback and hides the already-used notice. It also shows or hides the delete button and the
 * character count. The valid flag is only stored here; the owner sets and reads it.
 */
package com.iqiyi.selmeno;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class NicknameEditHelper {
    public EditText nameEdit;
    public ImageView deleteView;
    public TextView countView;
    public TextView alreadyUsedView;
    private AccountBaseActivity context;
    private AvatarEditCallback listener;
    /**
     * Starts false; only setValid changes it.
     */
    private boolean valid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public NicknameEditHelper(AccountBaseActivity context, AvatarEditCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    class NicknameTextWatcher implements TextWatcher {
        private NicknameTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String strNew = String.valueOf(s);
            listener.onNicknameChanged(strNew);
            // Any edit hides a previous already-used notice, so the notice never refers to text
            // the user has since changed.
            alreadyUsedView.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(s)) {
                deleteView.setVisibility(View.INVISIBLE);
                countView.setVisibility(View.INVISIBLE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                // From 30 characters up the count turns red and a toast warns. This fires on the
                // 30th character and again on every further change while the text stays at 30 or
                // more.
                if (strNew.length() >= 30) {
                    countView.setTextColor(Color.parseColor("#d0021b"));
                    PassportManager2.getNetwork().showToast(context, R.string.psdk_half_info_nickname_within_number);
                } else {
                    countView.setTextColor(context.getResources().getColor(R.color.psdk_text_hint_color));
                }
                // The count is formatted with the current length, e.g. 12 for a 12-character name.
                countView.setText(context.getString(R.string.psdk_half_info_edit_num_count, strNew.length()));
            }
        }
    }

    public void setupEditText() {
        nameEdit.addTextChangedListener(new NicknameTextWatcher());
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Puts the cursor after any text already in the field.
        nameEdit.setSelection(nameEdit.getText().length());

    }
}
