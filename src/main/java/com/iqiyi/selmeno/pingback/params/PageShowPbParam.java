/*
 * Page-show pingback with type 22 carrying optional s2, s3, s4 and ce; validation is inherited, so
 * only a non-empty page id is needed before the click sender sends it.
 */
package com.iqiyi.selmeno.pingback.params;

public class PageShowPbParam extends BaseActPbParam{

    public final String hu = "-1";//用户类型

    public String s2;
    public String s3;
    public String s4;

    public String ce;

    public PageShowPbParam(String pageId) {
        super("22", pageId);
    }

    public PageShowPbParam setS4(String s4) {
        this.s4 = s4;
        return this;
    }

    public PageShowPbParam setCe(String ce) {
        this.ce = ce;
        return this;
    }

    public PageShowPbParam setS2(String s2) {
        this.s2 = s2;
        return this;
    }

    public PageShowPbParam setS3(String s3) {
        this.s3 = s3;
        return this;
    }


}
