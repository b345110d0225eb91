/*
 * Checks how PermissionActivity routes permission answers to the two callback kinds. A permission
 * already granted in the shadow application is answered at once through onPermissionResult,
 * without a system request. A permission that must be asked for is held by the shadow activity
 * until the test feeds a result back through onRequestPermissionsResult with the recorded request
 * code. The list form, even with a single permission, passes the arrays and the code back
 * unchanged to its list callback.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void grantedAnswersAtOnceAndADenialWithoutRationaleReportsNoLongerAsked() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onPermissionResult(String permission, boolean result, boolean show) {
                answers.add(permission + " " + result + " " + show);
            }

            @Override
            public void onPermissionDenied(boolean show, boolean tip) {
                answers.add("denied " + show + " " + tip);
            }
        };

        // The grant is made before the request, so the callback fires synchronously with result
        // true and show false and no system request is recorded.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.requestPermission(Manifest.permission.CAMERA, 1, callback);
        assertEquals("android.permission.CAMERA true false", answers.get(0));

        // RECORD_AUDIO is not granted, so the request goes to the system; the shadow keeps it with
        // its code 2 so the test can answer it.
        activity.requestPermission(Manifest.permission.RECORD_AUDIO, 2, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        // A denial delivered by hand; with no rationale to show, the activity calls
        // onPermissionDenied with both flags false.
        activity.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("denied false false", answers.get(1));
        // Exactly two answers prove the denial did not also fire onPermissionResult.
        assertEquals(2, answers.size());
    }

    @Test
    public void aOnePermissionRequestOfTheListFormIsAnsweredToItsListCallback() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        activity.requestPermissions(3, new String[] {Manifest.permission.CAMERA}, new PermissionsResultCallback() {
            @Override
            public void onPermissionsResult(String[] permissions, int[] grantResults, int requestCode) {
                answers.add(permissions[0] + " " + grantResults[0] + " " + requestCode);
            }
        });
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(3, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Grant result 0 is PERMISSION_GRANTED; one answer shows the list callback ran once, with
        // permission, result and code 3 passed through unchanged.
        assertEquals("[android.permission.CAMERA 0 3]", answers.toString());
    }
}
