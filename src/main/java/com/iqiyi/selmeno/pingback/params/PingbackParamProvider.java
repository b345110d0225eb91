/*
 * Abstract source of values shared by all params: BasePbParam's constructor reads twelve of these
 * getters and AppOpenPbParam also reads getRE, with the implementation obtained through
 * PingbackConfig2.getParamProvider().
 */
package com.iqiyi.selmeno.pingback.params;

public abstract class PingbackParamProvider {
    public abstract String getU();

    public abstract String getPU();

    public abstract String getRN();

    public abstract String getP1();

    public abstract String getV();

    public abstract String getDFP();

    public abstract String getDE();

    public abstract String getOS();

    public abstract String getMKEY();

    public abstract String getNETWORK();

    public abstract String getMODEL();

    public abstract String getQYidV2();

    public abstract String newCe();

    public abstract String getRE();

    public abstract String getIsLogin();


}
