/*
 * Base for page and action pingbacks: it records a type code, the current page and a creation
 * timestamp, and sends through the click sender only when rpage is non-empty.
 */
package com.iqiyi.selmeno.pingback.params;

import android.text.TextUtils;

import com.iqiyi.selmeno.PingbackConfig2;

public class BaseActPbParam extends BasePbParam {
    public String t;
    public String stime; //时间戳 单位：秒
    public String rpage;//当前页面

    public BaseActPbParam(String type, String rpage) {
        this.t = type;
        this.rpage = rpage;
        // Seconds, taken at construction rather than at send; e.g. 12345678 ms becomes "12345".
        stime = String.valueOf(System.currentTimeMillis() / 1000L);
    }

    @Override
    public boolean isValided() {
        return !TextUtils.isEmpty(rpage);
    }

    @Override
    public void send() {
        if (!isValided()) return;
        PingbackConfig2.getClickSender().sendParam(this);
    }
}
