/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): a player's event handler and settings. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerAppInfo {
    public IMctoPlayerHandler handler;
    public MctoPlayerSettings settings;
}
