// Stand-in for the Vivo push SDK state listener, renamed into the app package (not served).
package com.iqiyi.selmeno;

public interface PushStateListener {
    void onResult(int code);
}
