/*
 * Opens a user's profile page by hosting a ProfileFragment flagged as a profile view, whose
 * arguments are this activity's intent extras. startUserZone packs the user id and the s2, s3 and
 * s4 values into those extras, which WorkFragment and ProfileFragment later read back from the
 * arguments.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class UserZoneActivity extends BaseActivity {
    ProfileFragment profileFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.iqiyi.userzone.R.layout.activity_user_zone);
        profileFragment = new ProfileFragment();
        profileFragment.setProfilePage(true);
        profileFragment.setArguments(getIntent().getExtras());

        // Registered before the transaction so it sees the fragment's view being created; the true
        // flag also covers nested fragments, and each time a ProfileFragment view is created its
        // container is hidden through retryLoad.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof ProfileFragment) {
                    ((ProfileFragment) f).retryLoad();
                }
            }
        }, true);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.iqiyi.userzone.R.id.fragment_container, profileFragment)
                .commitAllowingStateLoss();
    }

    public static void startUserZone(Context context, String userId, String s2, String s3, String s4) {
        Intent intent = new Intent(context, UserZoneActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("s2", s2);
        intent.putExtra("s3", s3);
        intent.putExtra("s4", s4);
        // Android requires a new task flag when an activity is started from a context that is not
        // an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
