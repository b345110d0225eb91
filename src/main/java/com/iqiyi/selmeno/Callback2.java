/*
 * Declares a callback with one no-argument, void method, onDone, used to signal completion.
 */
package com.iqiyi.selmeno;

public interface Callback2 {
    void onDone();
}
