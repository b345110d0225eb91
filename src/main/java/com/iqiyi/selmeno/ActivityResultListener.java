/*
 * Declares a callback that receives an activity's request code, result code and returned intent.
 */
package com.iqiyi.selmeno;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
