/* Stand-in for the ad SDK "cupid" (not served, not rebuilt): the app the SDK serves. */
package com.norvabex.cupid.constant;

public enum Client {
    CLIENT_A71_HEADLINES(71);

    private final int value;

    Client(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
