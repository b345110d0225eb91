/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): an audio track choice. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerAudioTrackLanguage {
    public int lang;
    public int type;
    public int channel_type;
    public String extend_info;
}
