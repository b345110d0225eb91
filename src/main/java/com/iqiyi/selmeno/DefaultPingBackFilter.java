/*
 * Decides which actions may be sent, by type. Page actions need page, block and seat params.
 * Use-time and param-trigger actions need a non-empty page. Show actions pass only the first time
 * their built params are seen, when a deduplicator exists. Any other action passes if it has a
 * param builder. getReason reports the text from the last page-action check.
 */
package com.iqiyi.selmeno;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

import java.util.Map;

/**
 * 默认的验证类
 */
public class DefaultPingBackFilter implements PingBackFilter {

    private final String TAG = DefaultPingBackFilter.class.getSimpleName();

    /**
     * Null when the no-arg constructor is used; show actions are then never deduplicated.
     */
    ParamDeduplicator dispatcher; // 去重逻辑

    /**
     * Written only by validateParams for a page action that has a builder. It stays empty when all
     * three params are present, and other action types leave it as it was.
     */
    String reason = ""; // 验证不通过的原因

    public DefaultPingBackFilter() {
    }

    public DefaultPingBackFilter(ParamKeyConfig keyConfig) {
        dispatcher = new ParamDeduplicator(keyConfig);
    }

    @Override
    public boolean validate(Action action) {
        if (action == null) {
            return false;
        }
        // The checks run in this order, so an action that matches an earlier type is judged by
        // that branch alone.
        if (action instanceof PageAction) {
            return validateParams((PageAction) action);
        } else if (action instanceof UseTimeAction || action instanceof ParamTriggerAction) {
            return hasPageList(action);
        } else if (action instanceof ShowAction) {
            return sendIfNew((ShowAction) action);
        } else {
            return action.paramBuilder != null; //其余类型，只要内容非空，不做其他验证
        }
    }

    /**
     * PageAction要求必须有“位置”参数，即page,block,seat
     *
     * @param action 具体的Action
     * @return true通过验证， false否则
     */
    private boolean validateParams(PageAction action) {
        // Page set with block and seat null gives false and reason " block param is empty  seat
        // param is empty ". A null builder returns false and leaves reason untouched.
        boolean validated = false;
        if (action != null && action.paramBuilder != null) {
            validated = true;
            ParamBuilder builder = action.paramBuilder;
            StringBuilder sb = new StringBuilder();
            if (builder.getPage() == null) {
                validated = false;
                sb.append(" page param is empty ");
            }

            if (builder.getBlock() == null) {
                validated = false;
                sb.append(" block param is empty ");
            }

            if (builder.getSeat() == null) {
                validated = false;
                sb.append(" seat param is empty ");
            }
            reason = sb.toString();
        }
        return validated;
    }

    private boolean hasPageList(Action action) {
        // Passes only when the page value exists and has at least one entry.
        return (action instanceof UseTimeAction || action instanceof ParamTriggerAction) && action.paramBuilder != null
                && action.paramBuilder.getPage() != null && action.paramBuilder.getPage().size() > 0;
    }

    /**
     * show pingback 只需发送一次, 故检查是否需要上传
     *
     * @param action ShowAction 显示类型Pingback
     * @return true: 可以上传，false: 已经上传过
     */
    private boolean sendIfNew(ShowAction action) {
        // Without a deduplicator every show action passes.
        if (dispatcher == null) {
            return true;
        }
        Map<String, String> params = action.paramBuilder.build();
        // The first call with a given param map records it and passes; an identical later map is
        // logged and rejected.
        if (!dispatcher.isDuplicate(params)) {
            dispatcher.add(params);
            return true;
        }
        PingbackLog.warn(TAG, "show pingback only need send one time:" + params);
        return false;
    }

    @Override
    public String getReason() {
        return reason;
    }
}
