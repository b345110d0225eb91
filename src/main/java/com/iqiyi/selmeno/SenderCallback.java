/*
 * Receives the pingbacks of one request after it succeeds or fails.
 */
package com.iqiyi.selmeno;

import java.util.List;

public interface SenderCallback {
    void onSuccess(List<Pingback> pingbacks);

    void onFailure(List<Pingback> pingbacks, Exception error);
}
