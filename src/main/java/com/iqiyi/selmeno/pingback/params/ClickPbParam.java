package com.iqiyi.selmeno.pingback.params;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.selmeno.PingbackConfig2;

import java.util.Map;

/**
 * Click pingback with type 20, sent through the click sender only when rpage, block, rseat and ce
 * are all non-empty; setters return this for chaining.
 */
public class ClickPbParam extends BaseActPbParam {
    public String block;

    public String rseat;// 动作
    public String ce;// 点击事件

    public String contid;//内容id

    public String r;

    public Map<String, String> params;

    public final String position = "";
    public final String hu = "-1";//用户类型

    public ClickPbParam(String rpage) {
        super("20", rpage);
    }

    /**
     * Starts with an empty rpage and then fills ce and rpage from the view's page info, so whether
     * it is valid depends on what getRpage returns for that view.
     */
    public ClickPbParam(View view) {
        this("");
        setCe(PingbackConfig2.getViewPageInfo().getCe(view));
        rpage = PingbackConfig2.getViewPageInfo().getRpage(view);
    }

    @Override
    public boolean isValided() {
        // For example, a click with rpage and block set but no rseat fails here, and send returns
        // without sending.
        return super.isValided() && !TextUtils.isEmpty(block) && !TextUtils.isEmpty(rseat) && !TextUtils.isEmpty(ce);
    }

    public ClickPbParam setBlock(String block) {
        this.block = block;
        return this;
    }

    public ClickPbParam setRseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    public ClickPbParam setCe(String ce) {
        this.ce = ce;
        return this;
    }

    public ClickPbParam setContid(String contid) {
        this.contid = contid;
        return this;
    }

    public ClickPbParam setR(String r) {
        this.r = r;
        return this;
    }

    public ClickPbParam setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }
}
