package com.iqiyi.pushservice;

import com.iqiyi.selmeno.PassportTypes;

/**
 * Receives a parsed PassportTypes.Base for dispatch.
 */
public interface IPushMessageHandler {
    void dispatchMessage(PassportTypes.Base base);
}
