package com.iqiyi.selmeno;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * Probes the device's H.264 decoders, for the decoder choice: high end has a hardware decoder, mid
 * range at least a software one.
 */
public final class DeviceProbe {

    private static final String AVC = "video/avc";

    private DeviceProbe() {
    }

    public static boolean isHighEnd() {
        for (MediaCodecInfo info : avcDecoders()) {
            // The platform's own software codecs are named OMX.google.* and c2.android.*.
            String name = info.getName();
            if (!name.startsWith("OMX.google.") && !name.startsWith("c2.android.")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMidRange() {
        return avcDecoders().length > 0;
    }

    private static MediaCodecInfo[] avcDecoders() {
        List<MediaCodecInfo> found = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (AVC.equalsIgnoreCase(type)) {
                    found.add(info);
                }
            }
        }
        return found.toArray(new MediaCodecInfo[0]);
    }
}
