/* Stand-in for the ad SDK "cupid" (not served, not rebuilt): events of an ad card. */
package com.norvabex.cupid.constant;

public enum AdCardEvent {
    AD_CARD_EVENT_SHOW(0), AD_CARD_EVENT_CLOSE(1);

    private final int value;

    AdCardEvent(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
