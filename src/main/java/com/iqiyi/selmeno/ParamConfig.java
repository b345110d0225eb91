/*
 * Four int type values that PbParamHelper passes into its ViewParamHelper.
 */
package com.iqiyi.selmeno;

public interface ParamConfig {
    int getPageType();

    int getBlockType();

    int getSeatType();

    int getSwitchType();
}
