/*
 * Assembles a PlayerListener: build hands it the context and view when they are set, then
 * registers it with its own player's event dispatcher and stores the returned tag on it.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.view.View;

public class PlayerBuilder {
    PlayerListener control;
    View view;
    Context context;

    public static PlayerBuilder builder() {
        return new PlayerBuilder();
    }

    public PlayerBuilder listener(PlayerListener control) {
        this.control = control;
        return this;
    }

    public PlayerBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public PlayerBuilder view(View view) {
        this.view = view;
        return this;
    }

    /**
     * A listener must be set first; build has no fallback for a null one.
     */
    public PlayerListener build() {
        if (context != null) {
            this.control.setContext(this.context);
        }

        if (view != null) {
            this.control.setView(this.view);
        }

        bindListener(this.control);
        return this.control;
    }

    public static void bindListener(PlayerListener listener) {
        // The listener's player must already carry an event dispatcher.
        listener.setTag(listener.getControl().getEventDispatcher().addListener(listener));
    }
}
