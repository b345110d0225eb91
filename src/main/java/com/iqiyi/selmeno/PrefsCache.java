/*
 * Keeps a string-valued cache over one SharedPreferences file per name and buffers writes to
 * commit later. getInstance keeps one instance per preference name, and construction loads every
 * stored entry into the cache as a string. putString updates the cache at once. It then either
 * commits straight away on a worker thread, or marks the key dirty and schedules a main-looper
 * commit in which commitChanges copies dirty keys from the cache into one shared editor. Listeners
 * stored under a key are called on the main looper after each put. Async commits register latches
 * so that a synchronous commit can first wait for them.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;

/**
 * <code>SharedPreferences</code> with cache
 */
@Deprecated
public class PrefsCache {
    /**
     * Guards check-and-create in getInstance.
     */
    private static Object LOCK = new Object();
    private static Map<String, PrefsCache> INSTANCES = new HashMap<String, PrefsCache>();
    private static List<String> RESERVED_KEYS;

    static {
        RESERVED_KEYS = new ArrayList<String>();
        RESERVED_KEYS.add("KEY_AD_TIMES");
    }

    private final String dataDir;
    private final String spName;

    private Context context;
    private SharedPreferences prefs;

    /**
     * Every value is held as a string. At load, non-string values become their String.valueOf
     * form, for example 3 becomes "3".
     */
    private ConcurrentMap<String, String> cache;
    /**
     * Holds keys written to the cache but not yet copied into the editor. add, remove and the copy
     * loop in commitChanges run under dirtyLock, and the same key can appear more than once.
     */
    private Vector<String> dirtyKeys;
    private Object dirtyLock;

    /**
     * One editor is created lazily and shared by the immediate and delayed paths. commitAsync
     * commits this same editor on a worker thread.
     */
    private SharedPreferences.Editor editor;
    /**
     * Starts at 5000. Each delayed put subtracts 100, down to 0, and each delayed commit resets
     * it, so after 10 delayed puts with no commit the next commit waits 4000 ms.
     */
    private long commitDelay; // 提交前时间，单位ms
    private Handler handler;

    /**
     * Maps a preference key to the listeners that putString notifies for that key.
     */
    protected WeakHashMap<String, HashSet<ChangeListener>> listeners;

    public interface ChangeListener {
        /**
         * @param key the property key
         */
        void onChanged(String key);
    }

    static class PendingLatches {
        /**
         * One queue is shared by all instances. Each async commit adds a latch and counts it down
         * once the editor has committed.
         */
        private static final ConcurrentLinkedQueue<CountDownLatch> latches =
                new ConcurrentLinkedQueue<CountDownLatch>();

        public static void addLatch(CountDownLatch latch) {
            latches.add(latch);
        }

        public static void removeLatch(CountDownLatch latch) {
            latches.remove(latch);
        }

