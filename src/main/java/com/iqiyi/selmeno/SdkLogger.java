/*
 * Sends debug lines to the network layer's logger through static helpers. A lazily created
 * singleton also keeps a short, lock-guarded history of recent timestamped messages. append drops
 * the oldest entries before it adds a new one, and both readers take their view of the list under
 * the same lock.
 */
package com.iqiyi.selmeno;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class SdkLogger {
    /**
     * The field is volatile so that the double-checked creation in getInstance hands other threads
     * a fully built instance.
     */
    private static volatile SdkLogger instance;

    public static SdkLogger getInstance() {
        if (instance == null) {
            synchronized (SdkLogger.class) {
                if (instance == null) {
                    instance = new SdkLogger();
                }
            }
        }
        return instance;
    }

    public static void log(String tag, String msg) {
        PassportManager2.getNetwork().logDebug(tag, msg);
    }

    public static void logFormatted(String tag, String format, Object... args) {
        // String.format throws on a format and argument mismatch, and in that case nothing is
        // logged.
        String msg = String.format(format, args);
        PassportManager2.getNetwork().logDebug(tag, msg);
    }

    private int maxEntries = 7;

    private final ReentrantLock lock = new ReentrantLock();
    private final LinkedList<String> entries = new LinkedList<>();
    /**
     * SimpleDateFormat is not thread-safe. It is used only while append holds the lock.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("(HH:mm:ss)");

    /**
     * This is the running character total of the stored entries, timestamps included.
     */
    private int charCount;

    private SdkLogger() {

    }

    // 保留最近的记录, 超出条数或总字符数上限时丢弃最早的记录
    public void append(String message) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Eviction runs before insertion. A full list of 7 drops to 6, then returns to 7. The
            // character total can end above 20480 by at most the new message's length.
            while (entries.size() >= maxEntries || charCount >= 20 * 1024) {
                String poll = entries.poll();
                charCount -= poll.length();
            }
            String msg = dateFormat.format(new Date()) + message;
            entries.offer(msg);
            charCount += msg.length();
        } finally {
            lock.unlock();
        }
    }

    public String getLogText() {
        final ReentrantLock lock = this.lock;
        lock.lock();

        try {
            // LinkedList.toString gives "[a, b, c]" with the oldest entry first.
            return entries.toString();
        } finally {
            lock.unlock();
        }
    }

    public LinkedList<String> getEntriesReversed() {
        LinkedList<String> list = new LinkedList<>();
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            list.addAll(entries);
        } finally {
            lock.unlock();
        }
        // The copy is reversed outside the lock, so the newest entry comes first without holding
        // up append.
        Collections.reverse(list);
        return list;
    }

}
