/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): facts about the movie being played. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerVideoInfo {
    public int width;
    public int height;
    public String tvid;
    public int frame_rate;
    public int bitstream;
    public int audio_codec;
    public int video_codec;
}
