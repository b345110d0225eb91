/*
 * Supplies a subscriber's task id when its TaskBinding annotation leaves taskId at 0.
 */
package com.iqiyi.selmeno;

public interface TaskIdProvider {
    int getRxTaskID();
}
