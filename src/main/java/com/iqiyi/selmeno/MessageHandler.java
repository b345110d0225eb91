package com.iqiyi.selmeno;

/**
 * Takes a job's messages (what, payload) to the thread that handles them.
 */
public interface MessageHandler {
    void dispatch(int what, Object obj);
}
