/*
 * Defines the callbacks an App receives when it is attached, created and destroyed.
 */
package com.iqiyi.selmeno;

import com.iqiyi.App;

public interface AppLifecycle {

    void onAttach(App app);

    void onCreate(App app);

    void onDestroy(App app);
}
