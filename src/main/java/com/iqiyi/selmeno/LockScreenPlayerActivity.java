/*
 * Shows a player screen over the lock screen that mirrors the feed's player and drives it through
 * the event bus. The launcher's intent extras give the first song, play state and target task id;
 * buttons post PlayerCommand events tagged with that id, and incoming PLAY, PAUSE and
 * UPDATE_SONG_INFO commands update the icon and song views. A one-second Timer relayed through a
 * main-thread Handler redraws the clock, and a volume broadcast receiver with a seek bar keeps the
 * bar and the music stream volume in step. onDestroy undoes each registration, timer and animation
 * that onCreate starts.
 */
package com.iqiyi.selmeno;

import com.iqiyi.jinshi.PlayerCommand;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnSingleClick;

import com.iqiyi.selmeno.data.SongInfo;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lock screen UI; the swipe helper comes from GestureBaseActivity and is only set up when it
 * exists.
 */
public class LockScreenPlayerActivity extends GestureBaseActivity {

    public static final String KEY_SONG_INFO = "INTENT_KEY_SONG_INFO";
    public static final String KEY_INITIAL_PLAYER_STATE = "INTENT_KEY_INITIAL_PLAYER_STATE";
    public static final String KEY_FROM_PAGE_TASK_ID = "INTENT_KEY_FROM_PAGE_TASK_ID";
    public static final String LOCK_SCREEN_SOURCE = "lock_screen";
    public static final String AUDIO_SCREEN_BLOCK = "audio_screen";

    public static final String STOP_RSEAT = "stop";
    public static final String SWITCH_RSEAT = "switch";

    @BindView(R.id.tv_time)
    TextView timeText;

    @BindView(R.id.tv_date)
    TextView dateText;

    @BindView(R.id.iv_play_or_pause)
    ImageView playPauseButton;

    @BindView(R.id.iv_play_previous)
    ImageView previousButton;

    @BindView(R.id.iv_play_next)
    ImageView nextButton;

    @BindView(R.id.sb_voice)
    SeekBar volumeBar;

    @BindView(R.id.tv_song_name)
    TextView songNameText;

    @BindView(R.id.dv_album)
    DraweeImageView albumView;

    @BindView(R.id.iv_slide_to_unlock_arrow1)
    ImageView slideArrow1;

    @BindView(R.id.iv_slide_to_unlock_arrow2)
    ImageView slideArrow2;

    @BindView(R.id.iv_slide_to_unlock_arrow3)
    ImageView slideArrow3;

    Timer clockTimer;

    Handler handler;

    List<ObjectAnimator> arrowAnimators = new ArrayList<ObjectAnimator>();

    @OnSingleClick(R.id.iv_play_previous)
    public void playPrevious() {
        // The command carries fromPageTaskId so the receiving player can tell which page sent it;
        // the icon is switched to playing at once rather than waiting for a reply.
        EventBusHolder.getBus().post(new PlayerCommand(fromPageTaskId, PlayerCommand.Action.PLAY_PREVIOUS, null));
        updatePlayState(true);

        reportSwitch(false);
    }

    @OnSingleClick(R.id.iv_play_or_pause)
    public void togglePlayPause() {
        // The pingback is sent before the command, whatever the current state, with the stop
        // rseat.
        reportStopClick();

        // The icon is not changed here; it follows the PLAY or PAUSE command that later reaches
        // onHandleLockScreenPlayerEvent.
        if (playing) {
            EventBusHolder.getBus().post(new PlayerCommand(fromPageTaskId, PlayerCommand.Action.PAUSE, null));
        } else {
            EventBusHolder.getBus().post(new PlayerCommand(fromPageTaskId, PlayerCommand.Action.PLAY, null));
        }
    }

    void reportStopClick() {
        // Without a song or feed entity there are no recommend params to attach, so nothing is
        // reported.
        if (songInfo != null && songInfo.feedEntity != null) {
            String ce = PingbackConfig2.getViewPageInfo().getCe(playPauseButton);
            new ClickPbParam(LOCK_SCREEN_SOURCE)
                    .setBlock(AUDIO_SCREEN_BLOCK)
                    .setRseat(STOP_RSEAT)
                    .setCe(ce)
                    .setParams(songInfo.feedEntity._getRecommendPbParams())
                    .send();
        }
    }

