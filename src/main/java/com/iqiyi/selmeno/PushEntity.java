package com.iqiyi.selmeno;

import com.iqiyi.pushservice.PushType;

/**
 * One supported push channel: its type, channel number, bit position in the channel mask, and the
 * parsers for its pass-through and notification messages.
 */
public class PushEntity {
    private final PushType pushType;
    private final int channel;
    private final int bitIndex;
    private final ImDataFactory passThroughParser;
    private final ImDataFactory notificationParser;

    public PushEntity(PushType pushType, int channel, int bitIndex, ImDataFactory passThroughParser,
                      ImDataFactory notificationParser) {
        this.pushType = pushType;
        this.channel = channel;
        this.bitIndex = bitIndex;
        this.passThroughParser = passThroughParser;
        this.notificationParser = notificationParser;
    }

    public int getBitIndex() {
        return bitIndex;
    }

    public ImDataFactory getPassThroughParser() {
        return passThroughParser;
    }

    public ImDataFactory getNotificationParser() {
        return notificationParser;
    }
}
