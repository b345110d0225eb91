package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.App;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.selmeno.pingback.params.PingbackParamProvider;

import dalvik.system.PathClassLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The player start (PlayerAppLike's async init, as the app start runs it) and a VideoPlayerView
 * playing through the players it registers.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    /** The app as the engine sees it: its libraries come from a dex class loader. */
    static class DexApplication extends Application {
        final Application app = RuntimeEnvironment.getApplication();

        DexApplication() {
            attachBaseContext(app);
        }

        @Override
        public Context getApplicationContext() {
            return this;
        }

        @Override
        public ClassLoader getClassLoader() {
            return new PathClassLoader("", app.getClassLoader());
        }
    }

    static class Params extends PingbackParamProvider {
        public String getU() { return ""; }
        public String getPU() { return ""; }
        public String getRN() { return ""; }
        public String getP1() { return ""; }
        public String getV() { return ""; }
        public String getDFP() { return ""; }
        public String getDE() { return ""; }
        public String getOS() { return ""; }
        public String getMKEY() { return ""; }
        public String getNETWORK() { return ""; }
        public String getMODEL() { return ""; }
        public String getQYidV2() { return "device-1"; }
        public String newCe() { return ""; }
        public String getRE() { return ""; }
        public String getIsLogin() { return "0"; }
    }

    static void startPlayer() {
        Application application = new DexApplication();
        // What the storage and services starts set up before the player start.
        SPKit.getInstance().init(RuntimeEnvironment.getApplication());
        PingbackConfig2.init(RuntimeEnvironment.getApplication(), new Params(), null, null, null, null, null);
        App app = new App(application, 0, false, 0, 0, new Intent()) {
        };
        new PlayerAppLike().onDestroy(app);
    }

    @Test
    public void playerStartInitialisesTheKernelAndRegistersBothPlayers() {
        startPlayer();
        assertTrue(PumaManager.initialized.get());
        assertTrue(PlayerAppLike.ensureInitialized());
        assertTrue(PlayerFactoryRegistry.create(PlayerType.PLAYERTYPE_PUMA.ordinal(), new DefaultPlayer(null)) instanceof PumaPlayerWrapper);
        assertTrue(PlayerFactoryRegistry.create(PlayerType.PLAYERTYPE_SYSTEM.ordinal(), new DefaultPlayer(null)) instanceof SystemPlayer);
    }

    @Test
    public void viewPlaysAUrlThroughTheSystemPlayer() {
        startPlayer();
        String url = "http://127.0.0.1/clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoPlayerView view = new VideoPlayerView(RuntimeEnvironment.getApplication());
        view.setControl(null);
        MediaInfo media = new MediaInfo();
        media.url = url;
        media.type = PlayerType.PLAYERTYPE_SYSTEM.ordinal();

        view.start(media, true);
        shadowOf(Looper.getMainLooper()).idle();

        Player player = view.getControl();
        assertTrue(player.getSession() instanceof SystemPlayer);
        assertEquals(PlayerState.STARTED.ordinal(), player.getState());
        assertEquals(3000, player.getDuration());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(((SystemPlayer) player.getSession()).mediaPlayer).getState());

        view.pause();
        assertEquals(PlayerState.PAUSED.ordinal(), player.getState());
        assertTrue(view.detachControl() != null);
        assertTrue(view.getControl() instanceof EmptyPlayer);
    }

    @Test
    public void viewPlaysThroughThePumaEngine() {
        startPlayer();
        VideoPlayerView view = new VideoPlayerView(RuntimeEnvironment.getApplication());
        view.setControl(null);
        PlayOptions media = new PlayOptions();
        media.url = "http://127.0.0.1/clip.f4v";
        media.type = PlayerType.PLAYERTYPE_PUMA.ordinal();

        view.start(media, true);
        shadowOf(Looper.getMainLooper()).idle();

        Player player = view.getControl();
        assertTrue(player.getSession() instanceof PumaPlayerWrapper);
        assertEquals(PlayerState.STARTED.ordinal(), player.getState());
    }
}
