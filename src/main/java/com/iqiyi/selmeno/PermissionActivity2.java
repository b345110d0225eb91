/*
 * Activity with no layout. On API 23 and above it checks the permissions in the "permissions"
 * string-array extra and requests them when any is missing. Once nothing is left to request, it
 * starts MiPush work if PushPrefUtils lists MI_PUSH. It then finishes: at once when nothing is
 * requested, otherwise after the permission result arrives.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.iqiyi.pushservice.PushType;

public class PermissionActivity2 extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 permissions are granted at install time, so the check is skipped and push
        // starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = getIntent();
            // On API 23 and above the caller must supply this extra, because the loop reads its
            // length without a null check.
            String[] permissions = intent.getStringArrayExtra("permissions");
            boolean denied = false;
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    break;
                }
            }

            if (denied) {
                // Request code 1 is matched in onRequestPermissionsResult. Returning here keeps
                // the activity open until that result arrives.
                requestPermissions(permissions, 1);
                return;
            }
        }
        // Each entry equal to MI_PUSH calls startWork, so a repeated MI_PUSH entry starts it
        // twice.
        for (PushType type : PushPrefUtils.getPushType(this)) {
            if (type.value() == PushType.MI_PUSH.value()) {
                MiPushManager.startWork(this);
            }
        }
        finish();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                boolean granted = false;
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    }
                }

                if (granted) {
                    Log.w("PermissionActivity", "Permissions granted:" + granted);
                    for (PushType type : PushPrefUtils.getPushType(this)) {
                        if (type.value() == PushType.MI_PUSH.value()) {
                            MiPushManager.startWork(this);
                        }
                    }
                }

                // Finishes whether or not any permission was granted.
                finish();
            }
        }
    }
}
