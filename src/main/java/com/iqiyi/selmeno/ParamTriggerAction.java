/*
 * Action that, once the dispatcher handles it, also carries the params of the latest qualifying
 * page action. toString prints both param sets.
 */
package com.iqiyi.selmeno;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

public class ParamTriggerAction extends Action {
    /**
     * Null when no page action qualifies.
     */
    ParamBuilder triggerParamBuilder;

    public void setTriggerParamBuilder(ParamBuilder paramBuilder) {
        this.triggerParamBuilder = paramBuilder;
    }

    public String toString() {
        StringBuilder string = new StringBuilder(super.toString());
        string.append("\ntrigger paramBuilder:").append(triggerParamBuilder);
        return string.toString();
    }
}
