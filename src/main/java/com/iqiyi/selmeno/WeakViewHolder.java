/*
 * Pairs a weakly held View, which may be collected, with a Player.
 */
package com.iqiyi.selmeno;

import android.view.View;

import java.lang.ref.WeakReference;

public class WeakViewHolder {
    public WeakReference<View> view;
    public Player player;
}
