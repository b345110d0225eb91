package com.iqiyi.selmeno;

/**
 * The parameters of one login request, kept in this process and handed back with the
 * LoginSuccessEvent, so that the caller can find its request again by requestId.
 */
public class LoginCallback {

    public int loginFrom;
    public int loginSeat;
    public int requestId;
    public int taskId;

    public static LoginCallback create(int loginFrom, int loginSeat, int requestId, int taskId) {
        LoginCallback callback = new LoginCallback();
        callback.loginFrom = loginFrom;
        callback.loginSeat = loginSeat;
        callback.requestId = requestId;
        callback.taskId = taskId;
        return callback;
    }
}
