package com.iqiyi.selmeno;

import android.view.View;

/**
 * Provider for Behavior instance.
 */
public interface BehaviorProvider {

    /**
     * Method of create or get an instance of behavior.
     *
     * @param view The view that we want have specified behavior.
     *
     * @return Instance of behavior specified by view.
     */
    ViewBehavior createBehavior(View view);

}