    /**
     * toUp is true for the next button and false for the previous one, and picks which button the
     * ce value is read from.
     */
    void reportSwitch(boolean toUp) {
        if (songInfo != null && songInfo.feedEntity != null) {
            String ce;
            if (toUp) {
                ce = PingbackConfig2.getViewPageInfo().getCe(nextButton);
            } else {
                ce = PingbackConfig2.getViewPageInfo().getCe(previousButton);
            }
            new ClickPbParam(LOCK_SCREEN_SOURCE)
                    .setBlock(AUDIO_SCREEN_BLOCK)
                    .setRseat(SWITCH_RSEAT)
                    .setCe(ce)
                    .setParams(songInfo.feedEntity._getRecommendPbParams())
                    .send();
        }
    }

    @OnSingleClick(R.id.iv_play_next)
    public void playNext() {
        EventBusHolder.getBus().post(new PlayerCommand(fromPageTaskId, PlayerCommand.Action.PLAY_NEXT, null));
        updatePlayState(true);

        reportSwitch(true);
    }

    /**
     * Last song bound; the pingback methods read its feedEntity, so it stays null until a non-null
     * song arrives.
     */
    SongInfo songInfo;

    boolean playing;

    /**
     * Sent with every PlayerCommand; defaults to 0 when the intent lacks it.
     */
    int fromPageTaskId;

    AudioManager audioManager;

    VolumeChangeReceiver volumeReceiver;

