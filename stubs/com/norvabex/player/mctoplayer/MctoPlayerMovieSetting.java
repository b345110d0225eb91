/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): the streams a movie is played with. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerMovieSetting {
    public MctoPlayerVideostream bitstream;
    public MctoPlayerAudioTrackLanguage audiotrack_lang;
}
