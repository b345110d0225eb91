package com.iqiyi.news.plugin.debug;

import com.iqiyi.news.plugin.debug.debug.DebugSwitchEntity;
import com.iqiyi.news.plugin.debug.debug.DebugTaskService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main process's end of DebugTaskService, which the program that loads the debug plug-in hands
 * in under the name DebugTaskService's RemoteType gives: a box of switches kept by id, and a
 * player version.
 */
public class DebugTaskServiceImpl implements DebugTaskService {
    public static final Map<Integer, Boolean> BOX = new LinkedHashMap<>();
    public static final String PUMA = "2.6.0";

    @Override
    public void onDebugTask(String taskEntityJson) {
    }

    @Override
    public void onSwitchItemClick(Integer switchID, Boolean isOpen) {
        BOX.put(switchID, isOpen);
    }

    @Override
    public List<DebugSwitchEntity> getDistributionBoxData() {
        List<DebugSwitchEntity> switches = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : BOX.entrySet()) {
            DebugSwitchEntity entity = new DebugSwitchEntity("switch " + entry.getKey(), entry.getKey());
            entity.setSwitchStatus(entry.getValue());
            switches.add(entity);
        }
        return switches;
    }

    @Override
    public String getPumaVer() {
        return PUMA;
    }
}
