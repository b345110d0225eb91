/*
 * Supplies the ParamConfig type codes as fixed constants, one each for page, block, seat and
 * switch.
 */
package com.iqiyi.selmeno;

public class PingbackTypeIds implements ParamConfig {

    @Override
    public int getPageType() {
        return 536870913;
    }

    @Override
    public int getBlockType() {
        return 536870914;
    }

    @Override
    public int getSeatType() {
        return 536870915;

    }

    @Override
    public int getSwitchType() {
        return 536870916;
    }
}
