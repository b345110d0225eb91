/*
 * Tinker entry point that names JSAppLike as the delegate and TinkerLoader as the loader class.
 */
package com.iqiyi.selmeno;

import com.tencent.tinker.loader.app.TinkerApplication;

public class JSApp extends TinkerApplication {
    public JSApp() {
        super(7, "com.iqiyi.selmeno.JSAppLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
