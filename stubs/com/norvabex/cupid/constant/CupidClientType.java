/* Stand-in for the ad SDK "cupid" (not served, not rebuilt): the kind of client the SDK serves. */
package com.norvabex.cupid.constant;

public enum CupidClientType {
    CLIENT_TYPE_GPHONE(0), CLIENT_TYPE_GTV(1), CLIENT_TYPE_TVSTICK(2);

    private final int value;

    CupidClientType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
