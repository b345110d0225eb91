/*
 * Supplies the per-channel operations that PushTypeUtils calls: starting one channel, stopping
 * every configured channel, reporting which channel types are handled, and exposing a table of
 * channel entries. The table is filled once in a static block and keyed by each PushType's
 * value(). The same five types appear in the table, in both switches and in isSupportedPushType,
 * so adding a channel means updating each of these places. stopWork takes its channel list from
 * KPush.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.jinshi.HuaweiPushManager;
import com.iqiyi.jinshi.JsonArrayParser;
import com.iqiyi.jinshi.MeizuPushManager;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

import java.util.HashMap;
import java.util.List;

public class ChannelPushManager implements PushTypeUtils.PushTypeImplement {

    /**
     * Keys are PushType.value() integers; getSupportEntities returns this map itself, so any
     * change a caller makes is shared.
     */
    private static HashMap<Integer, PushEntity> supportEntities = new HashMap<>();

    static {

        // One ImDataFactory instance serves as both parsers for most entries; only the HW_PUSH
        // entry uses a JsonArrayParser as its second parser.
        ImDataFactory parseInterfaceIm = new ImDataFactory();
        JsonArrayParser parseInterfaceOther = new JsonArrayParser();
        supportEntities.put(PushType.MI_PUSH.value(), new PushEntity(PushType.MI_PUSH, 4, 1, parseInterfaceIm, parseInterfaceIm));
        supportEntities.put(PushType.HW_PUSH.value(), new PushEntity(PushType.HW_PUSH, 5, 2, parseInterfaceIm, parseInterfaceOther));
        supportEntities.put(PushType.FLYME_PUSH.value(), new PushEntity(PushType.FLYME_PUSH, 7, 7, parseInterfaceIm, parseInterfaceIm));
        supportEntities.put(PushType.OP_PUSH.value(), new PushEntity(PushType.OP_PUSH, 8, 9, parseInterfaceIm, parseInterfaceIm));
        supportEntities.put(PushType.VIVO_PUSH.value(), new PushEntity(PushType.VIVO_PUSH, 9, 11, parseInterfaceIm, parseInterfaceIm));
    }

    /**
     * 初始化各类push配置
     */
    @Override
    public void startWork(Context context, PushType pt) {
        switch (pt) {
            case MI_PUSH:
                MiPushManager.startWork(context);
                break;
            case HW_PUSH:
                HuaweiPushManager.startPush(context);
                break;
            case FLYME_PUSH:
                MeizuPushManager.startPush(context);
                break;
            case OP_PUSH:
                OppoPushManager.startWork(context);
                break;
            case VIVO_PUSH:
                VivoPushHelper.startPush(context);
                break;
            default:
                // An unknown type is only logged; nothing is thrown to the caller.
                ImLog.logTagged("ChannelPushManager", "gStartWork error type = " + pt);
        }
    }

    /**
     * 停止各类push
     */
    @Override
    public void stopWork(Context context) {
        // Unlike startWork, this stops every channel in KPush's current list rather than a single
        // given type.
        List<PushType> pushTypes = KPush.INSTANCE.getPushType();
        for (PushType pt : pushTypes) {
            switch (pt) {
                case MI_PUSH:
                    MiPushManager.stopWork(context);
                    break;
                case HW_PUSH:
                    HuaweiPushManager.stopPush(context);
                    break;
                case FLYME_PUSH:
                    MeizuPushManager.stopPush(context);
                    break;
                case OP_PUSH:
                    // This channel's stop call is the only one that takes no context.
                    OppoPushManager.stopWork();
                    break;
                case VIVO_PUSH:
                    VivoPushHelper.stopPush(context);
                    break;
                default:
                    ImLog.logTagged("ChannelPushManager", "gStop error type = " + pt);
            }
        }
    }

    /**
     * 判断push类型是否支持
     *
     * @return true：支持，false：不支持
     */
    @Override
    public boolean isSupportedPushType(PushType pushType) {
        boolean result = false;
        // Returns true exactly for the five types that have entries in supportEntities.
        switch (pushType) {
            case MI_PUSH:
            case HW_PUSH:
            case FLYME_PUSH:
            case OP_PUSH:
            case VIVO_PUSH:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * 获取所有支持的push类型及其配置
     */
    @Override
    public HashMap<Integer, PushEntity> getSupportEntities() {
        return supportEntities;
    }
}
