/*
 * Holds the tags of the last scale and screen listeners VideoPlayerView bound.
 */
package com.iqiyi.selmeno;

public final class PlaybackState {
    public static int activeRenderer = 0;
    public static int activeListener = 1;
}
