package com.iqiyi.selmeno;

/**
 * States of a Player, compared by ordinal: from PREPARED up to ERROR the player holds a prepared
 * source.
 */
public enum PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    SUSPENDED,
    COMPLETED,
    ERROR,
    RELEASED
}
