/*
 * Sets up the Puma player SDK and registers the factory that builds players. The set-up lives in
 * onDestroy, which ensureInitialized also runs on demand through a throwaway instance. The static
 * initialized flag records that the set-up has started.
 */
package com.iqiyi.selmeno;

import com.iqiyi.App;
import com.iqiyi.spkit.SPKit;

public class PlayerAppLike extends BaseLifecycle {
    static boolean initialized = false;

    /**
     * Returns true once set-up has started. If it has not, runs the whole set-up on the calling
     * thread first, using App.getInstance().
     */
    public static boolean ensureInitialized() {
        if (!initialized) {
            PlayerAppLike lazy = new PlayerAppLike();
            lazy.onDestroy(App.getInstance());
        }
        return initialized;
    }

    @Override
    public synchronized void onDestroy(final App app) {
        // The flag is set before the work below, so it is already true if a later step throws.
        initialized = true;

        PumaManager.getInstance();
        // The test-platform and console-log switches come from default prefs and are false when
        // unset.
        PumaManager.getInstance().setContext(app.getApplication())
                .setPlatformCode("PLATFORM_CODE_PLACEHOLDER")
                .setBusinessUser("selmeno_android_player")
                .setDeviceId(PingbackConfig2.getParamProvider().getQYidV2())
                .setUseTestPlatform(SPKit.getInstance().getDefaultSP().getBoolean("BOOL_KEY_VIDEO_SOFT", false))
                .setPrintInConsole(SPKit.getInstance().getDefaultSP().getBoolean("BOOL_PUMA_LOG_OUTPUT", false))
                .setIds(238, 1)
                .init();

        PlayerFactoryRegistry.register(app.getApplication(), new PlayerFactoryRegistry.PlayerFactoryCallback() {
            @Override
            public PlayerInstance createPlayer(int playerType, PlayerConfig playerConfig) {
                BasePlayer instance;
                // Only the Puma type's ordinal gets the Puma wrapper. Any other int, including
                // unknown ones, gets the system player.
                if (playerType == PlayerType.PLAYERTYPE_PUMA.ordinal()) {
                    PumaPlayerWrapper pw = new PumaPlayerWrapper(app.getApplication());
                    instance = pw;
                    pw.init(playerConfig);
                } else {
                    SystemPlayer pw = new SystemPlayer(app.getApplication());
                    pw.init(playerConfig);
                    instance = pw;
                }
                return instance;
            }

            @Override
            public void releasePlayer(PlayerInstance playerInstance) {
                if (playerInstance != null) {
                    playerInstance.release();
                }
            }
        });
        // The player-type debug display stays off unless BOOL_SHOW_PLAYER_TYPE is set.
        PlayerDebugListener.debugEnabled = SPKit.getInstance().getDefaultSP().getBoolean("BOOL_SHOW_PLAYER_TYPE", false);
    }
}