    public static void start(Context context, SongInfo songInfo, boolean playing, int fromPageTaskId) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LockScreenPlayerActivity.class);
        intent.putExtra(KEY_SONG_INFO, songInfo);
        intent.putExtra(KEY_INITIAL_PLAYER_STATE, playing);
        intent.putExtra(KEY_FROM_PAGE_TASK_ID, fromPageTaskId);
        // NEW_TASK lets a non-activity context, such as a service or receiver, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give a null song, false for playing and 0 for the task id.
            songInfo = (SongInfo) intent.getSerializableExtra(KEY_SONG_INFO);
            playing = intent.getBooleanExtra(KEY_INITIAL_PLAYER_STATE, false);
            fromPageTaskId = intent.getIntExtra(KEY_FROM_PAGE_TASK_ID, 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the window starts in portrait.
        applyOrientation();
        super.onCreate(savedInstanceState);

        // Window flags are added before the content view is set.
        showOverLockScreen();

        setContentView(R.layout.activity_lock_screen_player);
        // The views and clicks are bound by the screen's binding class.
        new LockScreenPlayerBinding(this);

        // Registered after binding so the receiver's volumeBar is already set.
        registerVolumeReceiver();

        // Must come before setupViews, which reads playing and songInfo.
        readIntent();

        setupViews();

        // The handler must exist before startClock, because the first timer task runs at once on
        // the timer thread and posts to it.
        createHandler();

        startClock();

        // the icon follows the PLAY and PAUSE events the feed's player answers with
        EventBusHolder.register(this);
    }

    void applyOrientation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    void createHandler() {
        handler = new Handler();
    }

    void startClock() {
        // Reuses an existing timer; cancelClock nulls it so a later start gets a fresh one.
        if (clockTimer == null) {
            clockTimer = new Timer();
        }

        // Timer runs on a background thread, so each tick hops to the main thread before touching
        // views; first tick at 0 ms, then every 1000 ms.
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateClock();
                    }
                });
            }
        }, 0, 1000);
    }

    void updateClock() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);

        // Date line shows month, day and weekday name; the time line below is 24-hour, e.g. 14:05.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 EEEE");
        dateText.setText(sdf.format(date));

        sdf = new SimpleDateFormat("HH:mm");
        timeText.setText(sdf.format(date));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.unregister(this);
        // The timer is stopped before queued callbacks are removed, so no new updateClock gets
        // posted after the queue is cleared.
        cancelClock();
        removeHandlerCallbacks();
        // The pulses repeat forever, so they are cancelled here and the list cleared.
        for (ObjectAnimator anim : arrowAnimators) {
            anim.cancel();
        }
        arrowAnimators.clear();
        unregisterReceiver(volumeReceiver);
    }

    void registerVolumeReceiver() {
        volumeReceiver = new VolumeChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // System broadcast sent whenever a stream's volume changes, whether from keys or
        // elsewhere.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver, filter);
    }

    void removeHandlerCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    void cancelClock() {
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    void setupViews() {
        setupVolumeBar();
        // Slider set up before the arrow pulses start.
        setupSlider();
        startArrowAnimations();
        // Uses the state read from the intent; bindSongInfo ignores a null song, leaving the views
        // from the layout.
        updatePlayState(playing);
        bindSongInfo(songInfo);
    }

    void startArrowAnimations() {
        // Keyframes are staggered: arrow3 brightens 0.2→0.6→1 while arrow1 dims 1→0.6→0.2, so the
        // bright spot appears to move across the three arrows.
        startAlphaPulse(slideArrow3, 0.2f, 0.6F, 1F);
        startAlphaPulse(slideArrow2, 0.6f, 1F, 0.2F);
        startAlphaPulse(slideArrow1, 1F, 0.6F, 0.2F);
    }

    void setupSlider() {
        if (getSwipeHelper() != null) {
            getSwipeHelper().setEdgeSize(4000);
            getSwipeHelper().setEdgeTrackingEnabled(1);
        }
    }

    void setupVolumeBar() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The bar's range is the stream's own index range, so progress maps one to one to a volume
        // step, e.g. max 15 gives progress 0 to 15.
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(maxVolume);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setProgress(currentVolume);

        volumeBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from intercepting the drag so the seek bar keeps it;
                // returning false lets the bar still handle the touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write the volume; setProgress calls from the receiver report
                // fromUser false, so they don't loop back here.
                if (fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    // The value is read back because the system may not apply the exact level
                    // asked for.
                    int result = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    seekBar.setProgress(result); //跟系统音量同步进度
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    void showOverLockScreen() {
        if (getWindow() != null) {
            // SHOW_WHEN_LOCKED draws the window above the keyguard, and DISMISS_KEYGUARD removes a
            // non-secure keyguard.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key down adjusts the volume, so each press moves it one step.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Flag 0 changes the volume without the system volume panel; the resulting broadcast
            // moves the bar.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
        }
        // Every key event is consumed here, volume keys and others alike.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_CALL:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A null view is skipped; each started animator is kept in arrowAnimators so onDestroy can
     * cancel it.
     */
    void startAlphaPulse(View targetView, float... alphaValues) {
        if (targetView == null) {
            return;
        }
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(targetView, "alpha", alphaValues);
        // Each pass lasts 700 ms and restarts at the first keyframe.
        alphaAnim.setDuration(700);
        alphaAnim.setInterpolator(new DecelerateInterpolator());
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimators.add(alphaAnim);
        alphaAnim.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleLockScreenPlayerEvent(PlayerCommand event) {
        if (event == null) {
            return;
        }
        // Other actions, such as PLAY_NEXT or PLAY_PREVIOUS, fall through with no effect.
        switch (event.action) {
            case PLAY:
                updatePlayState(true);
                break;
            case PAUSE:
                updatePlayState(false);
                break;
            case UPDATE_SONG_INFO:
                bindSongInfo(event.songInfo);
                break;
        }
    }

    void bindSongInfo(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        // Stored so later pingbacks use this song's feed entity.
        this.songInfo = songInfo;

        songNameText.setText(songInfo.songName);
        albumView.setImageURI(Uri.parse(songInfo.albumPicUrl));
    }

    /**
     * 更新播放状态，主要是更新"播放/暂停"按钮视觉
     *
     * @param playing 正在播放true，暂停false
     */
    void updatePlayState(boolean playing) {
        // Kept in the field so togglePlayPause knows whether to send PAUSE or PLAY.
        this.playing = playing;
        if (playing) {
            playPauseButton.setImageResource(R.mipmap.ic_lock_screen_pause);
        } else {
            playPauseButton.setImageResource(R.mipmap.ic_lock_screen_play);
        }
    }

    /**
     * 处理音量变化广播
     */
    class VolumeChangeReceiver extends BroadcastReceiver {
        private VolumeChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Filters on the same action string the receiver was registered for.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {

                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // setProgress from here has fromUser false, so the seek listener doesn't write the
                // volume back.
                volumeBar.setProgress(currentVolume);
            }
        }
    }
}
