package com.iqiyi.selmeno;

/**
 * The placeholder Player a VideoPlayerView keeps after its player was detached: a session that
 * does nothing (NullPlayer).
 */
public class EmptyPlayer extends DefaultPlayer {

    public EmptyPlayer() {
        super(null);
        session = new NullPlayer();
    }
}
