/*
 * Generic result wrapper whose public fields carry a payload of type T, a task id, a success flag
 * and message, cache and network flags, timing values and a response code. Only the message
 * constructor marks failure; the others leave success true.
 */
package org.greenrobot.eventbus;

import android.support.annotation.Keep;

/**
 * For Proguard release
 */
@Keep
public class BaseEvent<T> {

    /**
     * responseCode starts at 0, which equals CODE_RESPONSE_SUCCESS; nothing in this class sets the
     * other codes.
     */
    public static final int CODE_RESPONSE_SUCCESS = 0;
    public static final int CODE_NETWORK_NOT_AVAILABLE = 1;
    public static final int CODE_OTHER_ERROR = 2;


    public T data;
    public boolean success = true;
    public String msg = "";
    public int taskId;
    public boolean isFromCache = false;//数据是否来自缓存
    public boolean fromNet = false;//数据是否来自网络
    public long beforeNet = 0;
    public long afterNet = 0;
    public Class<T> dataClass;
    public int pullType_qos = 0;//请求类型
    public int responseCode = 0;

    public BaseEvent() {
    }

    public BaseEvent(int taskID) {
        this.taskId = taskID;
    }

    public BaseEvent(int taskID, T data) {
        this.taskId = taskID;
        this.data = data;
    }

    /**
     * Sets success to false and leaves taskId at 0 and data null.
     */
    public BaseEvent(String msg) {
        this.msg = msg;
        success = false;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.success = isSuccess;
    }

    public int getRxTaskID() {
        return this.taskId;
    }

    public void setTaskId(int taskID) {
        this.taskId = taskID;
    }

    /**
     * Resets only these two fields; data, success, msg, timing values and cache flags keep their
     * values.
     */
    public void reset() {
        pullType_qos = 0;
        fromNet = false;
    }
}
