/*
 * Base for request senders: subclasses build and execute a request, then call dispatchResult to
 * report the pingbacks that request carried.
 */
package com.iqiyi.selmeno;

import java.util.List;

abstract class PingbackSender {

    /**
     * 发送 Pingback，请注意，由于合并发送机制，发送时（{@link SenderCallback#onSuccess(List)}）
     * 收到的 {@code pingback} 集合将是由（可能）多个 {@link PostPingbackSender#add(Pingback)} 结合的 List
     *
     * @param callback 发送回调
     */
    abstract void send(SenderCallback callback);

    /**
     * No callback is made when the response or the callback is null. On failure the callback gets
     * the response's exception, which may be null, and the failure is logged with the pingback
     * count.
     */
    void dispatchResult(List<Pingback> pingbacks, Response2<Object> response, SenderCallback callback) {
        if (response == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        if (response.isSuccess()) {
            callback.onSuccess(pingbacks);
        } else {
            Exception exception = response.getException();
            callback.onFailure(pingbacks, exception);

            PingbackLogger.warn("PingbackManager.Sender", "Failed: ", pingbacks.size(),
                    " ", pingbacks);

            if (exception != null) {
                PingbackLogger.verbose("PingbackManager.Sender", exception);
            }
        }
    }
}
