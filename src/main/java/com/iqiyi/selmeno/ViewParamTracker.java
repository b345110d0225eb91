/*
 * Attaches page, block and seat parameter maps to views and reads them back; setPage also accepts
 * a PingBackPageInfo. Switch reports whether tracking is enabled and applies params to a
 * ParamBuilder. PingBackManager builds primary and secondary trackers from param configs.
 */
package com.iqiyi.selmeno;

import android.view.View;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

import java.util.Map;

public interface ViewParamTracker {

    boolean setPage(Map<String, String> pageInfo, View view, View...
            params);

    boolean setPage(PingBackPageInfo pageInfo, View view, View... params);

    Map<String, String> getPage(View view);

    boolean setBlock(Map<String, String> blockInfo, View view, View... params);

    Map<String, String> getBlock(View view);

    boolean setSeat(Map<String, String> seatInfo, View view, View... params);

    Map<String, String> getSeat(View view);

    Switch getSwitch(View view);

    interface Switch {
        boolean isEnabled();

        void applyParams(ParamBuilder builder);
    }
}
