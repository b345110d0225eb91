/*
 * At the attach stage, after the base onAttach, runs EarlyInitializer with the Application.
 */
package com.iqiyi.selmeno;

import com.iqiyi.App;

public class EarlyInitAppLike extends BaseLifecycle {

    @Override
    public void onAttach(App app) {
        super.onAttach(app);
        EarlyInitializer.init(app.getApplication());
    }
}
