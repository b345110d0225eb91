/*
 * Turns each login callback into an OptLoginCallbackEvent posted on the shared event bus. Each
 * event is tagged with the page given at construction and one of five response codes. The code and
 * reason passed to onFailed and the object passed to onError are dropped, so subscribers learn
 * only which outcome happened and for which page.
 */
package com.iqiyi.passportsdkagent.client.login;

import android.support.annotation.IntDef;

import com.iqiyi.selmeno.EventBusHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefaultOptLoginCallBack implements OptLoginWithInterFlowCallBack {

    /**
     * FROM_PAGE and RESPONSE_TYPE are source-only lint checks; at runtime any int can be passed.
     */
    @IntDef({PAGE_HOME, PAGE_SSO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FROM_PAGE{};

    public static final int PAGE_HOME = 1;
    public static final int PAGE_SSO = 2;

    @IntDef({RESPONSE_SUCCESS, RESPONSE_FAILED,RESPONSE_ERROR,RESPONSE_INTER_FLOW_SUCCESS,RESPONSE_INTER_FLOW_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RESPONSE_TYPE{};

    public static final int RESPONSE_SUCCESS = 1;
    public static final int RESPONSE_FAILED = 2;
    public static final int RESPONSE_ERROR = 3;
    public static final int RESPONSE_INTER_FLOW_SUCCESS = 4;
    public static final int RESPONSE_INTER_FLOW_FAILED = 5;

    /**
     * Fixed for the life of the instance, so every event this callback posts carries the same
     * page.
     */
    private int mFrom;

    public DefaultOptLoginCallBack(@FROM_PAGE int from){
        this.mFrom = from;
    }

    @Override
    public void onSuccess() {
        EventBusHolder.post(new OptLoginCallbackEvent(mFrom, RESPONSE_SUCCESS));
    }

    @Override
    public void onFailed(String code, String reason) {
        EventBusHolder.post(new OptLoginCallbackEvent(mFrom, RESPONSE_FAILED));
    }

    @Override
    public void onError(Object exceptionObj) {
        EventBusHolder.post(new OptLoginCallbackEvent(mFrom, RESPONSE_ERROR));
    }

    @Override
    public void interFlowSuccess() {
        EventBusHolder.post(new OptLoginCallbackEvent(mFrom,RESPONSE_INTER_FLOW_SUCCESS));
    }

    @Override
    public void interFlowFailed() {
        EventBusHolder.post(new OptLoginCallbackEvent(mFrom,RESPONSE_INTER_FLOW_FAILED));
    }
}
