package com.iqiyi.selmeno;

import android.os.Bundle;

/**
 * Hears the user info that the other app hands over through interflow, or that it has none.
 */
public interface UserInfoCallback {

    void onSuccess(Bundle bundle);

    void onFailure();
}
