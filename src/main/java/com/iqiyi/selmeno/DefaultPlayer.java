/*
 * Wraps one engine session at a time and keeps a PlayerState for it. Every state change and
 * operation is reported to the listeners the current dispatcher holds. The usual order is
 * setDataSource, then prepare or startPlaying. The session then calls back through the
 * PlayerConfig and engine methods, which move the state and notify listeners. Methods that need a
 * session return without effect while there is none.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.view.Surface;

import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;

import java.util.Collections;
import java.util.List;

/**
 * The Player a VideoPlayerView makes for itself: gets a PlayerInstance of the media's type from
 * PlayerFactoryRegistry, keeps its state and passes its events and the operations on it (0
 * setdatasource, 1 prepare, 2 start, 3 pause, 4 stop, 5 seek) to the dispatcher's listeners.
 */
public class DefaultPlayer implements Player, PlayerConfig {

    protected final Context context;

    /**
     * Null before the first setDataSource and after release.
     */
    protected PlayerInstance session;

    /**
     * May be replaced, or set to null, through setEventDispatcher; listeners() tolerates null.
     */
    private EventDispatcher dispatcher;

    /**
     * Ordinals go out through getState and onStateChanged, and isReady compares them, so
     * PlayerState's declaration order matters.
     */
    private PlayerState state = PlayerState.IDLE;

    /**
     * Kept even without a session, so a session created later in setDataSource gets it.
     */
    private Surface surface;

    /**
     * Set by startPlaying and cleared by setDataSource; onPrepared reads it to decide whether to
     * start.
     */
    private boolean autoStart;

    /**
     * Starts with a dispatcher of its own, which the view keeps when it makes the player itself.
     */
    public DefaultPlayer(Context context) {
        this.context = context;
        this.dispatcher = new DefaultEventDispatcher(context);
    }

    @Override
    public void setEventDispatcher(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return dispatcher;
    }

    @Override
    public PlayerInstance getSession() {
        return session;
    }

    @Override
    public int getState() {
        return state.ordinal();
    }

    @Override
    public boolean isReady() {
        // Depends on PlayerState's order: true from PREPARED up to, but not including, ERROR.
        return state.ordinal() >= PlayerState.PREPARED.ordinal() && state.ordinal() < PlayerState.ERROR.ordinal();
    }

    @Override
    public void setDataSource(MediaInfo info) {
        // The old session is released before it is replaced.
        if (session != null) {
            PlayerFactoryRegistry.release(session);
        }
        session = PlayerFactoryRegistry.create(info.type, this);
        session.setSurface(surface);
        session.setMediaInfo(info);
        // A new source does not inherit a pending auto-start.
        autoStart = false;
        // When the state is already IDLE no state event fires, but operation 0 is still reported.
        setState(PlayerState.IDLE);
        operation(0);
    }

    @Override
    public void prepare() {
        if (session == null) {
            return;
        }
        for (PlayerListener listener : listeners()) {
            // The first listener that returns true vetoes: later listeners aren't asked, the state
            // stays, and the session isn't prepared.
            if (listener.onPrepareRequested(this)) {
                return;
            }
        }
        setState(PlayerState.PREPARING);
        operation(1);
        session.prepare();
    }

    @Override
    public void startPlaying() {
        // Set before prepare so onPrepared sees it even when it is called back during prepare.
        autoStart = true;
        prepare();
    }

    @Override
    public void start() {
        if (session == null) {
            return;
        }
        session.start();
        // The state changes only after the session has been told to start; listeners then get
        // onStarted with zero sizes.
        setState(PlayerState.STARTED);
        operation(2);
        for (PlayerListener listener : listeners()) {
            listener.onStarted(this, 0, 0);
        }
    }

    /**
     * Plays on, as the callers use it (VideoPlayerView.pause: the feed's PLAY command, its page
     * coming back, a preloaded item that comes up): a prepared player starts.
     */
    @Override
    public void pause() {
        play();
    }

    /**
     * Pauses, as the callers use it (VideoPlayerView.resume: the feed's PAUSE command, its page
     * stopping, an item scrolled away).
     */
    @Override
    public void resume() {
        if (session == null) {
            return;
        }
        session.pause();
        setState(PlayerState.PAUSED);
        operation(3);
    }

    @Override
    public void suspend() {
        if (session == null) {
            return;
        }
        session.suspend();
        // Suspending reports no operation code.
        setState(PlayerState.SUSPENDED);
    }

    @Override
    public void play() {
        // From PREPARED this is a full start (operation 2 and onStarted). From any other state
        // with a session, it only resumes the engine and reports no operation.
        if (state == PlayerState.PREPARED) {
            start();
        } else if (session != null) {
            session.resume();
            setState(PlayerState.STARTED);
        }
    }

    @Override
    public void stop() {
        if (session == null) {
            return;
        }
        session.stop();
        // The session is kept; only release frees it.
        setState(PlayerState.IDLE);
        operation(4);
    }

    @Override
    public void seekTo(int position) {
        if (session == null) {
            return;
        }
        session.seekTo(position);
        // The state is unchanged; the result arrives through onSeekSuccess or onSeekComplete.
        operation(5);
    }

    @Override
    public void release() {
        if (session != null) {
            PlayerFactoryRegistry.release(session);
            session = null;
        }
        // Reaches RELEASED even without a session; a later setDataSource can still create one.
        setState(PlayerState.RELEASED);
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (session != null) {
            session.setSurface(surface);
        }
    }

