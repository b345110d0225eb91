/* Stand-in for the ad SDK "cupid" (not served, not rebuilt): a native library of the SDK failed to load. */
package com.norvabex.cupid.exception;

public class CupidLoadException extends Exception {
    public CupidLoadException(Throwable cause) {
        super(cause);
    }
}
