package com.iqiyi.selmeno;

/**
 * Hears the interflow token that the other app hands over, or that it gave none.
 */
public interface TokenCallback {

    void onSuccess(String token);

    void onFailure();
}
