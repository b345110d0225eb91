/*
 * Page-hide pingback with type 30; only rpage, the page id, is checked before the click sender
 * sends it, so ce and tm may stay null.
 */
package com.iqiyi.selmeno.pingback.params;

public class PageHidePbParam extends BaseActPbParam {

    public String tm;
    public String ce;

    public PageHidePbParam(String pageId) {
        super("30", pageId);

    }

    public PageHidePbParam setCe(String s) {
        ce = s;
        return this;
    }

    public PageHidePbParam setTm(String tm) {
        this.tm = tm;
        return this;
    }
}
