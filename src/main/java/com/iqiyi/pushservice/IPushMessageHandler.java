/*
 * Declares one callback that receives a PassportTypes.Base message.
 */
package com.iqiyi.pushservice;

import com.iqiyi.jinshi.PassportTypes;

public interface IPushMessageHandler {
    void dispatchMessage(PassportTypes.Base base);
}
