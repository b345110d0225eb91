/*
 * Reads page-level pingback values for a view from the params built by ViewUtils3 with the
 * PingBackManager tracker.
 */
package com.iqiyi.selmeno;

import android.view.View;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

import java.util.Map;

public class ViewPageInfo {

    public ParamBuilder getParamBuilder(View view) {
        return ViewUtils3.buildParams(view, PingBackManager.getTracker());
    }

    public String getRpage(View view) {
        // Any exception while building or reading, including a non-String value, yields an empty
        // string; a missing key yields null.
        try {
            ParamBuilder paramBuilder = getParamBuilder(view);
            Map<?, ?> page = paramBuilder.getPage();
            return (String) page.get("rpage");
        } catch (Exception e) {
            return "";
        }
    }

    public String getCe(View view) {
        try {
            ParamBuilder paramBuilder = getParamBuilder(view);
            Map<?, ?> page = paramBuilder.getPage();
            return (String) page.get("ce");
        } catch (Exception e) {
            return "";
        }
    }
}
