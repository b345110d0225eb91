/*
 * Event that identifies, by integer id, the task whose login was cancelled.
 */
package com.iqiyi.passportsdkagent.client.login;

public class LoginCancelEvent {
    public int taskId;

    public LoginCancelEvent(int taskId) {
        this.taskId = taskId;
    }
}
