package com.iqiyi.selmeno;

/**
 * The player kinds; callers pass the ordinal as the player type.
 */
public enum PlayerType {
    PLAYERTYPE_PUMA,
    PLAYERTYPE_SYSTEM
}
