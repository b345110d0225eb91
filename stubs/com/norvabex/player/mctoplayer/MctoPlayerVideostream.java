/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): a video stream choice. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerVideostream {
    public int bitstream;
    public int hdr_type;
}
