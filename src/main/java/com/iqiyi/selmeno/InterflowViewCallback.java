/*
 * Callbacks an interflow view uses to report a button click, a completed code and a retry request.
 */
package com.iqiyi.selmeno;

import android.view.View;

public interface InterflowViewCallback {

    void onButtonClick(View v);

    void onCodeComplete();

    void onRetry();
}
