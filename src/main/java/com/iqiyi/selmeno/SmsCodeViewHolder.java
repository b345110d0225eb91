/*
 * Turns six one-character EditTexts into a single code entry. Digit key-ups are appended to the
 * box at focusIndex, and each box's filters accept only one digit. Each box's CodeWatcher advances
 * or rewinds focusIndex as a box gains or loses a character. fillCode puts the first character of
 * a code into the focused box and keeps the rest in remainingCode, which the watcher places into
 * each following box as focus moves, so a whole code cascades through the boxes. resetHandler and
 * isResetting manage a reset of the underlines, ended either by the delete key or by
 * resetRunnable.
 */
package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

import java.util.ArrayList;

/**
 * Drives six one-digit boxes. focusIndex (0..5) is the box being typed into, and codeLines holds
 * the matching underlines. Filling the last box calls callback.onCodeComplete.
 */
public class SmsCodeViewHolder {
    public ArrayList<EditText> codeBoxes;
    public ArrayList<View> codeLines;
    public int focusIndex;
    public TextView phoneText;
    public TextView verifyCodeText;
    private InterflowViewCallback callback;
    /**
     * While true, the delete key ends the reset through resetHandler instead of clearing a box.
     */
    public boolean isResetting = false;
    /**
     * Characters still to be placed after fillCode. They are consumed one per advance, and the
     * field is set to null when the last one is used.
     */
    public String remainingCode;

