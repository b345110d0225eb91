/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): the settings of one player. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerSettings {
    public boolean adaptive_bitstream;
    public int subtitle_lang;
    public int subtitle_render;
    public String decoder_type;
}
