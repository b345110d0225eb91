/*
 * Draws a falling or sliding shower of copies of one bitmap on a transparent SurfaceView placed
 * above the window. The surface callbacks drive its life cycle: surfaceCreated starts a
 * HandlerThread with a FlowHandler, surfaceChanged records the size and posts MSG_INIT, and start
 * then resets the particles and loops MSG_DRAW messages on that thread. Each drawFrame paints
 * every Particle, moves it and drops those gone past the edge. When none remain, the round repeats
 * until showTimes runs out; then release stops the thread and removes the view from its parent,
 * and FlowHelper.reportFinished receives the key.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.velreren.basecore.uiutils.UIUtils;

public class ItemsFlowView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "ItemsFlowView";

    private static final int MSG_INIT = 1;
    private static final int MSG_DRAW = 2;

    /**
     * The speeds below are pixels per frame: a dip2px distance divided by 60. With frames paced at
     * about 16 ms, that is roughly that distance per second. If dip2px(200) were 600, NORMAL_SPEED
     * would be 10.
     */
    private static final int DIVISOR = 60;
    /**
     * Fade bands as fractions of the travel axis: a particle is opaque for the first 30% of the
     * way, fades until 90%, and is transparent after that.
     */
    private static final float HIGH_RATIO = 0.9f;
    private static final float LOW_RATIO = 0.3f;

    private static final int FAST_SPEED = UIUtils.dip2px(300.0F) / DIVISOR;
    private static final int NORMAL_SPEED = UIUtils.dip2px(200.0F) / DIVISOR;
    private static final int SLOW_SPEED = UIUtils.dip2px(150.0F) / DIVISOR;

    public enum Direction {
        UP, DOWN, LEFT, RIGHT
    }

    private String key;

    private FlowHandler handler;
    private HandlerThread thread;
    private SurfaceHolder holder;

    private Bitmap bitmap;
    private Paint paint;

    private int width;
    private int height;
    private int rowSpacing;
    private int margin;
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Copied into each Particle when it is created, so changes to speed and direction apply only
     * from the next resetParticles.
     */
    private int speed;
    private int itemCount;
    private Direction direction;

    /**
     * Number of full rounds of itemCount particles to play before finishing; each round ends when
     * every particle has left the view.
     */
    private int showTimes;

    /**
     * Runs on the HandlerThread's looper and holds the view weakly, so a queued message neither
     * keeps a detached view alive nor touches it after it is collected.
     */
    static class FlowHandler extends Handler {
        private WeakReference<ItemsFlowView> ownerRef;

        private FlowHandler(Looper looper, ItemsFlowView view) {
            super(looper);
            ownerRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.log(TAG,"handleMessage:",msg);
            ItemsFlowView view = ownerRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MSG_INIT:
                    view.start();
                    break;
                case MSG_DRAW:
                    view.drawFrame();
                    break;
            }
        }
    }

    /**
     * Live particles of the current round. finished gathers the ones that left the view during a
     * frame, so they are removed after the loop rather than while particles is being iterated.
     */
    private List<Particle> particles = new ArrayList<>();
    private List<Particle> finished = new ArrayList<>();

    public ItemsFlowView(Context context) {
        this(context, null);
    }

    public ItemsFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemsFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        speed = NORMAL_SPEED;
        margin = UIUtils.dip2px(10.0F);
        itemCount = 10;
        showTimes = 1;
        direction = Direction.DOWN;
        init();
    }

    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        // The translucent format plus setZOrderOnTop put the surface above the window with
        // see-through pixels wherever nothing is drawn; drawFrame clears to transparent on each
        // frame.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        paint = new Paint();
    }

    /**
     * Must be called with a bitmap before drawing. Its unscaled width and height feed particle
     * placement and bounds checks, while the particles draw scaled copies.
     */
    public void setBitmapItem(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Any string other than fast or slow, including null, selects NORMAL_SPEED.
     */
    public void setSpeed(String speed) {
        if ("fast".equals(speed)) {
            this.speed = FAST_SPEED;
        } else if ("slow".equals(speed)) {
            this.speed = SLOW_SPEED;
        } else {
            this.speed = NORMAL_SPEED;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.log(TAG,"surfaceCreated:",holder);
        // A fresh thread and handler are made for each surface. surfaceChanged uses this handler,
        // and the SurfaceHolder callback order creates it first.
        this.thread = new HandlerThread(TAG);
        thread.start();
        this.handler = new FlowHandler(thread.getLooper(), this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.log(TAG,"surfaceChanged:",holder,width,height);
        this.width = width;
        this.height = height;
        // Splits the height into itemCount rows used to stagger vertical starts; with height 1000
        // and 10 items, each row is 100 px. Every size change posts MSG_INIT, which restarts the
        // animation.
        this.rowSpacing = this.height / itemCount;
        this.handler.sendEmptyMessage(MSG_INIT);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log(TAG,"surfaceDestroyed:",holder);
        release();
    }

    /**
     * Runs on the handler thread when reached through MSG_INIT. Cancelling first keeps a restart
     * from running two draw loops at once.
     */
    public void start() {
        cancelDraw();
        resetParticles();
        scheduleDraw(0);
    }

    private void resetParticles() {
        particles.clear();
        // One Random is shared by all particles of a round and passed into each Particle.
        Random random = new Random();
        for (int i = 0; i < itemCount; i++) {
            particles.add(new Particle(i, direction, random, bitmap));
        }
    }

    /**
     * Does nothing once release has cleared handler, and that is what ends the draw loop.
     */
    private void scheduleDraw(int delay) {
        if (handler != null) {
            if (delay == 0) {
                handler.sendEmptyMessage(MSG_DRAW);
            } else {
                handler.sendEmptyMessageDelayed(MSG_DRAW, delay);
            }
        }
    }

    private void cancelDraw() {
        if (handler != null) {
            handler.removeMessages(MSG_DRAW);
        }
    }
    public void release(){
        if (handler != null) {
            // Drops pending MSG_DRAW and MSG_INIT messages, then stops the looper so no more
            // frames run.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
        }
        if (thread != null) {
            thread.quit();
            // When drawFrame calls release, it is already on this thread, and a thread joining
            // itself would never return, so the join is skipped there.
            if (Thread.currentThread() != thread) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // Cleared so that scheduleDraw and cancelDraw become no-ops.
            handler = null;
        }
        // Removing the view has to happen on the UI thread, so it is posted rather than done here,
        // since this may be the worker thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (ItemsFlowView.this.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) ItemsFlowView.this.getParent();
                    parent.removeView(ItemsFlowView.this);
                }
            }
        });

    }

    private void drawFrame() {
        Logger.log(TAG,"draw: ",particles.size());
        try {
            long start = System.currentTimeMillis();
            // An empty list means the round is over. Another round starts while showTimes is still
            // above 0 after the decrement, so showTimes 2 plays two rounds.
            if (particles.size() <= 0) {
                showTimes--;
                if (showTimes <= 0) {
                    cancelDraw();
                    //关闭,通知
            release();
            FlowHelper.reportFinished(key);
                    return;
                }
                resetParticles();
            }
            // With no bitmap, or with no canvas from lockCanvas, the method returns without
            // scheduling another frame, so drawing halts until start runs again.
            if(bitmap == null){
                return;
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            finished.clear();
            // Each particle is drawn at its current spot before the bounds check. One that has
            // just left is therefore painted once more, then queued for removal instead of moved.
            for (Particle particle : particles) {
                paint.setAlpha(particle.getAlpha());
                canvas.drawBitmap(particle.getBitmap(), particle.x, particle.y, paint);
                if (particle.isOutOfBounds()) {
                    finished.add(particle);
                    continue;
                }
                particle.move();
            }
            holder.unlockCanvasAndPost(canvas);
            for (Particle particle : finished) {
                particles.remove(particle);
            }

            // Paces frames at 16 ms: a frame that took 5 ms waits 11 ms, and one that took 16 ms
            // or more schedules the next at once.
            long costTime = System.currentTimeMillis() - start;
            if (costTime < 16L) {
                scheduleDraw((int) (16L - costTime));
            } else {
                scheduleDraw(0);
            }
        }catch (Exception e){
            CrashReporter.report(e);
        }
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * One moving copy of the bitmap. It reads the view's width, height, margin, speed and row
     * spacing when placed, so those must be set before resetParticles.
     */
    class Particle {

        private int index;
        private Direction direction;
        private Random random;

        private Bitmap bitmap;

        private float x;
        private float y;
        private float particleSpeed;
        private float drift;
        private float fadeStartY;
        private float fadeEndY;
        private float fadeStartX;
        private float fadeEndX;

        private Particle(int index, Direction direction, Random random, Bitmap bitmap) {
            this.index = index;
            this.direction = direction;
            this.random = random;
            // The scale factor is 0.7, 0.8 or 0.9, picked with nextInt(3).
            this.bitmap = FlowHelper.scaleBitmap(bitmap, 0.7f + random.nextInt(3) / 10f);
            initPosition();
        }

        /**
         * Returns 1, not 0, when range is 1 or less, which includes negative ranges when the
         * bitmap is wider than the space between the margins. Otherwise it returns a value in [0,
         * range).
         */
        private int randomInt(int range) {
            if (range <= 1) {
                return 1;
            }
            if (random == null) {
                random = new Random();
            }
            return random.nextInt(range);
        }
        private void initPosition() {
            switch (direction) {
                case UP:
                    // UP starts each particle below the view in its own row band: with height
                    // 1000, rowSpacing 100 and index 3, y lies in 1300..1399.
                    x = margin + randomInt(width - bitmapWidth - margin * 2);
                    y = rowSpacing * index + randomInt(rowSpacing) + height;
                    particleSpeed = -1 * speed;
                    // x holds a whole number here, so its parity picks the drift side: an even x
                    // drifts right and an odd x drifts left, by a randomInt(SLOW_SPEED / 2) step
                    // each frame.
                    if (x % 2 == 0) {
                        drift = randomInt(SLOW_SPEED / 2);
                    } else {
                        drift = -1 * randomInt(SLOW_SPEED / 2);
                    }
                    fadeStartY = height * (1 - LOW_RATIO);
                    fadeEndY = height * (1 - HIGH_RATIO);
                    break;
                case LEFT:
                    // LEFT starts off the right edge with x in [width, 2*width) and moves at half
                    // speed without drift; RIGHT mirrors this from the left edge.
                    x = width + randomInt(width);
                    y = randomInt(height - bitmapHeight);
                    particleSpeed = -1 * speed * 0.5f;
                    fadeStartX = width * (1 - LOW_RATIO);
                    fadeEndX = width * (1 - HIGH_RATIO);
                    break;
                case RIGHT:
                    x = -1 * randomInt(width);
                    y = randomInt(height - bitmapHeight);
                    particleSpeed = speed * 0.5f;
                    fadeStartX = width * LOW_RATIO;
                    fadeEndX = width * HIGH_RATIO;
                    break;
                default:
                    x = margin + randomInt(width - bitmapWidth - margin * 2);
                    // DOWN, the default, staggers starts above the view: height 1000, rowSpacing
                    // 100 and index 3 give y in -700..-601.
                    y = rowSpacing * index + randomInt(rowSpacing) - height;
                    particleSpeed = speed;
                    if (x % 2 == 0) {
                        drift = randomInt(SLOW_SPEED / 2);
                    } else {
                        drift = -1 * randomInt(SLOW_SPEED / 2);
                    }
                    fadeStartY = height * LOW_RATIO;
                    fadeEndY = height * HIGH_RATIO;
            }
        }

        /**
         * Checks the top-left corner against the edge the particle travels toward; UP and LEFT
         * also allow for the unscaled bitmap size.
         */
        private boolean isOutOfBounds() {
            switch (direction) {
                case UP:
                    return y < -1 * bitmapHeight;
                case LEFT:
                    return x < -1 * bitmapWidth;
                case RIGHT:
                    return x > width;
                default:
                    return y > height;
            }
        }

        private void move() {
            switch (direction) {
                case UP:
                    y += particleSpeed;
                    x += drift;
                    // Drift stops for good once x leaves the band between the margins, and the
                    // step that crosses may overshoot by one drift.
                    if (x < margin || x > width - margin - bitmapWidth) {
                        drift = 0f;
                    }
                    break;
                case LEFT:
                    x += particleSpeed;
                    break;
                case RIGHT:
                    x += particleSpeed;
                    break;
                default:
                    y += particleSpeed;
                    x += drift;
                    if (x < margin || x > width - margin - bitmapWidth) {
                        drift = 0f;
                    }
            }
        }

        /**
         * Alpha falls linearly across the fade band of the travel axis. For DOWN with height 1000,
         * fadeStartY is 300 and fadeEndY is 900, so y 600 gives 255 * 300 / 600 = 127.
         */
        private int getAlpha() {
            switch (direction) {
                case DOWN:
                    if (y < fadeStartY) {
                        return 0xFF;
                    }
                    if (y > fadeEndY) {
                        return 0;
                    }
                    return (int) (0xFF * ((fadeEndY - y) / (fadeEndY - fadeStartY)));
                case RIGHT:
                    if (x < fadeStartX) {
                        return 0xFF;
                    }
                    if (x > fadeEndX) {
                        return 0;
                    }
                    return (int) (0xFF * ((fadeEndX - x) / (fadeEndX - fadeStartX)));
                case LEFT:
                    // For LEFT both bounds run right to left, so the shared formula works out to
                    // (x - fadeEndX) / (fadeStartX - fadeEndX).
                    if (x > fadeStartX) {
                        return 0xFF;
                    }
                    if (x < fadeEndX) {
                        return 0;
                    }
                    return (int) (0xFF * ((fadeEndX - x) / (fadeEndX - fadeStartX)));
                default:
                    if (y > fadeStartY) {
                        return 0xFF;
                    }
                    if (y < fadeEndY) {
                        return 0;
                    }
                    return (int) (0xFF * ((fadeEndY - y) / (fadeEndY - fadeStartY)));
            }
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

    }

}
