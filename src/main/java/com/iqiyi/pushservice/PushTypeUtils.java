/*
 * Singleton that maps push types to PushEntity descriptions supplied by a pluggable
 * PushTypeImplement. setPtImplement stores the implementation and copies its entity map into the
 * static supportEntities. Every lookup, parse and bitmask method reads that map, so setPtImplement
 * must be called first. parseMessage picks the pass-through or notification parser of the type's
 * entity, startPushService and stopPushService delegate to the implementation, and the two binary
 * methods turn entity bit indices into flag masks.
 */
package com.iqiyi.pushservice;

import android.content.Context;

import com.iqiyi.selmeno.ImLog;
import com.iqiyi.selmeno.PushEntity;
import com.iqiyi.selmeno.PushConstants;
import com.iqiyi.selmeno.PushMessageEntity;
import com.iqiyi.selmeno.PushPrefUtils;

import java.util.HashMap;
import java.util.List;

public enum PushTypeUtils {
    INSTANCE;
    
    private static final String TAG = "PushTypeUtils";
    /**
     * The masks below shift by each entity's getBitIndex, not by these constants.
     */
    public static final int BIT_MI_PUSH = 1;
    public static final int BIT_HW_PUSH = 2;
    public static final int BIT_TIGASE_PUSH = 5;
    public static final int BIT_FLYME_PUSH = 7;
    public static final int BIT_OPPO_PUSH = 9;
    public static final int BIT_VIVO_PUSH = 11;
    private static final int DATA_ERROR = -1;

    /**
     * Channel codes, numbered separately from the bit positions above.
     */
    public static final int CHANNEL_IM_PUSH = 2;
    public static final int CHANNEL_MI_PUSH = 4; // 小米
    public static final int CHANNEL_HW_PUSH = 5; //华为
    public static final int CHANNEL_FLYME_PUSH = 7; // 魅族
    public static final int CHANNEL_OPPO_PUSH = 8; // OPPO
    public static final int CHANNEL_VIVO_PUSH = 9; // VIVO

    /**
     * Static, so all callers share it, and each setPtImplement call replaces it whole.
     */
    private static HashMap<Integer, PushEntity> supportEntities;

    private PushTypeImplement ptImplement;
    public void setPtImplement(PushTypeImplement ptImplement) {
        this.ptImplement = ptImplement;
        supportEntities = this.ptImplement.getSupportEntities();
    }

    public interface PushTypeImplement {
        void startWork(Context context, PushType pushType);
        void stopWork(Context context);
        boolean isSupportedPushType(PushType pushType);
        HashMap<Integer, PushEntity> getSupportEntities();
    }

    /**
     * 解析推送内容
     * */
    public PushMessageEntity parseMessage(String originMessage, PushType pushType, final PushConstants.MessageType messageType) {
        PushEntity pushEntity = getPushTypeEntity(pushType);
        if (pushEntity != null) {
            if (messageType == PushConstants.MessageType.MESSAGE_TYPE_PASS_THROUGH) {
                return pushEntity.getPassThroughParser().parse(originMessage);
            } else if (messageType == PushConstants.MessageType.MESSAGE_TYPE_NOTIFICATION) {
                return pushEntity.getNotificationParser().parse(originMessage);
            }
        }
        // Unknown types, and message types other than the two handled, yield an entity with empty
        // content instead of null.
        return new PushMessageEntity("");
    }

    /**
     * 开启厂商推送
     * */
    public void startPushService(Context context, List<PushType> types) {
        if (types != null && types.size() != 0 && ptImplement != null) {
            // The allow-push flag is cleared before any type starts, and then each listed type is
            // started in list order.
            PushPrefUtils.setAllowPushService(context, false);
            for (PushType type : types) {
                ptImplement.startWork(context, type);
            }
        } else {
            // Logged for a null or empty list and also when no implementation has been set.
            ImLog.logTagged(TAG, "gStartWork error type empty");
        }
    }

    /**
     * 关闭厂商推送服务
     * */
    public void stopPushService(Context context) {
        if (null != ptImplement) {
            ptImplement.stopWork(context);
        }
    }

    /**
     * 获取二进制数组
     * */
    public static int getAllTypesBinary(List<PushType> types) {
        int binaryArray = 0;
        if (types != null && types.size() != 0) {
            for (PushType type : types) {
                PushEntity pushEntity = getPushTypeEntity(type);
                if (pushEntity != null) {
                    // Entities with bit indices 1 and 2 give (1<<1)|(1<<2) = 6. Types without an
                    // entity add nothing, and a null or empty list gives 0.
                    binaryArray |= (1 << pushEntity.getBitIndex());
                }
            }
        }
        return binaryArray;
    }

    /**
     * 二进制标记
     * */
    public static int getTypeBinary(PushType type) {
        PushEntity pushEntity = getPushTypeEntity(type);
        if (pushEntity != null) {
            return (1 << pushEntity.getBitIndex());
        } else {
            // -1 has every bit set, so callers must test for it before treating the result as a
            // mask.
            return DATA_ERROR;
        }
    }

    public static PushEntity getPushTypeEntity(PushType type) {
        // Looks up by type.value(). supportEntities must already be set through setPtImplement,
        // and type must be non-null.
        if (supportEntities.containsKey(type.value())) {
            return supportEntities.get(type.value());
        }
        return null;
    }

}
