/*
 * Builds a full-screen container in code and puts a SecPlayFragment into it, with the intent's
 * extras as the fragment's arguments.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Hosts SecPlayFragment, the single video page WorkFragment opens; the launch extras are the
 * fragment's arguments.
 */
public class SecPlayActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.home);
        setContentView(container, new ViewGroup.LayoutParams(-1, -1));
        SecPlayFragment fragment = new SecPlayFragment();
        fragment.setArguments(getIntent().getExtras());
        // replace leaves one fragment in the container even when a recreated activity has restored
        // one. commitAllowingStateLoss avoids the exception a plain commit throws after state is
        // saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.home, fragment).commitAllowingStateLoss();
    }
}
