/*
 * Same payload as AppOpenPbParam, with t set to 14 after the parent constructor has set it to 3.
 */
package com.iqiyi.selmeno.pingback.params;

public class AppClosePbParam extends AppOpenPbParam {
    public AppClosePbParam(String inittype, String taskStartTime, String time) {
        super(inittype, taskStartTime, time);
        this.t = "14";
    }
}
