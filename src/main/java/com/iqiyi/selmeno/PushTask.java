/*
 * Declares a named unit of work that sorts out what it depends on, given the lists of tasks
 * already completed and still pending.
 */
package com.iqiyi.selmeno;

import java.util.List;

public interface PushTask {
    /**
     * 获取任务名称
     */
    String getName();

    /*
         * 解析依赖的任务
         */
    void resolveDependencies(List<PushTask> completedTasks,
                             List<PushTask> pendingTasks);
}
