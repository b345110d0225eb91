/*
 * Supplies four fixed integer ids for the page, block, seat and switch types that ParamConfig
 * requires.
 */
package com.iqiyi.selmeno;

public class TypeIdProvider implements ParamConfig {

    @Override
    public int getPageType() {
        return 268435457;
    }

    @Override
    public int getBlockType() {
        return 268435458;
    }

    @Override
    public int getSeatType() {
        return 268435459;
    }

    @Override
    public int getSwitchType() {
        return 268435460;
    }
}
