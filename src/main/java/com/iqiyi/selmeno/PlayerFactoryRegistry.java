package com.iqiyi.selmeno;

import android.content.Context;

/**
 * Where the app start (PlayerAppLike) registers how players are made and released.
 */
public final class PlayerFactoryRegistry {

    public interface PlayerFactoryCallback {
        PlayerInstance createPlayer(int playerType, PlayerConfig playerConfig);

        void releasePlayer(PlayerInstance playerInstance);
    }

    private static PlayerFactoryCallback factory;

    private PlayerFactoryRegistry() {
    }

    public static void register(Context context, PlayerFactoryCallback callback) {
        factory = callback;
    }

    /**
     * A player of the given type, or a NullPlayer while no factory is registered.
     */
    public static PlayerInstance create(int playerType, PlayerConfig config) {
        PlayerInstance instance = factory == null ? null : factory.createPlayer(playerType, config);
        return instance == null ? new NullPlayer() : instance;
    }

    public static void release(PlayerInstance instance) {
        if (factory != null) {
            factory.releasePlayer(instance);
        }
    }
}