        public static void awaitLatches() {
            CountDownLatch latch;
            // Polls until the queue is empty, so latches added during the wait are also awaited.
            // After an interrupt the restored flag makes each later await throw at once, so the
            // remaining latches are dropped without waiting.
            while ((latch = latches.poll()) != null) {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();

                    ExceptionLogger.logException(e);
                }
            }
        }
    }

    private PrefsCache(Context context, String spName) {
        cache = new ConcurrentHashMap<String, String>();
        dirtyKeys = new Vector<String>();
        dirtyLock = new Object();
        commitDelay = 5000; // 5秒
        listeners = new WeakHashMap<String, HashSet<ChangeListener>>();

        // Uses the application context when there is one, otherwise the context passed in.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Runs after cache and dirtyKeys exist, because loadPrefs reads both. dirtyKeys is still
        // empty here, so every stored entry is loaded.
        loadPrefs(spName);
        this.dataDir = context.getApplicationInfo().dataDir;
        this.spName = spName;

        // Runs on the main looper, so delayed commits and listener callbacks both run on the main
        // thread.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case HANDLER_MSG_COMMIT:
                    // Copies the dirty keys and hands the actual commit to the work queue.
                    commitChanges(true);
                    break;

                case HANDLER_MSG_REFRESH: // 通知监听者
                    // 通知指定的监听者
                    for (ChangeListener callback : listeners.get(msg.obj)) {
                        callback.onChanged(msg.obj.toString());
                    }
                    break;

                }
            }
        };
    }

    /**
     * 获得SharedPreferences
     */
    public static PrefsCache getInstance(Context context, String spName) {
        // Only the first call for a name builds the instance, so later calls' contexts are
        // ignored. If construction fails, the error is logged and null is returned.
        synchronized (LOCK) {
            if (INSTANCES.get(spName) == null) {
                try {
                    INSTANCES.put(spName, new PrefsCache(context, spName));
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                }
            }
        }

        return INSTANCES.get(spName);
    }

    /**
     * 加载数据
     */
    private void loadPrefs(String spName) {
        prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (prefs != null) {
            Map<String, ?> all = prefs.getAll();
            if (all != null) {
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    // Keys waiting to be committed are skipped so their unsaved cached values are
                    // not overwritten.
                    if (dirtyKeys != null && !dirtyKeys.contains(entry.getKey())) {
                        cache.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        }
    }

    /**
     * 获取Prefs中的字符串值
     *
     * @param key key
     * @param value 默认值
     *
     * @return string
     */
    public String getString(String key, String value) {
        // A null or empty key returns the default.
        if (TextUtils.isEmpty(key))
            return value;

        String val = cache.get(key);

        if (val != null) {
            return val;
        } else if (dirtyKeys != null && dirtyKeys.contains(key)) { // 当前待提交的数据里有该key，则直接返回默认值
            return value;
        }

        if (prefs != null) {
            if (prefs.contains(key)) {
                // Throws ClassCastException if the stored value is not a string; getBoolean
                // catches that. A value found here is cached for later reads.
                String tmp = prefs.getString(key, value);

                cache.put(key, tmp);

                return tmp;
            } else {
                // 回退读取
                String lessVersion = readFallback(key);
                
                if (lessVersion != null) {
                    value = lessVersion;
                }
            }
        }

        return value;
    }

    private String readFallback(String key) {
        return null;

    }

    /**
     * 获取Prefs中的布尔值
     *
     * @param key key
     * @param value 默认值
     *
     * @return boolean
     */
    public boolean getBoolean(String key, boolean value) {
        try {
            // Boolean.valueOf gives true only for "true" in any case, so a stored "1" reads as
            // false.
            return Boolean.valueOf(getString(key, String.valueOf(value)));
        } catch (ClassCastException classCastException) {
            try {
                // When the stored value is not a string, it is read directly as a boolean.
                if (prefs != null) return prefs.getBoolean(key, value);
            } catch (Exception e) {
                //pass
            }
        }

        return value;
    }

    /**
     * 保存字符串
     *
     * @param key key
     * @param value 字符串
     * @param needCommit true - 立即提交，false - 延迟提交
     */
    public void putString(final String key, final String value, final boolean needCommit) {
        // A null key or value is ignored, so this method cannot remove an entry.
        if (cache == null || key == null || value == null)
            return;

        // The cache is updated first, so reads see the new value before any commit.
        cache.put(key, value);

        // 立即提交
        if (needCommit && prefs != null) {
            if (editor == null)
                editor = prefs.edit();

            editor.putString(key, value);

            // 提交修改
            commitAsync();

            // 提交后，删除脏key
            if (dirtyLock != null) {
                synchronized (dirtyLock) {
                    dirtyKeys.remove(key);
                }
            }
        } else {
            if (dirtyLock != null) {
                synchronized (dirtyLock) {
                    dirtyKeys.add(key);
                }
            }

            // Every delayed put shortens the next delay by 100 ms.
            commitDelay -= 100;
            if (commitDelay < 0) commitDelay = 0;

            if (handler != null) {
                // Any pending commit message is removed first, so at most one delayed commit is
                // queued.
                handler.removeMessages(HANDLER_MSG_COMMIT);

                // 延迟提交修改
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_MSG_COMMIT;
                handler.sendMessageDelayed(msg, commitDelay);
            }
        }

        // Listeners are told through a zero-delay message, so callbacks run on the main looper
        // after the current message.
        if (listeners != null && listeners.containsKey(key)) {
            Message msg = handler.obtainMessage();
            msg.obj = key;
            msg.what = HANDLER_MSG_REFRESH;
            handler.sendMessageDelayed(msg, 0);
        }
    }

    private static final int HANDLER_MSG_COMMIT = 1;
    private static final int HANDLER_MSG_REFRESH = 2;

    /**
     * 提交数据
     *
     * @param async true - 异步提交，false - 同步提交
     */
    private void commitChanges(boolean async) {
        if (prefs != null) {
            if (editor == null)
                editor = prefs.edit();

            // Synchronous mode waits for pending async commits while holding dirtyLock. With no
            // dirty keys it returns before committing anything.
            synchronized (dirtyLock) {
                // 等待所有异步提交完成
                if (!async) { PendingLatches.awaitLatches(); }

                if (dirtyKeys == null || dirtyKeys.size() == 0)
                    return;

                // 写入editor
                for (String key : dirtyKeys) {
                    String val = cache.get(key);
                    // A dirty key with no cached value is removed from the file.
                    if (val == null) {
                        editor.remove(key);
                        continue;
                    }

                    editor.putString(key, val);
                }

                // 清除脏数据队列
                dirtyKeys.clear();
                // Resets the delay that delayed puts have shortened.
                commitDelay = 5000;
            }

            //提交
            if (async)
                commitAsync();
            else {
                editor.commit();
            }
        }
    }

    private void commitAsync() {
        // The latch is queued before the task is submitted, so a synchronous commit that starts
        // meanwhile waits for this one.
        final CountDownLatch latch = new CountDownLatch(1);
        PendingLatches.addLatch(latch);
        WorkQueueHolder.getWorkQueue().execute(new Runnable() {
            @Override
            public void run() {
                editor.commit();
                // The latch is removed from the queue before it is counted down, so later waits
                // skip it. A waiter that has already polled it is released by countDown.
                PendingLatches.removeLatch(latch);
                latch.countDown();

            }
        });
    }
}
