/*
 * Two view-tree helpers built on ViewParamTracker tags. traverse passes a view and, for a
 * ViewGroup, all its descendants to the predicate, depth-first with the parent before its children
 * and the children last to first. The predicate's boolean result is ignored, so it cannot stop the
 * walk. buildParams starts from a view, takes its seat and block params, then walks up the parent
 * chain. It appends each ancestor's block params and adds an ancestor's page params only while the
 * builder's page is still null or empty.
 */
package com.iqiyi.selmeno;

import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

import java.util.Map;

public class ViewUtils3 {

    /**
     * 遍历view树
     * @param view
     * @param consumer 消费器
     */
    public static void traverse(View view, Predicate<View> consumer) {

        if (view instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) view;

            if (consumer != null) {
                consumer.test(viewGroup);
            }

            /** 倒序遍历子view */
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                traverse(viewGroup.getChildAt(i), consumer);
            }

        } else {
            if (consumer != null) {
                consumer.test(view);
            }
        }
    }

    /**
     * 根据view构建pingback参数
     * @param view
     * @param tracker
     * @return
     */
    public static ParamBuilder buildParams(View view, ViewParamTracker tracker) {

        // The start view's own page tag is never read; page params come only from ancestors.
        if (view == null) return null;

        ParamBuilder params = null;

        // An exception from a null tracker or from ParamBuilder is caught, and the partly filled
        // builder, or null if newOne failed, is returned.
        try {

            params = ParamBuilder.newOne();

            params.setSeat(tracker.getSeat(view));
            params.appendBlock(tracker.getBlock(view));

            // At the top of the hierarchy getParent returns a ViewParent that is not a ViewGroup,
            // which ends the loop.
            while (view.getParent() != null && view.getParent() instanceof ViewGroup) {

                view = (ViewGroup) view.getParent();

                Map<String, String> blockMap = tracker.getBlock(view);
                Map<String, String> pageMap = tracker.getPage(view);

                if (blockMap != null) {

                    // Blocks are appended innermost first, beginning with the start view's own
                    // block.
                    params.appendBlock(blockMap);
                }

                if (pageMap != null && (params.getPage() == null || params.getPage().isEmpty())) {

                    params.appendPage(pageMap);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;

    }
}
