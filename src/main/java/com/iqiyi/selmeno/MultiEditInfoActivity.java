/*
 * Hosts the editor steps in one container, starting with the name/icon step on a fresh launch.
 * showFragment swaps steps and records the one last shown in currentFragment. onKeyDown reads that
 * record so that back on the first step asks before leaving.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import org.velreren.android.video.ui.account.R;

public class MultiEditInfoActivity extends AccountBaseActivity {

    /**
     * Set on every showFragment call and after recreation; onKeyDown relies on it to tell which
     * step is in front.
     */
    private Fragment currentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psdk_fragments);

        if (savedInstanceState == null) {
            MultiEditNameIconFragment fragment = new MultiEditNameIconFragment();
            showFragment(fragment, "MultiEditInfoNameIconUI", false);
        } else {
            // After recreation the fragment manager restores the step itself, so only the
            // reference is recovered from the container.
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    public void showFragment(Fragment f, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, f, tag);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Step switches are started from asynchronous save callbacks; commitAllowingStateLoss
        // keeps them from throwing if state was already saved.
        transaction.commitAllowingStateLoss();
        currentFragment = f;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the name/icon step, back asks before leaving
            if (currentFragment instanceof MultiEditNameIconFragment) {
                ((MultiEditNameIconFragment) currentFragment).showExitDialog();
                return true;
            }
        }

        // Other keys, and back on later steps, fall through to default handling, which pops the
        // back stack.
        return super.onKeyDown(keyCode, event);
    }
}
