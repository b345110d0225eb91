/*
 * Buffers tracking records of type NEWS in memory, optionally mirrored in a database, and hands
 * them to the subclass's flush. The constructor starts an asynchronous load of stored records.
 * enqueue appends each record and, when dbEnabled is set, inserts it in the background. It flushes
 * when the switch allows it and either the record asks for a flush or the batch is full. One
 * static lock, shared by all instances, guards the list and the database load.
 */
package com.iqiyi.selmeno;

import com.iqiyi.qiyipingback.base.PingBackData;

import java.util.LinkedList;
import java.util.List;

public abstract class PingBackBase implements PingBackQueue {
    protected static final Object lock = new Object();
    protected final String pingbackType = "NEWS";
    final String tag = "PingBackBase";
    protected final PluginConfig config;
    protected final boolean dbEnabled;

    public final int batchSize;
    /**
     * Holds records not yet flushed; both the loader and enqueue add to it under the lock.
     */
    protected LinkedList<PingBackData> pendingData = new LinkedList();
    protected PingBackDao dbHelper = new PingBackDao();

    public PingBackBase(PluginConfig config, int batchSize, boolean dbEnabled) {
        this.batchSize = batchSize;
        this.dbEnabled = dbEnabled;
        this.config = config;
        // Loading runs on TaskExecutor, so records enqueued right after construction can sit ahead
        // of stored ones in the list.
        loadFromDb((ReadListener) null);
    }

    public void loadFromDb(final ReadListener listener) {
        if (dbEnabled) {
            TaskExecutor.getInstance().execute(new Task("PingBack ReadDB NEWS") {
                @Override
                public void doWork() {
                    synchronized (PingBackBase.lock) {
                        // Once copied into memory, the stored NEWS rows are deleted; the delete
                        // runs whenever the list is non-empty, even if the query returned nothing.
                        List result = PingBackBase.this.dbHelper.queryPingBacks("NEWS");
                        if (result != null) {
                            PingBackBase.this.pendingData.addAll(result);
                        }
                        if (PingBackBase.this.pendingData.size() > 0) {
                            PingBackBase.this.dbHelper.deleteByPlugin("NEWS");
                        }

                        // The listener is told only after the load and delete finish, and is never
                        // called when dbEnabled is false.
                        if (listener != null) {
                            listener.onReady();
                        }

                    }
                }
            });
        }

    }

    /*
    加入消息队列
     */
    @Override
    public boolean enqueue(final PingBackData data) {
        // Returns false on every path, so the result does not show whether a flush happened.
        if (data == null) {
            return false;
        } else {
            synchronized (PingBackBase.lock) {
                this.pendingData.add(data);
                if (this.dbEnabled) {
                    TaskExecutor.getInstance().execute(new Task("PingBack insertDB " + data.getTimestamp()) {
                        @Override
                        public void doWork() {
                            PingBackBase.this.dbHelper.insert("NEWS", data);
                        }
                    });
                }

                if (!this.shouldFlush()) {
                    return false;
                } else {
                    // Example with batchSize 10: the tenth pending record triggers a flush, as
                    // does any record whose getEnabled() is true.
                    if (data.getEnabled() || this.pendingData.size() >= this.batchSize) {
                        this.flush();
                    }

                    return false;
                }
            }
        }
    }

    /**
     * Returns false only when the switch is off and the pending list is under its limit. When the
     * switch is off but the limit is exceeded, it resets the switch and allows a flush; when the
     * switch is on, or throws, it returns true.
     */
    public boolean shouldFlush() {
        try {
            if (!PingBackSwitch.getInstance().isEnabled()) {
                if (!PingBackSwitch.getInstance().isOverLimit(this.pendingData)) {
                    DynamicLog.debug(this.tag, "PingbackSwitch is off");
                    return false;
                }

                PingBackSwitch.getInstance().reset();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public abstract void flush();

    public interface ReadListener {
        void onReady();
    }
}
