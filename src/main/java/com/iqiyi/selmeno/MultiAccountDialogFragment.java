/*
 * Shows a dialog that lists the accounts from an AccountInfo, one clickable row per entry, plus
 * cancel and no-longer-remind actions. setup must supply the actions, the account data and the
 * activity that controls the loading bar before the fragment starts, because onStart reads them.
 * Picking a row shows the loading bar and starts phone login with that row's token. Cancel,
 * no-remind and the back key close the dialog and notify the listener from setDismissListener. The
 * loading bar is dismissed whenever the dialog closes.
 */
package com.iqiyi.selmeno;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.velreren.android.video.ui.account.R;

public class MultiAccountDialogFragment extends DialogFragment implements View.OnClickListener {
    private ThemeTextView cancelView;
    private ThemeTextView noRemindView;
    private ThemeTextView tipView;
    private AccountListLayout accountListLayout;
    private View rootView;
    private AccountCallbacks.AccountActions accountSelectListener;
    private AccountInfo accountInfo;
    /**
     * Guards populateAccounts so the rows are added once, even though onStart can run many times.
     */
    private boolean populated = false;
    private AccountBaseActivity loadingBarController;
    private View.OnClickListener dismissListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.psdk_multi_account, container);

        // Sets a transparent background and a light dim behind the dialog. Feature requests must
        // come before the content, which DialogFragment sets after this method.
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().dimAmount = 0.3f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Outside touches do not close the dialog. Back goes through cancelAndDismiss so the
        // dismiss listener still runs, and other keys keep their default handling.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelAndDismiss();
                    return true;
                }
                return false;
            }
        });
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return rootView;
    }

    @Override
    public void onStart() {
        // The pingback is sent on every start, while the rows are built only on the first.
        PingbackSender2.sendAct(getPageName());
        bindViews();
        populateAccounts();
        super.onStart();
    }

    private void bindViews() {
        cancelView = (ThemeTextView) rootView.findViewById(R.id.tv_cancel);
        noRemindView = (ThemeTextView) rootView.findViewById(R.id.tv_no_longer_remind);
        tipView = (ThemeTextView) rootView.findViewById(R.id.tv_multi_account_tip);
        accountListLayout = (AccountListLayout) rootView.findViewById(R.id.pl_multi_account);

        cancelView.setOnClickListener(this);
        noRemindView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Account rows are recognized by their type, and their tag holds the AccountItem set in
        // populateAccounts.
        if (view != null && view instanceof AccountItemLayout) {//选中账号
            loadingBarController.showLoginLoadingBar(loadingBarController.getString(R.string.psdk_loading_wait));
            AccountInfo.AccountItem item = (AccountInfo.AccountItem) view.getTag();
            // Registers the chosen item before the login call that uses its token.
            AccountManager.getInstance().setAuthCallback(item);
            accountSelectListener.startWithPhone(item.token);
            return;
        }
        if (view == null) {
            return;
        }
        int id = view.getId();
        // Both buttons close the dialog first. Only no-longer-remind also calls stop on the
        // actions, and each button sends its own pingback.
        if (id == R.id.tv_cancel || id == R.id.tv_no_longer_remind) {
            cancelAndDismiss();
            if (id == R.id.tv_no_longer_remind) {
                accountSelectListener.stop();
                PingbackSender2.sendActPageSeat("Multi_account_noremind", getPageName());
            } else {
                PingbackSender2.sendActPageSeat("Multi_account_cancel", getPageName());
            }
        }
    }

    private void cancelAndDismiss() {
        dismiss();
        if (dismissListener != null) {
            // The listener receives null instead of a view.
            dismissListener.onClick(null);
        }
    }

    public void setup(AccountCallbacks.AccountActions lis, AccountInfo info, AccountBaseActivity loadingBar) {
        this.accountSelectListener = lis;
        this.accountInfo = info;
        this.loadingBarController = loadingBar;
    }

    private void populateAccounts() {
        if (populated) {
            return;
        }
        populated = true;
        // The tip text is set even when there are no accounts, so a null or empty list leaves only
        // the tip.
        tipView.setText(accountInfo.msg);
        if (accountInfo.items == null || accountInfo.items.isEmpty()) {
            return;
        }

        for (AccountInfo.AccountItem item : accountInfo.items) {
            //每次增加一个分割线
            ThemeView divideLine = new ThemeView(getActivity());
            // Each row is preceded by a full-width divider one pixel high, so the list starts with
            // a divider.
            ViewGroup.LayoutParams divideLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divideLine.setLayoutParams(divideLP);
            divideLine.setBackgroundResource(R.color.psdk_divide_line_color);
            //增加一个账号项
            AccountItemLayout itemLayout = new AccountItemLayout(getActivity());
            // Rows are 45dp high with 36dp side margins, converted to pixels.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenshotUtil.dipToPx(45.0F));
            itemParams.leftMargin = ScreenshotUtil.dipToPx(36.0F);
            itemParams.rightMargin = ScreenshotUtil.dipToPx(36.0F);
            itemLayout.setLayoutParams(itemParams);
            itemLayout.setOnClickListener(this);
            itemLayout.setTag(item);

            //增加账号显示
            RelativeLayout.LayoutParams phoneParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The name is centered in the row, kept to a single line and cut with an ellipsis at
            // the end, with a mark drawable to its right.
            phoneParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ThemeTextView phoneView = new ThemeTextView(getActivity());
            phoneView.setLayoutParams(phoneParams);
            phoneView.setText(item.name);
            phoneView.setTextSize(18);
            phoneView.setTextColor(Color.parseColor("#0bbe06"));
            phoneView.setSingleLine();
            phoneView.setEllipsize(TextUtils.TruncateAt.END);
            phoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_multi_account_mark, 0);
            phoneView.setCompoundDrawablePadding(2);
            itemLayout.addView(phoneView);

            accountListLayout.addView(divideLine);
            accountListLayout.addView(itemLayout);
        }
    }

    public void setDismissListener(View.OnClickListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing by any path, including the system, hides the loading bar, as long as setup
        // supplied one.
        if (loadingBarController != null) {
            loadingBarController.dismissLoadingBar();
        }
    }

    private String getPageName() {
        return "Multi_account_page";
    }
}
