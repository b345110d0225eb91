/*
 * Builds and configures a themed dialog from one inflated layout holding a title, a message or
 * custom view, and up to three buttons. Callers set text, listeners, colours and flags on the
 * nested Builder through chained setters, then call create() or show(); no view is touched until
 * create() runs. create() picks a style, inflates the layout, hides whatever was not configured,
 * restyles the remaining buttons, and wires each visible button to one of six click listener
 * classes that keep the Builder and the dialog. Those listeners read the Builder's callback and
 * autoDismiss fields at click time, so changing the Builder after create() changes what a press
 * does.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.widget.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Activity context, int theme) {
        super(context, theme);
    }

    /**
     * Gravity values of zero or below, such as the Builder's default -1, leave window placement as
     * the theme sets it.
     */
    public CustomDialog(Activity context, int theme, int gravity) {
        this(context, theme);
        applyGravity(gravity);
    }

    private void applyGravity(int gravity) {
        if (gravity > 0) {
            getWindow().setGravity(gravity);
        }
    }

    /**
     * Holds every setting until create(), which reads them all at once; setters only store values
     * and return this for chaining.
     */
    public static class Builder {
        /**
         * Starting text colour for all three buttons; create() recolours a button only when its
         * colour differs from this value, so setting exactly this colour acts the same as not
         * setting one.
         */
        private static final int defaultButtonColor = Color.parseColor("#0abe06");
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private boolean positiveGreen = false;

        /**
         * Package-private so the click listener classes can call them on a press; a null callback
         * here makes create() wire the button to dismiss only.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnClickListener neutralListener;
        private View customView;
        private boolean customViewNoMargin = false;
        /**
         * Passed to the CustomDialog constructor, which ignores it while it stays at -1.
         */
        private int gravity = -1;
        /**
         * Any positive value selects age_select_dialog_style, sets this top margin on the root
         * view and swaps the confirm button background; -1 or 0 keeps the defaults.
         */
        private int topMargin = -1;
        /**
         * Positive values also select age_select_dialog_style and become the right margin of the
         * confirm button and the divider; the default 0 changes nothing.
         */
        private int buttonMargin;
        /**
         * Checked by every click listener after any callback runs; true closes the dialog after
         * each button press.
         */
        boolean autoDismiss = true;
        private boolean cancelableOnTouchOutside = false;
        private OnDismissListener dismissListener;
        private OnCancelListener cancelListener;
        /**
         * When positive, sets the width of the outer layout and the content area, contentHeight
         * becomes the content height, and the content's top and bottom margins are zeroed.
         */
        private int contentWidth;
        /**
         * Also consulted when there is no title: zero or below lets the content area take weight 1
         * to fill the space.
         */
        private int contentHeight;
        /**
         * -1 keeps the message gravity from the layout.
         */
        private int messageGravity = -1;
        private int positiveTextColor = defaultButtonColor;
        private int negativeTextColor = defaultButtonColor;
        private int neutralTextColor = defaultButtonColor;
        private Activity activity;
        private boolean positiveBold = false;
        private boolean negativeBold = false;
        private boolean neutralBold = false;
        /**
         * Only true changes anything; create() then calls setCancelable(false), otherwise the
         * dialog keeps its default cancelable state.
         */
        private boolean notCancelable = false;
        /**
         * Applied to the dialog window in create(); 0.5 dims the screen behind the dialog by half.
         */
        private float dimAmount = 0.5f;

        public Builder(Activity context) {
            this.activity = context;
        }

        public CustomDialog.Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public CustomDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The argument must not be null, because unboxing it into the primitive field throws a
         * NullPointerException.
         */
        public CustomDialog.Builder setCancelableOnTouchOutside(Boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public CustomDialog.Builder setPositiveBold(boolean positiveBold) {
            this.positiveBold = positiveBold;
            return this;
        }

        /**
         * The resource text is looked up through the Activity when this is called, not at create()
         * time.
         */
        public CustomDialog.Builder setTitle(@StringRes int titleId) {
            this.title = (String) activity.getText(titleId);
            return this;
        }

        public CustomDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CustomDialog.Builder setCustomView(View view) {
            customView = view;
            return this;
        }

        /**
         * A null listener still shows the button; create() then wires it to close the dialog only
         * when autoDismiss is true.
         */
        public CustomDialog.Builder setPositiveButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            this.positiveText = (String) activity.getText(textId);
            this.positiveListener = listener;
            return this;
        }

        public CustomDialog.Builder setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CustomDialog.Builder setPositiveTextColor(@ColorInt int color) {
            positiveTextColor = color;
            return this;
        }

        public CustomDialog.Builder setNegativeButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            this.negativeText = (String) activity.getText(textId);
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog.Builder setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog.Builder setNegativeTextColor(@ColorInt int color) {
            negativeTextColor = color;
            return this;
        }

        /**
         * Each call inflates a fresh layout and builds a new dialog from the current settings; the
         * returned dialog has its content set but is not shown.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int resStyle;
            // Style choice, e.g. topMargin -1 with buttonMargin 0 gives custom_dialog_style, while
            // topMargin 20 or buttonMargin 8 each give age_select_dialog_style.
            if (topMargin <= 0) {
                resStyle = R.style.custom_dialog_style;
            } else {
                resStyle = R.style.age_select_dialog_style;
            }
            if (buttonMargin > 0) {
                resStyle = R.style.age_select_dialog_style;
            }
            // The dialog is built before the layout so its window exists for setDimAmount below.
            CustomDialog dialog = new CustomDialog(activity, resStyle, gravity);
            // instantiate the dialog with the custom Theme
            contentView = inflater.inflate(R.layout.customdialog, null);
            dialog.getWindow().setDimAmount(dimAmount);
            TextView titleView = (TextView) contentView.findViewById(R.id.title);
            Button confirmButton = (Button) contentView
                    .findViewById(R.id.confirm_btn);
            // The layout params are changed in place; the tree is not yet attached, so the new
            // margins apply at its first layout.
            if (buttonMargin > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
                lp.rightMargin = buttonMargin;
                View divider = contentView.findViewById(R.id.divider);
                lp = (LinearLayout.LayoutParams) divider.getLayoutParams();
                lp.rightMargin = buttonMargin;
            }
            Button cancelButton = (Button) contentView
                    .findViewById(R.id.cancel_btn);
            Button neutralButton = (Button) contentView
                    .findViewById(R.id.neutral_btn);
            LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_content);
            LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.layout);

            // Both params objects are changed in place by later branches, so the last branch to
            // write a field wins.
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();

            // An empty or null title hides the title view; without a fixed content height the
            // content area then takes weight 1 to fill the freed space.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.getPaint().setFakeBoldText(true);
            } else {
                titleView.setVisibility(View.GONE);
                if (contentHeight <= 0) {
                    contentParams.weight = 1.0f;
                }
            }

            // Runs after the title branch, so a positive contentWidth replaces the content height
            // and clears its margins whatever that branch did.
            if (contentWidth > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
                lp.width = contentWidth;
                contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                contentParams.width = contentWidth;
                contentParams.height = contentHeight;
                contentParams.bottomMargin = 0;
                contentParams.topMargin = 0;
            }
            if (positiveBold) {
                confirmButton.getPaint().setFakeBoldText(true);
            }
            if (negativeBold) {
                cancelButton.getPaint().setFakeBoldText(true);
            }
            if (neutralBold) {
                neutralButton.getPaint().setFakeBoldText(true);
            }
            // Colours are applied before the single-button cases, which may override the confirm
            // button's colour again.
            if (positiveTextColor != defaultButtonColor) {
                confirmButton.setTextColor(positiveTextColor);
            }
            if (negativeTextColor != defaultButtonColor) {
                cancelButton.setTextColor(negativeTextColor);
            }
            if (neutralTextColor != defaultButtonColor) {
                neutralButton.setTextColor(neutralTextColor);
            }
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            // The neutral button shows only when all three texts are non-null; otherwise both it
            // and single_line are hidden.
            if (neutralText != null && positiveText != null && negativeText != null) { // Neutral button
                neutralButton.setText(neutralText);
                if (neutralListener != null) {
                    // The listener class is fixed here: a callback present at create() time gets
                    // the calling variant, otherwise the dismiss-only variant.
                    neutralButton.setOnClickListener(new NeutralClickListener(this, dialog));
                } else {
                    neutralButton.setOnClickListener(new NeutralDismissListener(this, dialog));
                }
            } else {
                neutralButton.setVisibility(View.GONE);

                View single_line = contentView.findViewById(R.id.single_line);
                single_line.setVisibility(View.GONE);
            }

            // A positive button is shown whenever its text is non-null, even with a null listener.
            if (positiveText != null) {
                // if set the positive button
                confirmButton.setText(positiveText);
                if (positiveListener != null) {
                    confirmButton.setOnClickListener(new PositiveClickListener(this, dialog));
                } else {
                    confirmButton.setOnClickListener(new PositiveDismissListener(this, dialog));
                }
            } else {
                // if no positive button, make negative button single
                confirmButton.setVisibility(View.GONE);
                View second_line = contentView.findViewById(R.id.second_line);
                second_line.setVisibility(View.GONE);
                // With no confirm button, the cancel button gets the single-button background; if
                // the negative text is null too, both buttons end up hidden.
                cancelButton.setBackgroundResource(R.drawable.single_btn_select);
            }

            if (negativeText != null) {
                // if set the negative button.
                cancelButton.setText(negativeText);
                if (negativeListener != null) {
                    cancelButton.setOnClickListener(new NegativeClickListener(this, dialog));
                } else {
                    cancelButton.setOnClickListener(new NegativeDismissListener(this, dialog));
                }
            } else {
                // if no negative button, make positive button single
                cancelButton.setVisibility(View.GONE);
                View second_line = contentView.findViewById(R.id.second_line);
                second_line.setVisibility(View.GONE);
                // When only the confirm button remains, positiveGreen gives it a green background
                // and white text, overriding any positiveTextColor set above.
                if (positiveGreen) {
                    confirmButton.setBackgroundResource(R.drawable.custom_dialog_middle_btn_green_select);
                    confirmButton.setTextColor(Color.WHITE);
                } else {
                    confirmButton.setBackgroundResource(R.drawable.single_btn_select);
                }
            }
            // set the message view
            // in some case, message did not have prompt, but had custom view.
            TextView msgView = (TextView) contentView.findViewById(R.id.message);
            // A non-empty message wins over a custom view; the custom view is used only when the
            // message is empty or null.
            if (!TextUtils.isEmpty(message)) {
                msgView.setText(message);
                if (messageGravity != -1){
                    msgView.setGravity(messageGravity);
                }
                // Posted rather than run now, so the text is laid out and getLineCount reflects
                // the real wrapping.
                MessageFitter msgFitter = new MessageFitter(msgView);
                msgFitter.stage = 1;
                msgView.post(msgFitter);
            } else if (customView != null) {
                // With customViewNoMargin the custom view sits flush with the content area's top
                // and bottom.
                if (customViewNoMargin) {
                    contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    contentParams.bottomMargin = 0;
                    contentParams.topMargin = 0;
                }
                // Clears the layout's own children, message view included, so only the custom view
                // remains.
                contentLayout.removeAllViews();
                contentLayout
                        .addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                // With neither message nor custom view the content area is hidden and the title
                // fills the dialog.
                contentLayout.setVisibility(View.GONE);
                // no content: the title takes the whole space
                titleParams.weight = 1.0f;
                // Copies the top margin to the bottom so the lone title is centred vertically
                // between equal gaps.
                titleParams.bottomMargin = titleParams.topMargin;
            }
            if (notCancelable) {
                dialog.setCancelable(false);
            }

            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // Runs after all branches, so with both title and message set its 14dp top margin
            // replaces the zero margin set by the contentWidth branch.
            applyContentMargin(title, message, contentLayout);
            dialog.setContentView(contentView);
            // Must follow setContentView: inflated with a null parent, the root has no layout
            // params until the dialog attaches it to its frame.
            if (topMargin > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                lp.topMargin = topMargin;
                // This background replaces whatever the single-button branches gave the confirm
                // button.
                Button btn = (Button) contentView.findViewById(R.id.confirm_btn);
                btn.setBackgroundResource(R.drawable.custom_dialog_right_btn_select_rect);
            }
            return dialog;
        }

        /**
         * 显示Dialog
         * @return 创建的Dialog
         */
        public CustomDialog show() {
            // Builds with create() then shows at once, returning the dialog so the caller can
            // dismiss it later.
            CustomDialog sysDialog = create();
            sysDialog.show();
            return sysDialog;
        }

        /**
         * Acts only when both message and title are non-empty; 14dp is turned into pixels, e.g. a
         * density of 3.0 gives a 42px top margin.
         */
        private void applyContentMargin(String title, String message, LinearLayout contentLayout) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                lp.topMargin = (int) (activity.getResources().getDisplayMetrics().density * 14);
                contentLayout.setLayoutParams(lp);
            }
        }

        /**
         * Shrinks long messages in two passes: stage 1 sets 15dp text and reposts itself so the
         * line count is read again after relayout, then stage 2 sets 1.2 line spacing only if the
         * text still wraps; a single line at either stage ends it.
         */
        static class MessageFitter implements Runnable {
            TextView textView;
            int stage = 0;

            MessageFitter(TextView textView) {
                this.textView = textView;
            }
            @Override
            public void run() {
                int lineCount = textView.getLineCount();
                if (lineCount <= 1) {
                    return;
                }
                if (stage == 1) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    stage = 2;
                    textView.post(this);
                } else if (stage == 2) {
                    textView.setLineSpacing(0f, 1.2f);
                    stage = 0;
                }
            }
        }
    }
}
