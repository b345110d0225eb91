/*
 * Share outcomes; ShareActivity calls onSuccess, onError, or onComplete with a null map.
 */
package com.iqiyi.selmeno;

import java.util.HashMap;

public interface ShareCallback {
    void onSuccess();
    void onComplete(String platform, HashMap<String, Object> errorMap);
    void onError(Throwable throwable);
}
