/*
 * Show pingback with type 21, sent through the click sender only when rpage, block and ce are
 * non-empty; contid, itemlist, s2, s4 and r are optional.
 */
package com.iqiyi.selmeno.pingback.params;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.selmeno.PingbackConfig2;

public class ShowPbParam extends BaseActPbParam {

    public String block;

    public String ce;
    public String contid;//内容id

    public String itemlist;

    public String s2;
    public String s4;

    public String r;

    public final String position = "";
    public final String hu = "-1";//用户类型


    public ShowPbParam(String pageId) {
        super("21", pageId);
    }

    /**
     * Same pattern as ClickPbParam's view constructor: it starts with an empty rpage, then takes
     * ce and rpage from the view's page info.
     */
    public ShowPbParam(View view) {
        this("");
        setCe(PingbackConfig2.getViewPageInfo().getCe(view));
        rpage = PingbackConfig2.getViewPageInfo().getRpage(view);
    }

    @Override
    public boolean isValided() {
        // Unlike a click, no rseat is required; e.g. having rpage, block and ce set is enough to
        // send.
        return super.isValided() && !TextUtils.isEmpty(block) && !TextUtils.isEmpty(ce);
    }

    public ShowPbParam setBlock(String block) {
        this.block = block;
        return this;
    }

    public ShowPbParam setS4(String s4) {
        this.s4 = s4;
        return this;
    }

    public ShowPbParam setCe(String s) {
        this.ce = s;
        return this;
    }

    public ShowPbParam setItemlist(String itemlist) {
        this.itemlist = itemlist;
        return this;
    }

    public ShowPbParam setS2(String s2) {
        this.s2 = s2;
        return this;
    }

    public ShowPbParam setContid(String contid) {
        this.contid = contid;
        return this;
    }

    public ShowPbParam setR(String referrer) {
        this.r = referrer;
        return this;
    }
}