    @Override
    public int getDuration() {
        return session == null ? 0 : session.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return session == null ? 0 : session.getCurrentPosition();
    }

    // SurfaceListener: the surface of the view's controller

    @Override
    public void onSurfaceSet(Surface surface) {
        // Unlike onSurfaceDestroyed, a null surface here is ignored.
        if (surface != null) {
            setSurface(surface);
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface, int width, int height) {
        setSurface(surface);
    }

    @Override
    public void onSurfaceCreated(Surface surface, int width, int height) {
        setSurface(surface);
    }

    @Override
    public void onSurfaceChanged(Surface surface, int width, int height) {
        setSurface(surface);
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        // Cleared so that a session created later is not given a destroyed surface.
        setSurface(null);
    }

    // PlayerConfig: the events of the session

    @Override
    public void setRect(int x, int y, int width, int height) {
        // The position is dropped, and width and height fill both size pairs of onSizeChanged.
        for (PlayerListener listener : listeners()) {
            listener.onSizeChanged(width, height, width, height);
        }
    }

    @Override
    public void onVideoSizeChanged(int left, int top, int width, int height) {
        setRect(left, top, width, height);
    }

    @Override
    public void onPrepared(PlayerInstance player, int videoWidth, int videoHeight) {
        setState(PlayerState.PREPARED);
        for (PlayerListener listener : listeners()) {
            listener.onPrepared(this, videoWidth, videoHeight);
        }
        if (autoStart) {
            start();
        }
    }

    @Override
    public void onBufferingUpdate(PlayerInstance player, int percent) {
        // The long cast keeps duration × percent from overflowing an int. For example, duration
        // 30000000 at 100 percent is 3000000000. Duration 200000 at 25 percent gives 50000.
        long end = (long) getDuration() * percent / 100;
        for (PlayerListener listener : listeners()) {
            listener.onBuffer(this, 0, end);
        }
    }

    @Override
    public void onCompletion(PlayerInstance player) {
        // A completion after an error is ignored, so listeners never see COMPLETED for a failed
        // playback.
        if (state == PlayerState.ERROR) {
            return;
        }
        setState(PlayerState.COMPLETED);
        for (PlayerListener listener : listeners()) {
            listener.onCompletion(this);
        }
    }

    @Override
    public void onError(PlayerInstance player, int what) {
        fail(what, null, null);
    }

    @Override
    public void onError(PlayerInstance player, MctoPlayerError error) {
        // Engine errors that come as objects or strings have no numeric code, so what is -1.
        fail(-1, error, null);
    }

    @Override
    public void onError(PlayerInstance player, String code, String detail) {
        fail(-1, code, detail);
    }

    private void fail(int what, Object extra, Object extra2) {
        // ERROR is set before listeners get onExtra with the raw error values.
        setState(PlayerState.ERROR);
        for (PlayerListener listener : listeners()) {
            listener.onExtra(this, what, extra, extra2);
        }
    }

    // The Puma engine's events, in the same terms

    @Override
    public void onReady(PlayerInstance player) {
        // Unlike onPrepared, this only moves PREPARING to PREPARED; there is no onPrepared event
        // and no auto-start.
        if (state == PlayerState.PREPARING) {
            setState(PlayerState.PREPARED);
        }
    }

    @Override
    public void onStart(PlayerInstance player, int videoWidth, int videoHeight) {
        setState(PlayerState.STARTED);
        // the engine reports its start once the first frame is out
        onFirstFrame(player);
    }

    @Override
    public void onBufferProgress(PlayerInstance player, long progress) {
        for (PlayerListener listener : listeners()) {
            listener.onBuffer(this, 0, progress);
        }
    }

    @Override
    public void onCompleted(PlayerInstance player) {
        onCompletion(player);
    }

    @Override
    public void onSeekSuccess(PlayerInstance player, int duration, long position) {
        // The callback's (duration, position) arrive at onSeek as (position, duration).
        for (PlayerListener listener : listeners()) {
            listener.onSeek(this, position, duration);
        }
    }

    @Override
    public void onCallback(PlayerInstance player, String what, String extra) {
        onInfo(player, what, extra);
    }

    @Override
    public void onStreamStateChanged(PlayerInstance player, int state, MctoPlayerMovieSetting current, MctoPlayerMovieSetting next) {
        // Only the next setting is forwarded; the stream state and the current setting are
        // dropped.
        for (PlayerListener listener : listeners()) {
            listener.onData(this, next);
        }
    }

    @Override
    public void onFirstFrame(PlayerInstance player) {
        for (PlayerListener listener : listeners()) {
            listener.onFirstDraw();
        }
    }

    @Override
    public void onInfo(PlayerInstance player, String what, String extra) {
        for (PlayerListener listener : listeners()) {
            listener.onInfo(this, what, extra);
        }
    }

    @Override
    public void onSeekComplete(PlayerInstance player, int duration, int position) {
        for (PlayerListener listener : listeners()) {
            listener.onSeek(this, position, duration);
        }
    }

    private void setState(PlayerState newState) {
        // An unchanged state is not reported again.
        if (state == newState) {
            return;
        }
        state = newState;
        for (PlayerListener listener : listeners()) {
            listener.onStateChanged(this, newState.ordinal());
        }
    }

    private void operation(int operation) {
        for (PlayerListener listener : listeners()) {
            listener.onOperation(this, operation);
        }
    }

    private List<PlayerListener> listeners() {
        return dispatcher == null ? Collections.<PlayerListener>emptyList() : dispatcher.getListeners();
    }
}
