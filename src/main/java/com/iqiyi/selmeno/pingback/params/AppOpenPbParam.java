/*
 * Holds the fields of an app-open pingback and sends it through the show sender; isValided always
 * returns true, so send never drops it.
 */
package com.iqiyi.selmeno.pingback.params;

import com.iqiyi.selmeno.PingbackConfig2;

public class AppOpenPbParam extends BasePbParam {
    /**
     * Field initializers run after BasePbParam's constructor, so t stays 3 unless a subclass
     * constructor, such as AppClosePbParam's, reassigns it.
     */
    public String t = "3";
    public String inittype;//app打开类型

    public String tm;
    public final String utype = "-1";//用户类型

    public String re;//RE参数
    public String msgid; //消息ID

    public String islogin;//用户登录状态

    public AppOpenPbParam(String inittype, String msgid, String time) {
        this.inittype = inittype;
        this.msgid = msgid;
        this.tm = time;
        // re is fetched once at construction, so later changes in the provider are not reflected.
        this.re = paramProvider().getRE();
    }

    public AppOpenPbParam setTm(String tm) {
        this.tm = tm;
        return this;
    }

    public AppOpenPbParam setInittype(String inittype) {
        this.inittype = inittype;
        return this;
    }

    public AppOpenPbParam setMsgid(String msgid) {
        this.msgid = msgid;
        return this;
    }

    @Override
    public void send() {
        PingbackConfig2.getShowSender().sendParam(this);
    }

    @Override
    public boolean isValided() {
        return true;
    }
}
