/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): an error the engine reports. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerError {
    public int business;
    public String details;
    public String extend_info;
}
