/*
 * Concrete DefaultPlayerListener that controllers override anonymously, passing the player
 * through.
 */
package com.iqiyi.selmeno;

public class PlayerEventAdapter extends DefaultPlayerListener {

    public PlayerEventAdapter(Player playerControl) {
        super(playerControl);
    }
}
