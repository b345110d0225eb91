package com.iqiyi.selmeno;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The EventDispatcher a VideoPlayerView gives its player: listeners in the order they were added,
 * each tagged by its index.
 */
public class DefaultEventDispatcher implements EventDispatcher {

    final Context context;

    final List<PlayerListener> listeners = new ArrayList<>();

    public DefaultEventDispatcher(Context context) {
        this.context = context;
    }

    @Override
    public int addListener(PlayerListener listener) {
        listeners.add(listener);
        return listeners.size() - 1;
    }

    @Override
    public PlayerListener getListener(int tag) {
        if (tag < 0 || tag >= listeners.size()) {
            return null;
        }
        return listeners.get(tag);
    }

    @Override
    public List<PlayerListener> getListeners() {
        return new ArrayList<>(listeners);
    }
}
