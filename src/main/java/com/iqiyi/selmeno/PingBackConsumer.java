package com.iqiyi.selmeno;

/**
 * {@link Action} 消费者接口
 */
public interface PingBackConsumer {
    /**
     * Receives each Action to handle. Nothing is returned to the caller.
     */
    void accept(Action action);
}
