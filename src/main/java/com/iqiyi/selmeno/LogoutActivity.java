/*
 * Presents a logout notice with cancel and re-login buttons. It shows the notice directly over a
 * given activity, or starts this activity as a host when only a non-activity context is available.
 * start passes the message and code either to buildLogoutDialog or through intent extras; onCreate
 * reads them back and finishes this activity when the dialog is dismissed. buildLogoutDialog sends
 * pingbacks keyed on the code, and re-login opens LoginActivity with an action id chosen by the
 * code. While resumed, the activity attaches itself to the storage listener, and it detaches on
 * pause.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.android.video.ui.account.R;

public class LogoutActivity extends Activity {
    public static void start(Context context, String msg, String code) {
        // An empty or null message shows nothing, the same check that onCreate makes.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (context == null) {
            // Falls back to the application context when none is given, which leads to the intent
            // branch below.
            context = PassportManager2.getAppContext();
        }
        if (context instanceof Activity) {
            buildLogoutDialog((Activity) context, msg, code);
        } else {
            Intent intent = new Intent(context, LogoutActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("msg", msg);
            // Needed when starting an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static Dialog buildLogoutDialog(final Activity activity, String msg, final String code) {
        PassportManager.Module exReader = PassportManager.getInstance().getPassportModule();
        StringBuilder logoutPingback = new StringBuilder();
        // With a blank code the pingback suffix comes from the passport module instead; for code
        // A00001 the key becomes login_out_A00001.
        if (ScreenshotUtil.isBlank(code)) {
            logoutPingback.append("login_out_").append(exReader.getDataFromModule(PassportExBean.obtain(127)));
        } else {
            logoutPingback.append("login_out_").append(code);
        }
        PingbackSender2.sendActPageSeat(logoutPingback.toString(), "");

        CustomDialog logoutDialog = new CustomDialog.Builder(activity).setMessage(msg)
                .setNegativeButton(R.string.psdk_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the codes A00001 and unknow get extra pingbacks, here and on
                        // re-login; any other code just closes the dialog.
                        if ("A00001".equals(code)) {
                            //授权过期取消
                            PingbackSender2.sendActPageSeat("auth_expire_cancel", "auth_expire");
                        } else if ("unknow".equals(code)) {
                            //被强制下线取消
                            PingbackSender2.sendActPageSeat("accguard_loggedout_cancel", "accguard_loggedout");
                        }
                    }
                }).setPositiveButton(activity.getString(R.string.psdk_logout_relogin), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if ("A00001".equals(code)) {
                            PingbackSender2.sendActPageSeat("auth_expire_relogin", "auth_expire");
                        } else if ("unknow".equals(code)) {
                            PingbackSender2.sendActPageSeat("accguard_loggedout_relogin", "accguard_loggedout");
                        }
                        // unknow re-logs in with action id 13, and every other code with action id
                        // 1.
                        if ("unknow".equals(code)) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("actionid", 13);
                            activity.startActivity(intent);
                        } else {
                            //普通的登录
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("actionid", 1);
                            activity.startActivity(intent);
                        }
                    }
                }).setPositiveBold(true).show();
        // Applied after show, so touches outside the dialog do not close it and only the buttons
        // do.
        logoutDialog.setCanceledOnTouchOutside(false);
        if ("A00001".equals(code)) {
            PingbackSender2.sendAct("auth_expire");
        } else if ("unknow".equals(code)) {
            PingbackSender2.sendAct("accguard_loggedout");
        }
        return logoutDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String msg = ScreenshotUtil.getStringExtraSafe(getIntent(), "msg");
        String code = ScreenshotUtil.getStringExtraSafe(getIntent(), "code");
        if (TextUtils.isEmpty(msg)) {
            finish();
            return;
        }
        // The dialog is already shown inside buildLogoutDialog, and closing it in any way ends
        // this host activity.
        Dialog logoutDialog = buildLogoutDialog(this, msg, code);
        logoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogoutActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PassportManager2.getStorage().listener().onAttach((Context) this);
    }

    @Override
    public void finish() {
        super.finish();
        //disable the animation when finishing
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PassportManager2.getStorage().listener().onDetach(this);
    }
}
