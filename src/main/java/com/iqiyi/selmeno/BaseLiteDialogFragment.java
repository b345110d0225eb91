/*
 * Base for the bottom login dialogs hosted by AccountRouterActivity. On attach it keeps the host
 * activity and the input method service. createDialog builds a transparent, full-width dialog at
 * the bottom of the screen, and its back key goes to onCloseRequested. From onCreateView to
 * onDestroyView a keyboard listener broadcasts whether the dialog plus keyboard would reach into a
 * 16:9 band at the top of the screen. show and dismiss tolerate lost state and repeated calls, and
 * subclasses supply the loading UI and the close behaviour.
 */
package com.iqiyi.selmeno;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public abstract class BaseLiteDialogFragment extends DialogFragment {
    protected Dialog dialog;  //dialog of custom style
    protected InputMethodManager inputMethodManager;  //used to show and hide input keyboard
    protected AccountRouterActivity liteActivity;  //the bottom dialog is hosted in a Activity
    protected boolean keyboardShowing;  //keyboard status
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;  //keyboard monitor

    /**
     * The last value broadcast as isCoverPlayer. It starts false, so nothing is sent until
     * coverage first becomes true.
     */
    private boolean coverPlayerShown;
    /**
     * Screen height minus a 16:9 band of the screen width; e.g. 1080x1920 gives 1920 - 1080*9/16 =
     * 1920 - 607 = 1313 px.
     */
    private int dialogMaxHeight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // These dialogs need AccountRouterActivity as host: liteActivity is null otherwise, and
        // createDialog and the keyboard code use it directly.
        if (context instanceof AccountRouterActivity) {
            liteActivity = (AccountRouterActivity) context;
        }
    }

    /**
     * Adds the dialog, allowing state loss, unless it is already added.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (isAdded()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss lets the dialog be added even after the host has saved its
        // state, but then it is not restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Dismisses the dialog, allowing state loss, only while it is added.
     */
    @Override
    public void dismiss() {
        if (!isAdded()) {
            return;
        }
        dismissAllowingStateLoss();
    }

    /**
     * Sets the window's soft input mode as well as calling the input method, and takes focus first
     * because showSoftInput acts on the focused view.
     */
    protected void showKeyboard(View v) {
        if (dialog != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        v.requestFocus();
        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    protected void hideKeyboard(View v) {
        if (dialog != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Computes the height limit and registers the keyboard listener, which onDestroyView
        // removes with the same activity. The dialog content comes from createDialog, not from
        // this view.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        dialogMaxHeight = getResources().getDisplayMetrics().heightPixels - screenWidth * 9 / 16;
        layoutListener = KeyboardHelper.addKeyboardListener(liteActivity, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean keyboardShown) {
                keyboardShowing = keyboardShown;
                // When the keyboard opens, the fixed content height plus the navigation bar height
                // is compared with the limit; when it closes, coverage goes back to false.
                if (keyboardShown) {
                    int navigationHeight = KeyboardHelper.getNavigationHeight(liteActivity);
                    int layoutHeight = getContentHeight();
                    notifyCoverPlayer((layoutHeight + navigationHeight) > dialogMaxHeight);
                } else {
                    notifyCoverPlayer(keyboardShown);
                }
            }

            @Override
            public void onHeightChanged(int height) {
                int layoutHeight = getContentHeight();
                // height is the reported keyboard height; e.g. with a limit of 1313 px, about 551
                // px of content plus 800 px gives 1351 > 1313, so true is broadcast.
                notifyCoverPlayer((layoutHeight + height) > dialogMaxHeight);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Height of the dialog content in pixels.
     */
    private int getContentHeight() {
        // A fixed 183.5 dp converted with the host's density, not a measured view height.
        return StringUtils.dpToPx(liteActivity, 183.5F);
    }

    protected int getPageActionCode() {
        return 0;
    }

    protected int getActionCode() {
        // Maps the subclass's page code; the base code 0 is used by pages that don't override it.
        return ActionCodeMapper.mapLoginType(getPageActionCode());
    }

    private void notifyCoverPlayer(boolean isCover) {
        // Broadcasts only when the value changes, so repeated keyboard events with the same result
        // send nothing.
        if (coverPlayerShown != isCover) {
            coverPlayerShown = isCover;
            Intent intent = new Intent("IPassportAction.BroadCast.LITE_COVER_PLAYER");
            intent.putExtra("isCoverPlayer", coverPlayerShown);
            LocalBroadcastManager.getInstance(liteActivity).sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroyView() {
        //Unregister keyboard monitor
        KeyboardHelper.removeKeyboardListener(liteActivity, layoutListener);
        super.onDestroyView();
    }

    //Finishes the host activity if it is still running
    public void finishActivity(){
        if(liteActivity != null && !liteActivity.isFinishing()){
            liteActivity.finish();
        }
    }

    public void finishAndCallback() {
        // If an AccountManager callback is set it gets a null result before the host finishes, the
        // same way finishActivity finishes it.
        Callback3 callback = AccountManager.getInstance().getCallback();
        if (callback != null) {
            callback.onResult(null);
        }
        if(liteActivity != null && !liteActivity.isFinishing()){
            liteActivity.finish();
        }
    }

    /**
     * The window is full width, transparent and dimmed to 0.2, and touches outside don't cancel
     * it. The back key is consumed on both press and release, but onCloseRequested runs only on
     * release, so once per press.
     */
    protected Dialog createDialog(View view){
        dialog = new Dialog(liteActivity , R.style.psdk_passport_bottom_dialog);
        dialog.setContentView(view);

        if(null != dialog.getWindow()){
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.getAttributes().dimAmount = 0.2f;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        BaseLiteDialogFragment.this.onCloseRequested();
                    }
                    return true;
                }else{
                    return false;
                }
            }
        });

        return dialog;
    }

    public void syncLoginState(AccountBaseActivity activity, boolean show){
        FingerLoginHelper.autoFingerLogin(activity, show);
    }

    protected void initAccountSwitch(View root, String pageName) {
        // Shows the switch-account link and sends its clicks to onSwitchAccount, which subclasses
        // may override.
        TextView tvAccountSwitch = (TextView) root.findViewById(R.id.tv_change_accout);
        tvAccountSwitch.setVisibility(View.VISIBLE);
        tvAccountSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwitchAccount();
            }
        });
    }

    protected void onSwitchAccount() {
        // By default a valid prefetch opens the mobile-number dialog and otherwise the SMS dialog;
        // this dialog is dismissed after the next one is shown.
        if (AccountManager.getInstance().isPrefetchValid()) {
            MobileLoginDialog.show2(liteActivity);
            dismiss();
        } else {
            SmsLoginDialog.show5(liteActivity);
            dismiss();
        }
    }

    //account dialog ui control
    protected abstract void showLoading();

    protected abstract void hideLoading();

    /**
     * Called when the back key is released and from subclass close buttons such as the close icon
     * in MobileLoginDialog.
     */
    protected abstract void onCloseRequested();
}
