/*
 * ViewParamTracker that combines two trackers. Setters succeed only if both trackers succeed, and
 * getters merge both results into a fresh map.
 */
package com.iqiyi.selmeno;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CompositeParamHelper implements ViewParamTracker {
    ViewParamTracker first;
    ViewParamTracker second;

    public CompositeParamHelper(ViewParamTracker first, ViewParamTracker second){
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean setPage(Map<String, String> paramBuilder, View view, View... other) {
        // && short-circuits, so second is not called when first returns false. Both trackers write
        // into the same map.
        return first.setPage(paramBuilder, view, other) && second.setPage(paramBuilder, view, other);
    }

    @Override
    public boolean setPage(PingBackPageInfo pageInfo, View view, View... others) {
        // Only first handles page info. Null page info gives false without calling it.
        return pageInfo != null && first.setPage(pageInfo, view, others);
    }

    @Override
    public boolean setBlock(Map<String, String> paramBuilder, View view, View... other) {
        return  first.setBlock(paramBuilder, view, other) && second.setBlock(paramBuilder, view, other);
    }

    @Override
    public boolean setSeat(Map<String, String> paramBuilder, View view, View... other) {
        return  first.setSeat(paramBuilder, view, other) && second.setSeat(paramBuilder, view, other);
    }

    @Override
    public Map<String, String> getPage(View view) {
        Map<String, String> builder = new HashMap<>();
        // Entries from second overwrite first's on equal keys: first {a:1, b:2} and second {b:3}
        // give {a:1, b:3}. HashMap.putAll throws on a null result from either tracker.
        builder.putAll(first.getPage(view));
        builder.putAll(second.getPage(view));
        return builder;
    }

    @Override
    public Map<String, String> getBlock(View view) {
        Map<String, String> builder = new HashMap<>();
        builder.putAll(first.getBlock(view));
        builder.putAll(second.getBlock(view));
        return builder;
    }

    @Override
    public Map<String, String> getSeat(View view) {
        Map<String, String> builder = new HashMap<>();
        builder.putAll(first.getSeat(view));
        builder.putAll(second.getSeat(view));
        return builder;
    }

    @Override
    public Switch getSwitch(View view) {
        // Always null, so callers see no switch for the composite.
        return null;
    }
}
