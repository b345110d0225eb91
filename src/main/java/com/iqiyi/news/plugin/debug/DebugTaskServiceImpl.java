package com.iqiyi.news.plugin.debug;

import com.iqiyi.news.plugin.debug.debug.DebugSwitchEntity;
import com.iqiyi.news.plugin.debug.debug.DebugTaskService;
import com.iqiyi.selmeno.LazyInitializer;
import com.iqiyi.selmeno.PassportHost;
import com.iqiyi.selmeno.PassportManager2;
import com.norvabex.player.nativemediaplayer.CpuInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * The main process's end of DebugTaskService, created by the message queue from the name its
 * RemoteType gives. The distribution box holds the passport's feature switches that PassportFlags
 * reads and nothing else sets, each under its index as switch id.
 */
public class DebugTaskServiceImpl implements DebugTaskService {
    private static final String PREFS = "com.iqiyi.passportsdk.SharedPreferences";
    private static final String[] KEYS = {"OPEN_MASTER_DEVICE", "OPEN_ACCOUNT_PROTECT", "OPEN_EDIT_PHONE", "OPEN_APPEAL_SYS"};
    private static final String[] NAMES = {"主设备", "登录保护", "更换手机号", "账号申诉"};

    /** The passport's preferences, once the passport is up. */
    private static PassportHost prefs() {
        LazyInitializer.initIfNeeded(true);
        return PassportManager2.getNetwork();
    }

    @Override
    public void onDebugTask(String taskEntityJson) {
    }

    @Override
    public void onSwitchItemClick(Integer switchID, Boolean isOpen) {
        prefs().putBoolean(KEYS[switchID], isOpen, PREFS);
    }

    @Override
    public List<DebugSwitchEntity> getDistributionBoxData() {
        List<DebugSwitchEntity> switches = new ArrayList<>();
        PassportHost prefs = prefs();
        for (int i = 0; i < KEYS.length; i++) {
            DebugSwitchEntity entity = new DebugSwitchEntity(NAMES[i], i);
            entity.setDescription(KEYS[i]);
            entity.setSwitchStatus(prefs.getBoolean(KEYS[i], false, PREFS));
            switches.add(entity);
        }
        return switches;
    }

    @Override
    public String getPumaVer() {
        return CpuInfos.GetMctoPlayerVersion();
    }
}
