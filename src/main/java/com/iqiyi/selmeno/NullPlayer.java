/*
 * Implements PlayerInstance with no behaviour at all: every void method returns at once, and every
 * query returns a fixed value, namely false, null, 0, -1 or a one-entry info map.
 */
package com.iqiyi.selmeno;

import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class NullPlayer implements PlayerInstance {

    @Override
    public void setRect(int x, int y, int touter, int bouter) {
    }

    @Override
    public boolean attachSurface(Surface surface, boolean b) {
        return false;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
    }

    @Override
    public MediaInfo getMediaInfo() {
        // setMediaInfo discards its argument, so this stays null even after a MediaInfo has been
        // set.
        return null;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void start() {
    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void suspend() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {

    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getPlayerType() {
        // -1 marks this player; SystemPlayer reports an enum ordinal instead, which is never
        // negative, so the two cannot collide.
        return -1;
    }

    @Override
    public Map<String, String> getInfo() {
        // A new map is built on each call with the single entry player=null_player, the same key
        // SystemPlayer uses for its own name.
        Map<String, String> chips = new HashMap<>();
        chips.put("player", "null_player");
        return chips;
    }

    @Override
    public Object getOption(String optionId, Object defaultValue) {
        return null;
    }

    @Override
    public boolean renderSurface(Surface surface) {
        return false;
    }
}
