/*
 * Log pingback with type 15 by default. It carries a params map supplied by the caller and is sent
 * through the reflective sender with no validity check.
 */
package com.iqiyi.selmeno.pingback.params;

import com.iqiyi.selmeno.PingbackConfig2;

import java.util.Map;

public class VVLogParams extends BasePbParam {

    public String t = "15";

    public String pt;
    public String tm;

    public Map<String, String> params;
    /**
     * Milliseconds, unlike the seconds used by BaseActPbParam; send overwrites it, so the value
     * sent reflects the time of sending.
     */
    public String stime = String.valueOf(System.currentTimeMillis());//时间戳 单位：毫秒
    public String hu = "";
    public String isdm = "0";
    public String duby = "0";
    public String ht = "";

    public VVLogParams setT(String type) {
        this.t = type;
        return this;
    }

    public VVLogParams(Map<String, String> params) {
        this.params = params;
    }

    public VVLogParams setPt(String playType) {
        this.pt = playType;
        return this;
    }

    public VVLogParams setTm(String time) {
        this.tm = time;
        return this;
    }

    public String ve;

    public VVLogParams setVe(String version2){
        this.ve = version2;
        return this;
    }

    @Override
    protected PingbackParamProvider paramProvider() {
        // Delegates unchanged, so the provider is the same PingbackConfig2 one used by every other
        // param.
        return super.paramProvider();
    }

    public String utype = "-1";//用户类型

    public VVLogParams setUtype(String utype) {
        this.utype = utype;
        return this;
    }

    @Override
    public boolean isValided() {
        return true;
    }

    @Override
    public void send() {
        // Refreshing stime here gives each send its own timestamp, even when one object is sent
        // several times.
        stime = String.valueOf(System.currentTimeMillis());
        PingbackConfig2.getReflectiveSender().sendParam(this);
    }
}
