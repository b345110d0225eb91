/*
 * Action whose params the dispatcher hands to a following ParamTriggerAction.
 */
package com.iqiyi.selmeno;

public class PageAction extends Action {
    public PageAction(String actionName) {
        super(actionName);
    }
}
