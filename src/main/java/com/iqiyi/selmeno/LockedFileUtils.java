/*
 * Reads and writes whole text files while holding a per-file ReentrantReadWriteLock keyed by
 * absolute path, so within this process reads of one file can overlap but a write excludes readers
 * and other writers. lockFor hands out the lock and counts its users, and releaseLock drops the
 * map entries when the last user is done; both synchronize on the locks map. Read and write
 * failures are reported to CrashReporter and surface as an empty string or false rather than an
 * exception.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LockedFileUtils {
    private static ConcurrentMap<String, ReentrantReadWriteLock> locks = new ConcurrentHashMap<String, ReentrantReadWriteLock>();

    /**
     * Counts, per key, the callers that got the lock from lockFor and have not yet called
     * releaseLock. Guarded by synchronized(locks).
     */
    private static ConcurrentMap<String, Integer> lockUsers = new ConcurrentHashMap<String, Integer>();

    private static String classTag = LockedFileUtils.class.toString();

    public static String readFile(File file, String encoding) {
        // A null or missing file gives the empty string without taking a lock.
        if (file == null || !file.exists())
            return "";
        StringWriter out = new StringWriter();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        String result = "";
        ReentrantReadWriteLock lock;
        try {
            // The key is the absolute path, as in writeFile, so both share one lock per file.
            lock = lockFor(file.getAbsolutePath());
            lock.readLock().lock();
        } catch (Exception e) {
            // If getting the lock fails, debug builds report and rethrow; other builds return the
            // empty string.
            if (Logger.isDebug()) {
                CrashReporter.report(e);
                throw new RuntimeException(e);
            }
            return "";
        }
        try {
            fis = new FileInputStream(file);
            // A null or empty encoding falls back to the platform default charset.
            if (TextUtils.isEmpty(encoding)) {
                isr = new InputStreamReader(fis);
            } else {
                isr = new InputStreamReader(fis, encoding);
            }
            char[] buffer = new char[4096];
            do {
                int length = isr.read(buffer);
                if (-1 == length)
                    break;
                out.write(buffer, 0, length);
            } while (true);
            result = out.toString();
        } catch (Exception e) {
            CrashReporter.report(e);
            // Any read error discards partly read text, so callers see the empty string rather
            // than a fragment.
            result = "";
        } finally {
            if (isr != null)
                closeQuietly(isr);
            closeQuietly(out);
            if (fis != null)
                closeQuietly(fis);

            // This runs in finally so the lock is released even when reading fails; unlock
            // comes first so the lock is free before its entry may be dropped.
            lock.readLock().unlock();
            releaseLock(file.getAbsolutePath());
        }
        return result;
    }

    public static String readFile(String from) {
        File file = new File(from);
        if (!file.exists())
            return "";

        return readFile(file, null);
    }

    public static boolean writeFile(String raw, String to) {
        return writeFile(raw, to, false);
    }

    public static boolean writeFile(String raw, String to,
            boolean append) {
        // Null text returns false without touching the file; an empty string still creates the
        // file, truncating it unless appending, and returns true.
        if (raw == null)
            return false;

        // Different spellings of one path, such as relative and absolute, map to the same lock.
        ReentrantReadWriteLock lock = lockFor(new File(to).getAbsolutePath());
        FileWriter writer = null;
        boolean rs = false;
        BufferedWriter buffWriter = null;
        BufferedReader buffReader = null;
        try {
            lock.writeLock().lock();
            File targetFile = new File(to);
            if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists())
                targetFile.getParentFile().mkdirs();
            if (!targetFile.exists())
                targetFile.createNewFile();
            writer = new FileWriter(targetFile, append);
            buffReader = new BufferedReader(new StringReader(raw));
            buffWriter = new BufferedWriter(writer);
            int len = 0;

            char[] buffer = new char[4096];
            while ((len = buffReader.read(buffer)) != -1) {
                buffWriter.write(buffer, 0, len);
            }
            buffWriter.flush();
            // True is returned only after the flush succeeds; any exception above leaves it false.
            rs = true;
        } catch (Exception e) {
            CrashReporter.report(e);
        } finally {
            // Closing the BufferedWriter also closes the FileWriter it wraps, and closing an
            // already closed stream has no effect.
            if (buffReader != null) {
                closeQuietly(buffReader);
            }
            if (buffWriter != null) {
                closeQuietly(buffWriter);
            }
            if (writer != null) {
                closeQuietly(writer);
            }
            lock.writeLock().unlock();
            releaseLock(new File(to).getAbsolutePath());
        }
        return rs;
    }

    private static ReentrantReadWriteLock lockFor(String name) {
        // Getting the lock and raising its user count happen under one monitor, so releaseLock
        // cannot remove an entry between the two steps.
        synchronized (locks) {
            ReentrantReadWriteLock lock = null;
            if (locks.containsKey(name))
                lock = locks.get(name);
            else {
                if (!locks.containsKey(name))
                    locks.put(name, new ReentrantReadWriteLock());
                lock = locks.get(name);
            }
            Integer count = lockUsers.get(name);
            // Example: two readers of one path raise the count to 2; the first release lowers it
            // to 1 and the second removes both the lock and the count.
            lockUsers.put(name, count == null ? 1 : count + 1);

            return lock;
        }
    }

    /**
     * Removes the entry only once every caller that got it from lockFor has released it; the
     * next lockFor then creates a fresh one.
     */
    private static void releaseLock(String name) {
        synchronized (locks) {
            // Releasing a name that has no entry does nothing.
            if (locks.containsKey(name)) {
                Integer count = lockUsers.get(name);
                if (count == null || count <= 1) {
                    lockUsers.remove(name);
                    locks.remove(name);
                } else {
                    lockUsers.put(name, count - 1);
                }
            }
        }
    }

    public static void closeQuietly(Closeable closeable)
    {
        // Null is ignored, and an IOException from close is reported instead of thrown.
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException e) {
            CrashReporter.report(e);
        }
    }
}
