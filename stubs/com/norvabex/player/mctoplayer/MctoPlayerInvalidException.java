/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): a call on a player that is not usable. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerInvalidException extends Exception {
    public MctoPlayerInvalidException(String message) {
        super(message);
    }
}
