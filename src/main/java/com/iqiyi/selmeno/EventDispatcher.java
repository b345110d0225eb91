package com.iqiyi.selmeno;

import java.util.List;

/**
 * Holds the listeners of a Player; addListener returns the tag that getListener finds it by.
 */
public interface EventDispatcher {

    int addListener(PlayerListener listener);

    PlayerListener getListener(int tag);

    List<PlayerListener> getListeners();
}
