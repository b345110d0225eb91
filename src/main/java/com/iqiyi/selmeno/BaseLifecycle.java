/*
 * A do-nothing AppLifecycle, so subclasses override only the callbacks they need.
 */
package com.iqiyi.selmeno;

import com.iqiyi.App;

public class BaseLifecycle implements AppLifecycle {

    @Override
    public void onAttach(App app) {
    }

    @Override
    public void onCreate(App app) {
    }

    @Override
    public void onDestroy(App app) {
    }
}