    public SmsCodeViewHolder(View rootView, InterflowViewCallback viewCallback) {
        callback = viewCallback;

        codeBoxes = new ArrayList<EditText>();
        codeLines = new ArrayList<View>();
        focusIndex = 0;

        codeBoxes.add((EditText) rootView.findViewById(R.id.enter_pwd_block1));
        codeBoxes.add((EditText) rootView.findViewById(R.id.enter_pwd_block2));
        codeBoxes.add((EditText) rootView.findViewById(R.id.enter_pwd_block3));
        codeBoxes.add((EditText) rootView.findViewById(R.id.enter_pwd_block4));
        codeBoxes.add((EditText) rootView.findViewById(R.id.enter_pwd_block5));
        codeBoxes.add((EditText) rootView.findViewById(R.id.enter_pwd_block6));

        codeLines.add(rootView.findViewById(R.id.vcode_line1));
        codeLines.add(rootView.findViewById(R.id.vcode_line2));
        codeLines.add(rootView.findViewById(R.id.vcode_line3));
        codeLines.add(rootView.findViewById(R.id.vcode_line4));
        codeLines.add(rootView.findViewById(R.id.vcode_line5));
        codeLines.add(rootView.findViewById(R.id.vcode_line6));


        // Each box gets its own CodeWatcher, but all of them read and move the same focusIndex.
        for(EditText codeBox : codeBoxes) {
            codeBox.addTextChangedListener(new CodeWatcher());
            codeBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        callback.onButtonClick(getFocusedBox());
                }
            });

            codeBox.setKeyListener(new KeyListener() {
                @Override
                public int getInputType() {
                     return InputType.TYPE_CLASS_NUMBER;
                }

                @Override
                public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                    // Key downs are ignored; digits and delete are handled on key up.
                    return false;
                }

                @Override
                public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
                    // Delete is consumed. During a reset it only ends the reset; otherwise it
                    // clears the last box if it is focused and filled, else the box before the
                    // focused one. At index 0 nothing is cleared.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (isResetting) {
                           resetHandler.sendEmptyMessage(0);
                        } else if (focusIndex == codeBoxes.size() - 1 && getFocusedBox().length() > 0) {
                            getFocusedBox().setText(null);
                        } else if (focusIndex != 0) {
                            codeBoxes.get(focusIndex - 1).setText(null);
                        }
                        return true;
                    } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // Key codes 0 to 9 are consecutive, so KEYCODE_7 minus KEYCODE_0 gives 7
                        // and the string "7". The digit goes into the focused box whichever box
                        // got the event, and if that box already holds a digit, the length filter
                        // drops it.
                        String codeString = (keyCode-KeyEvent.KEYCODE_0) + "";
                        getFocusedBox().getText().append(codeString);
                    }
                    return false;
                }

                @Override
                public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                    return false;
                }

                @Override
                public void clearMetaKeyState(View view, Editable content, int states) {

                }
            });

            codeBox.setFilters(new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source,
                                                   int start, int end, Spanned dest, int dstart,
                                                   int dend) {
                            // Rejects the whole insertion if any character is not a digit.
                            // Returning null keeps the input as it is, and the LengthFilter after
                            // it caps each box at one character.
                            for (int i = start; i < end; i++) {
                                if (!Character.isDigit(source.charAt(i))) {
                                    return "";
                                }
                            }
                            return null;
                        }
                    },
                    new InputFilter.LengthFilter(1)
            });
        }

        // Tapping the container reports the box at focusIndex too, as gaining focus does.
        rootView.findViewById(R.id.enter_pwd_edits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onButtonClick(getFocusedBox());
            }
        });

        phoneText = (TextView) rootView.findViewById(R.id.tv_sms_phone);
        verifyCodeText = (TextView) rootView.findViewById(R.id.tv_verify_code);
        // The verify-code text asks the callback to retry.
        verifyCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             callback.onRetry();
            }
        });
    }

    public EditText getFocusedBox() {
       return codeBoxes.get(focusIndex);
    }

    /**
     * Message 0 ends a reset. It cancels any pending resetRunnable so the reset doesn't run twice,
     * re-enables and deselects every underline, and clears isResetting. The main looper keeps
     * these view changes on the UI thread.
     */
    public Handler resetHandler = new Handler(Looper.getMainLooper()) {
       @Override
       public void handleMessage(Message msg) {
           if (msg.what == 0)
           {
              removeCallbacks(resetRunnable);
               for (View line: codeLines)
               {
                   line.setEnabled(true);
                   line.setSelected(false);
               }
               isResetting = false;
           } else {
              super.handleMessage(msg);
           }
       }
    };

    /**
     * Goes through message 0, so this runnable and the delete key end a reset the same way, and
     * the handler's removeCallbacks can cancel it once it is posted.
     */
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            resetHandler.sendEmptyMessage(0);
        }
    };

    public void fillCode(String code) {
        SdkLogger.logFormatted("SmsCodeViewHolder--> ", "the parse date is : ", code);
        // code must be non-empty, since charAt(0) is read first. For "4821" the focused box gets
        // "4" and remainingCode becomes "821". setText then fires that box's CodeWatcher, which
        // moves to the next box and places "8", and so on.
        char word = code.charAt(0);
        if (code.length() > 1) {
            remainingCode = code.substring(1);
        }
        getFocusedBox().setText(String.valueOf(word));
    }

    class CodeWatcher implements TextWatcher {
        int oldLength;
        int newLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count is how many characters are being replaced and after is how many replace them.
            // Typing into an empty box records 0 and 1; clearing a filled box records 1 and 0.
            newLength = after;
            oldLength = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When one character is added, the underline at focusIndex is disabled. Then either
            // index 5 completes the code, or focus moves to the next box, which receives the next
            // remainingCode character. That setText re-enters this method and repeats until
            // remainingCode runs out or the last box fills.
            if (newLength == oldLength + 1) {
               codeLines.get(focusIndex).setEnabled(false);
                if (focusIndex == 5) {
                    callback.onCodeComplete();
                } else {
                    focusIndex++;
                    getFocusedBox().requestFocus();

                    if (remainingCode != null && remainingCode.length() > 0) {
                        char word = remainingCode.charAt(0);
                        if (remainingCode.length() > 1){
                            remainingCode = remainingCode.substring(1);
                        }else{
                            remainingCode = null;
                        }

                        getFocusedBox().setText(String.valueOf(word));
                    }
                }
            } else if (newLength == oldLength - 1) {
                // Editables are compared by reference. A deletion in a box other than the focused
                // one, as when the delete key clears the previous box, steps focusIndex back to
                // it: with focus at 3, clearing box 2 moves focus to 2. Clearing the focused last
                // box leaves focusIndex at 5.
                if (focusIndex != 0 && s != getFocusedBox().getText()){
                    focusIndex--;
                }
                codeLines.get(focusIndex).setEnabled(true);
                getFocusedBox().requestFocus();
            }
        }
    }
}
