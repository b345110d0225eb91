/*
 * Contract for a remote debug-task service: it takes a task as JSON text and switch toggles, and
 * returns the switch list and a version string.
 */
package com.iqiyi.news.plugin.debug.debug;

import android.support.annotation.Keep;

import com.iqiyi.selmeno.RemoteType;

import java.util.List;

@Keep
@RemoteType(typeName = "com.iqiyi.news.plugin.debug.DebugTaskServiceImpl")
public interface DebugTaskService {
    void onDebugTask(String taskEntityJson);
    void onSwitchItemClick(Integer switchID, Boolean isOpen);
    List<DebugSwitchEntity> getDistributionBoxData();
    String getPumaVer();
}
