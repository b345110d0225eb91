// Stand-in for the interflow token cipher the app shares with the maker's main app (not in the tree,
// not rebuilt): login keys are random positive numbers; a token from the main app can't be read.
package com.iqiyi.selmeno;

import java.security.SecureRandom;

public class InterflowCrypto {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static long generateLoginKey() {
        long key;
        do {
            key = RANDOM.nextLong() & Long.MAX_VALUE;
        } while (key == 0);
        return key;
    }

    /**
     * The main app's token encryption is not available; no token is recovered.
     */
    public static String decryptToken(String encrypted, long loginKey) {
        return null;
    }
}
