package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Navigation from the user zone: the "go browse" action of an empty works list opens the main
 * screen on its feed tab, and WeChat actions are offered only where WeChat is available.
 */
public class NavigationHelper {
    static final String MAIN_SCREEN = "com.iqiyi.selmeno.PageContainerActivity";

    public static void openUploadPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, MAIN_SCREEN)
                .putExtra("target_tab", 0)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isWeixinInstalled(Context context) {
        return WechatShare.isWechatAvailable(context);
    }
}
