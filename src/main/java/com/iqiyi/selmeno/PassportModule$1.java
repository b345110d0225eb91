/*
 * Holds the lazy-init task whose performInit has PassportModule notify the client module.
 */
package com.iqiyi.selmeno;

class PassportModule$1 extends LazyInitTask {
    @Override
    public void performInit()
    {
        PassportModule.sendClientEvent();
    }
}
