/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): a player could not be created. */
package com.norvabex.player.mctoplayer;

public class CreatePumaPlayerException extends Exception {
}
