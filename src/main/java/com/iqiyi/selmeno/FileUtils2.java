/*
 * Writes strings to files under a per-path lock, turns content and document URIs into filesystem
 * paths, formats byte counts as text, and compares a CRC32 string with the first bytes of a file.
 * The per-path locks live in one shared concurrent map. writeFile takes a lock through
 * getFileLock, unlocks it, and then asks releaseFileLock to drop the map entry once no thread
 * holds or waits on that lock. getPathFromUri picks a branch by API level, URI authority or
 * scheme, and several branches query a content provider through getDataColumn.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Formatter;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.CRC32;

public class FileUtils2 {

    /**
     * Holds one lock per path string, created on demand and removed when idle. The keys are the
     * path strings exactly as passed, so two different spellings of the same file get separate
     * locks.
     */
    private static ConcurrentMap<String, ReentrantReadWriteLock> LOCKS = new ConcurrentHashMap<String, ReentrantReadWriteLock>();

    private static String TAG = FileUtils2.class.toString();

    /**
     * 将字符串写入文件
     *
     * @param content 要写的内容
     * @param path 文件的绝对路径
     *
     * @return 是否写入成功
     */
    public static boolean writeFile(String content, String path) {
        // Passes isAdd false, so an existing file is truncated and replaced.
        return writeFile(content, path, false);
    }

    /**
     * 将字符串写入文件
     *
     * @param content 要写的内容
     * @param path 文件的绝对路径
     * @param isAdd 文件已存在时，是否在原文件基础上添加内容
     *
     * @return 是否写入成功
     */
    public static boolean writeFile(String content, String path, boolean isAdd) {
        FileWriter writer = null;
        BufferedWriter bufWriter = null;
        BufferedReader bufReader = null;
        // Null content returns false before any lock is taken or any file is touched.
        if (content == null)
            return false;

        ReentrantReadWriteLock lock = getFileLock(path);
        lock.writeLock().lock();
        // The entry may have been removed by releaseFileLock between getFileLock returning and
        // this thread locking, and a fresh lock may then be mapped. Looping until the locked
        // object is the one in the map makes every writer of the path share one lock.
        while (LOCKS.get(path) != lock) {
            lock.writeLock().unlock();
            lock = getFileLock(path);
            lock.writeLock().lock();
        }
        try {
            boolean succ = true;
            File f = new File(path);
            // The result of mkdirs is not checked. A failure surfaces when FileWriter throws an
            // IOException, which leads to a false return.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            // With isAdd true the content is appended; with false the file is truncated first.
            writer = new FileWriter(f, isAdd);
            bufReader = new BufferedReader(new StringReader(content));
            bufWriter = new BufferedWriter(writer);
            // The content is copied through a 4096-char buffer, so large strings are written in
            // chunks.
            char[] buf = new char[1024 * 4];
            int len = -1;
            while ((len = bufReader.read(buf)) != -1) {
                bufWriter.write(buf, 0, len);
            }
            bufWriter.flush();
            // The finally block still runs after this return, so the streams are closed and the
            // lock is released on success too.
            return succ;
        } catch (IOException e) {
            // The IOException is logged and control falls through to the false return at the end.
            ExceptionLogger.logException(e);
        } finally {
            if (bufReader != null)
                closeQuietly(bufReader);
            if (bufWriter != null)
                closeQuietly(bufWriter);
            if (writer != null)
                closeQuietly(writer);
            // Unlocked before releaseFileLock, whose lock-state check would otherwise keep the entry.
            lock.writeLock().unlock();
            // This runs after the unlock, so the entry can be dropped when no other thread is
            // queued on it.
            releaseFileLock(path);
        }
        return false;
    }

    /**
     * Check and insert happen under the map's monitor, the same one releaseFileLock uses, so a
     * path never gets two locks created at once.
     */
    private static ReentrantReadWriteLock getFileLock(String path) {
        synchronized (LOCKS) {
            if (LOCKS.containsKey(path)) {
                return LOCKS.get(path);
            }

            if (!LOCKS.containsKey(path)) {
                LOCKS.put(path, new ReentrantReadWriteLock());
            }

            return LOCKS.get(path);
        }
    }

    private static void releaseFileLock(String path) {
        synchronized (LOCKS) {
            if (LOCKS.containsKey(path)) {
                ReentrantReadWriteLock lock = LOCKS.get(path);
                // The entry is removed only when no thread is queued, no read lock is held and the
                // write lock is free. The writeFile loop covers a thread that fetched the lock but
                // had not yet queued.
                if (!lock.hasQueuedThreads() && lock.getReadLockCount() == 0 && !lock.isWriteLocked())
                    LOCKS.remove(path);
            }
        }
    }

    /**
     * 关闭流
     *
     * @param closeable 可关闭的流
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored and an IOException is swallowed. Runtime exceptions still
        // propagate.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * 根据Uri获取路径名
     *
     * @param context Context
     * @param uri Uri
     *
     * @return 文件路径
     */
    @SuppressLint("NewApi")
	public static String getPathFromUri(Context context, Uri uri) {
        // Stays null when no branch matches, for example an unknown authority or a scheme other
        // than content or file.
        String filePath = null;

        // Document URIs on API 19 and above are handled by authority. Every other URI, including
        // plain content URIs on newer releases, is handled by scheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) { // 4.4版及以上
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:DCIM/a.jpg" splits into the storage type
                // "primary" and the relative path "DCIM/a.jpg". That gives the external storage
                // directory plus "/DCIM/a.jpg"; other storage types leave the result null.
                final String[] split = docId.split(":");
                String storageType = split[0];

                if ("primary".equalsIgnoreCase(storageType)) { // external storage
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The downloads document id is parsed as a long and appended as a row id. A
                // non-numeric id makes Long.valueOf throw NumberFormatException.
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                filePath = getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                Uri contentUri = null;

                // The prefix before the colon picks the image, video or audio collection, and the
                // part after it is matched against _id.
                if ("image".equals(type))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(type))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(type))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                filePath = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else {
            // A content URI is queried directly for its _data column, and a file URI returns its
            // path component.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                filePath = getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                filePath = uri.getPath();
            }
        }

        return filePath;
    }

    /**
     * @param uri The Uri to check.
     *
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     *
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     *
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Get the value of the data column for this Uri. This is useful for MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     *
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the _data column is requested. The first row's value is returned, or null when the
        // cursor is null or has no rows.
        Cursor cursor = null;
        String column = MediaStore.Files.FileColumns.DATA;
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * 转化文件大小
     *
     * @param size 文件大小
     */
    public static String formatFileSize(long size) {
        // A size of zero or less gives an empty string.
        if (size <= 0)
            return "";

        // A Formatter built with no arguments uses the default locale, so the decimal separator
        // can be a comma.
        Formatter formatter = new Formatter();
        String unit;

        float fSize = (float) size;
        // The thresholds are strictly greater-than, so exactly 1024 prints as "1024.00B". 1536
        // takes the K branch: 1536/1024 = 1.5, giving "1.50K".
        if (size > 1024 * 1024 * 1024) {
            fSize = fSize / (1024 * 1024 * 1024);
            unit = formatter.format("%.2fG", fSize).toString();
        } else if (size > 1024 * 1024) {
            fSize = fSize / (1024 * 1024);
            unit = formatter.format("%.2fM", fSize).toString();
        } else if (size > 1024) {
            fSize = fSize / 1024;
            unit = formatter.format("%.2fK", fSize).toString();
        } else {
            unit = formatter.format("%.2fB", fSize).toString();
        }

        formatter.close();

        return unit;
    }

    /**
     * 检测CRC32
     *
     * @param filePath 文件路径
     * @param crc32 CRC32
     *
     * @return 是否一致
     */
    public static boolean checkCrc32(String filePath, String crc32) {
        // Returns false when Md5Util.isEmpty reports either argument empty.
        if (Md5Util.isEmpty(filePath) || Md5Util.isEmpty(crc32))
            return false;

        // Reads at most 1024 bytes in one read call, so for longer files the checksum covers only
        // that prefix.
        byte[] content = readFileBytes(new File(filePath), 1024);
        if (content == null)
            return false;

        CRC32 checker = new CRC32();
        checker.update(content);

        // The hex form has no leading zeros and is upper-cased, and the comparison is exact. A
        // value of 0x0A1B2C3D must be given as "A1B2C3D".
        return Md5Util.orDefault(Long.toHexString(checker.getValue()).toUpperCase(), "").equals(crc32);
    }

    static byte[] readFileBytes(File srcFile, int length) {
        // Returns null for a null, missing or unreadable file, or for a requested length above
        // 1024.
        if (srcFile == null || !srcFile.exists() || !srcFile.canRead() || length > 1024)
            return null;

        FileInputStream input = null;
        try {
            input = new FileInputStream(srcFile);
            // A length of 0 makes read return 0, so the result is null.
            byte[] buffer = new byte[length];
            // A single read may return fewer bytes than the file holds; nothing further is read.
            int size = input.read(buffer);

            // Only the bytes actually read are returned; an empty file gives null.
            return size > 0 ? Arrays.copyOf(buffer, size) : null;
        } catch (IOException e) {
            // On an IOException the stack trace is printed and control falls through to the null
            // return.
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
    
    static SparseArray<File> fileMap = new SparseArray<File>();

}
