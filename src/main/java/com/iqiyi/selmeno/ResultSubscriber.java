/*
 * Collects the last ApiResult emitted to it and acts when the stream completes. If the result has
 * a usable body, it posts that body to the event bus with its task id and a response code. If
 * there is a result but no usable body, it posts a failure event of the result's type instead. The
 * static context must be set elsewhere for the network check in applyResponseCode to run.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import java.net.UnknownHostException;

import org.greenrobot.eventbus.BaseEvent;
import org.teldetix.newslib.rx.SafeObserver;

public class ResultSubscriber<T extends ApiResult<? extends BaseEvent>> extends SafeObserver {
    /**
     * Shared by every instance; applyResponseCode reads it through getContext.
     */
    static Context context;
    final String tag = ResultSubscriber.class.getSimpleName();
    /**
     * Holds only the latest emission, so when onNext is called several times only the last result
     * is posted.
     */
    T result;
    int taskId;

    public ResultSubscriber() {
    }

    public ResultSubscriber(int taskId) {
        this.taskId = taskId;
    }

    static Context getContext() {
        return context;
    }

    @Override
    public void onCompleted() {
        // reportFailure runs first so its null checks happen before the body is dereferenced for
        // taskId and posting.
        if (reportFailure(result, null)) return;
        result.getResponse().body().taskId = taskId;
        applyResponseCode(null, result);
        EventBusHolder.getBus().post(result.getResponse().body());
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        // An error posts an event only when the held result has no response or body. A result with
        // a body is left unposted, and a null result is only logged.
        reportFailure(result, e);
    }

    @Override
    public void onNext(Object result) {
        setResult((T) result);
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Returns true when it has handled a null result, a missing response or a missing body, and
     * the caller must stop; false means the body is present.
     */
    private boolean reportFailure(T result, Throwable e) {
        if (result == null) {
            DynamicLog.error(tag, "Api Result should not be null,this should not happened!");
            return true;
        }
        if (result.getResponse() == null || result.getResponse().body() == null) {
            try {
                // Parsing "{}" into the result's type creates an empty event instance to carry the
                // failure. responseCode becomes 2 when there is no response and the HTTP code
                // otherwise, for example 500.
                BaseEvent baseEvent = (BaseEvent) JsonUtil2.parseObjectType("{}", result.getType());
                baseEvent.success = false;
                baseEvent.msg = result.getResponse() == null ? "response is null and no error msg." : "response body is null , error msg:"+(result.getResponse().errorBody() == null ? "" : result.getResponse().errorBody().string());
                baseEvent.responseCode = result.getResponse() == null ? 2 : result.getResponse().code();
                EventBusHolder.post(baseEvent);
            } catch (Exception e1) {
                e1.printStackTrace();
                DynamicLog.error(tag, "Network api response process error:" + e1.getLocalizedMessage());
            }

            return true;
        }

        return false;
    }

    /**
     * With an error, responseCode becomes 1 for an UnknownHostException or when the network is
     * unavailable, and 2 otherwise. Without an error, a status outside 200 through 299, for
     * example 304, sets 2, and a 2xx code leaves the field unchanged.
     */
    void applyResponseCode(Throwable e, T apiResult) {
        if (apiResult == null || apiResult.getResponse() == null) return;
        if (e != null) {
            boolean networkState = true;
            try {
                // If the context is missing, the thrown exception is swallowed and networkState
                // stays true, so only an UnknownHostException yields code 1.
                if (getContext() == null) {
                    throw new IllegalArgumentException("RxEventSubscriber Error: please init(context) first.");
                }
                networkState = NetworkUtils3.isNetworkAvailable(getContext());
            } catch (Exception ex) {
            }
            if (apiResult.getResponse().body() != null) {
                if (!(e instanceof UnknownHostException) && networkState) {
                    apiResult.getResponse().body().responseCode = 2;
                } else {
                    apiResult.getResponse().body().responseCode = 1;
                }
            }

        } else {
            if (apiResult.getResponse().body() != null) {
                int code = apiResult.getResponse().code();
                if (code >= 300 || code < 200) {
                    apiResult.getResponse().body().responseCode = 2;
                }
            }
        }
    }

}
