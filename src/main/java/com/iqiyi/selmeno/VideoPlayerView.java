/*
 * Wires a Player to a TextureView inside this frame. attachControl gives the player an event
 * dispatcher, places or adopts the render view and wraps it in a TextureSurfaceController for the
 * player; on a first attach it also registers the scale, screen-awake and debug listeners. The
 * playback methods forward to the player, and completed tracks whether a frame was drawn since the
 * last start. detachControl hands the player out in a WeakViewHolder and leaves an EmptyPlayer in
 * its place; reattachControl restores it with the cached dispatcher, so listeners are not
 * registered twice.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * FrameLayout that holds a TextureView render target, a Player and its SurfaceController. Call a
 * setup method before start(), because the playback methods do nothing while no player is
 * attached.
 */
public class VideoPlayerView extends FrameLayout {
    TextureView renderView;

    SurfaceController surfaceControl;

    Player control;

    EventDispatcher eventDispatcher;

    View controlView;

    MediaInfo listener;

    /**
     * Set by the scale listener's first-draw callback and cleared by start, pausePlayback and
     * resumePlayback.
     */
    boolean completed = false;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public VideoPlayerView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
    }

    public void setControl(Player control) {
        setUpControls(control, null);
    }

    public void setUpControls(Player control, SurfaceController surfaceCtrl) {
        setUp(control, surfaceCtrl, null);
    }

    public void setUp(Player control, SurfaceController surfaceCtrl, TextureView view) {
        attachControl(control, surfaceCtrl, view, null);
    }

    protected void attachControl(Player control, SurfaceController surfaceControl, TextureView view, EventDispatcher dispatcher) {
        // Only a call without a dispatcher counts as first; reattachControl passes the cached one,
        // which skips the listener binding below.
        boolean firstAttach = dispatcher == null;

        if (control == null) {
            createControl();
            if (dispatcher != null) {
                this.control.setEventDispatcher(dispatcher);
            }
        } else {
            this.control = control;
            if (dispatcher == null) {
                this.control.setEventDispatcher(new DefaultEventDispatcher(super.getContext().getApplicationContext()));
            } else {
                this.control.setEventDispatcher(dispatcher);
            }
        }

        // Cached so reattachControl can hand the same dispatcher, with its registered listeners,
        // back to a returning player.
        this.eventDispatcher = this.control.getEventDispatcher();

        if (surfaceControl != null) {
            surfaceControl.setSurfaceListener(null);
        }

        // Must run before setSurfaceControl and the listener binding, which both use renderView.
        setRenderView(view);

        setSurfaceControl(surfaceControl);

        if (firstAttach) {
            bindSurfaceListeners();

            bindScreenListeners();

            onInflateExtra();

            attachDebugListener();
        }
    }

    void attachDebugListener() {
        PlayerBuilder.builder().listener(new PlayerDebugListener(this.control))
                .context(super.getContext().getApplicationContext()).view(this).build();
    }

    protected void setSurfaceControl(SurfaceController surfaceControl) {
        if (surfaceControl != null) {
            // The same controller is kept and only pointed at the current player, which is the
            // reattach path.
            if (surfaceControl == this.surfaceControl) {
                this.surfaceControl.setSurfaceListener(this.control);
            } else {
                surfaceControl.setSurfaceListener(null);
                // A different controller is detached, and its surface texture, surface and
                // keep-surface flag are carried into a new controller on this render view, which
                // receives the player through its constructor.
                this.surfaceControl = new TextureSurfaceController(this.renderView, surfaceControl.getSurfaceTexture(), surfaceControl.getSurface(), this.control, surfaceControl.isKeepSurface());
            }
        }else{
            this.surfaceControl = new TextureSurfaceController(this.renderView);
            this.surfaceControl.setSurfaceListener(this.control);
        }
    }

    protected void setRenderView(TextureView view) {
        if (view != null) {
            // A view that already has a parent is adopted as is; an orphan is added at index 0,
            // behind later children, filling the frame.
            if (view == this.renderView) return;
            if (view.getParent() != null) {
                this.renderView = view;
            } else {
                this.renderView = view;
                super.addViewInLayout(this.renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                super.setBackgroundColor(0x222222);
            }
        } else {
            // Without a view, a new non-opaque TextureView is created and added the same way.
            this.renderView = new TextureView(super.getContext());
            super.addViewInLayout(this.renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            this.renderView.setOpaque(false);
            super.setBackgroundColor(0x222222);
        }
    }

    protected void createControl() {
        this.control = new DefaultPlayer(super.getContext());
    }

    protected void bindSurfaceListeners() {
        // The anonymous subclass marks completed on the first drawn frame and still returns false.
        PlaybackState.activeRenderer = PlayerBuilder.builder().listener(new CustomScaleListener(control) {
            @Override
            public boolean onFirstDraw() {
                VideoPlayerView.this.completed = true;
                return false;
            }

        }).view(this.renderView).build().getTag();
    }

    protected void bindScreenListeners() {
        PlaybackState.activeListener = PlayerBuilder.builder().listener(new ScreenAwakeListener(control))
                .view(this.renderView).build().getTag();
    }

    protected void onInflateExtra() {
    }

    public void start(MediaInfo info, boolean autoStart) {
        this.listener = info;
        if (this.control == null) return;

        int state = this.control.getState();

        // Relies on PlayerState ordinal order: states from PREPARED up to, but not including,
        // ERROR are suspended, and PREPARING gets play.
        if (state >= PlayerState.PREPARED.ordinal() && state < PlayerState.ERROR.ordinal()) {
            control.suspend();
        } else if (state == PlayerState.PREPARING.ordinal()) {
            control.play();
        }
        completed = false;

        control.setDataSource(info);

        if (autoStart) {
            control.startPlaying();
        } else {
            control.prepare();
        }
    }


    public void pause() {
        if (this.control == null) return;
        control.pause();
    }

    public void resume() {
        if (this.control == null) return;
        control.resume();
    }

    public void stop() {
        if (this.control == null) return;
        control.stop();
    }

    public void pausePlayback() {
        completed = false;
        if (this.control == null) return;
        control.suspend();
    }

    public void resumePlayback() {
        completed = false;
        if (this.control == null) return;
        control.play();
    }

    public boolean isCompleted() {
        return completed;
    }

    public Player getControl() {
        return control;
    }

    public View getRenderView() {
        return renderView;
    }

    public View getControlView() {
        return controlView;
    }

    public PlayerListener getPlayerListener(int tag) {
        if (this.control == null) return null;
        EventDispatcher listener = this.control.getEventDispatcher();
        PlayerListener scaleListener = listener.getListener(tag);
        if (scaleListener != null) {
            return scaleListener;
        }
        // An unknown tag yields a fresh no-op listener instead of null.
        return new DefaultPlayerListener(this.control);
    }

    public SurfaceController getSurfaceControl(){
        return surfaceControl;
    }

    public WeakViewHolder detachControl() {
        WeakViewHolder holder = new WeakViewHolder();

        // Needs an attached player. Up to PREPARED only the surface is detached; later states
        // release the player before it is handed out.
        if (this.control.getState() <= PlayerState.PREPARED.ordinal()) {
            this.control.setSurface((Surface) null);
        } else {
            this.control.release();
        }

        // An EmptyPlayer left by an earlier detach yields null.
        if (this.control instanceof EmptyPlayer) return null;

        holder.player = this.control;

        // The detached player keeps no dispatcher, while this view keeps eventDispatcher for the
        // reattach.
        this.control.setEventDispatcher(null);
        holder.view = new WeakReference<>(this);
        this.control = new EmptyPlayer();

        this.surfaceControl.setSurfaceListener(this.control);

        return holder;
    }

    public void reattachControl(WeakViewHolder holder) {
        if (holder.player instanceof EmptyPlayer) return;
        // The cached dispatcher makes this a non-first attach, so no listener is registered again,
        // and the same controller is pointed at the returning player.
        attachControl(holder.player, this.surfaceControl, this.renderView, this.eventDispatcher);
        // A ready player starts at once; otherwise pause is forwarded to it, since attachControl
        // has made it the current control.
        if (holder.player.isReady()) {
            holder.player.start();
        } else {
            this.pause();
        }
    }
}
