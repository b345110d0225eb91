/*
 * Common base for pingback parameter objects. Its constructor copies twelve shared values from the
 * configured PingbackParamProvider into public fields; each subclass adds its own fields, a
 * validity check and the sender it uses. toString renders the object's fields through FieldMapper.
 */
package com.iqiyi.selmeno.pingback.params;

import com.iqiyi.selmeno.FieldMapper;
import com.iqiyi.selmeno.PingbackConfig2;
import com.iqiyi.qiyipingback.base.PingBackData;

public abstract class BasePbParam {
    public String u;
    public String pu;
    public String rn;
    public String p1;
    public String v;
    public String dfp;// 设备指纹号
    public String de;//设备ID
    public String os;//手机操作系统
    public String mkey;
    public String ntwk;//网络信息
    public String model;//机型
    public String qyidv2;//qyId

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers and must not depend on them.
     */
    protected PingbackParamProvider paramProvider() {
        return PingbackConfig2.getParamProvider();
    }

    public BasePbParam() {

        // Each getter goes through PingbackConfig2.getParamProvider(); if that returns null,
        // construction throws NullPointerException.
        u = paramProvider().getU();
        pu = paramProvider().getPU();
        rn = paramProvider().getRN();

        p1 = paramProvider().getP1();
        v = paramProvider().getV();
        dfp = paramProvider().getDFP();
        de = paramProvider().getDE();
        os = paramProvider().getOS();

        mkey = paramProvider().getMKEY();
        ntwk = paramProvider().getNETWORK();
        model = paramProvider().getMODEL();
        qyidv2 = paramProvider().getQYidV2();
    }

    public abstract void send();

    public abstract boolean isValided();

    public PingBackData toPingBackData() {
        return null;
    }

    @Override
    public String toString() {
        return FieldMapper.toFlatMapExpanded(this, true) + "";
    }
}
