package com.iqiyi.selmeno;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache implementation that caches files directly onto the hard disk in the specified
 * directory.
 */
public class DiskBasedCache implements Cache {

    /** Map of the Key, CacheHeader pairs */
    private final Map<String, CacheEntry> entries = new LinkedHashMap<String, CacheEntry>(16, .75f, true);

    /** Total amount of space currently used by the cache in bytes. */
    private long totalSize = 0;

    /** The root directory to use for the cache. */
    private final File cacheDir;

    /** The maximum size of the cache in bytes. */
    private final int maxSize;

    /**
     * Constructs an instance of the DiskBasedCache.
     * @param rootDirectory Directory to the root of the cache.
     * @param maxCacheSizeInBytes Maximum size of the cache in bytes.
     */
    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        this.cacheDir = rootDirectory;
        this.maxSize = maxCacheSizeInBytes;
    }

    /**
     * Pruning never deletes the file for a key this returns true for. A null or empty key always
     * returns false.
     */
    public boolean contains(String key) {
        if(!TextUtils.isEmpty(key)) {
            return HttpManager.getInstance().getAllowedHosts().contains(key);
        }
        return false;
    }

    /**
     * Retrieves an entry from the cache.
     * @param key Cache key
     * @return An entry or null if it does not exist or cannot be read.
     */
    @Override
    public synchronized Cache.CacheEntry get(String key, boolean fullEntry) {
        // The map is access-ordered, so this lookup makes the key the most recently used and the
        // last to be pruned.
        CacheEntry entry = entries.get(key);
        // if the entry does not exist, return.
        if (entry == null) {
            return null;
        }

        File file = fileFor(key);
        CountingInputStream cis = null;
        try {
            // The header is parsed again only to move past it. The in-memory entry supplies the
            // fields, and the stream's byte count gives the header length.
            cis = new CountingInputStream(new BufferedInputStream(new FileInputStream(file)));
            CacheEntry.readFrom(cis);
            int headerSize = cis.bytesRead;
            if (fullEntry) {
                // Read the body as text, using the charset of the stored headers
                String body = ResponseParser2.readStream(cis, CharsetUtil.charsetFrom(entry.responseHeaders));
                // The second argument is the body length on disk, for example a 1,200-byte file
                // with a 150-byte header gives 1,050.
                return entry.toResponseWithoutData(body, file.length() - headerSize);
            } else {
                // Read the rest of the file as the body
                return entry.toResponse(readBytes(cis, (int)(file.length() - cis.bytesRead)));
            }
        } catch (IOException | NegativeArraySizeException e) {
            // A read error, or a negative body length, drops both the entry and its file, so the
            // next lookup misses.
            DebugLog.error("%s: %s", file.getAbsolutePath(), e.toString());
            remove(key);
            return null;
        } finally {
            if (cis != null) {
                try {
                    cis.close();
                } catch (IOException ignored) {
                    // Returning here replaces the result read above, so a failed close always
                    // yields null.
                    return null;
                }
            }
        }
    }

    /**
     * Initializes the cache from the headers of the files in the cache directory.
     * Files that cannot be read are deleted.
     */
    @Override
    public synchronized void clear() {
        // A missing directory is created and left empty, since there is nothing to load.
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                DebugLog.error("Unable to create cache dir %s", cacheDir.getAbsolutePath());
            }
            return;
        }
        // listFiles returns null if the path is not a readable directory.
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            BufferedInputStream fis = null;
            try {
                fis = new BufferedInputStream(new FileInputStream(file));
                CacheEntry entry = CacheEntry.readFrom(fis);
                // For loaded entries, size is the whole file length including the header.
                entry.size = file.length();
                // Entries are added in listing order, which becomes their initial prune order.
                putEntry(entry.key, entry);
            } catch (IOException e) {
                if (file != null) {
                    // A file with an unreadable or wrong-magic header is deleted.
                    file.delete();
                }
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Puts the entry with the specified key into the cache.
     * @param key The key to identify the entry by.
     * @param entry The entry to cache.
     */
    @Override
    public synchronized void put(String key, Cache.CacheEntry entry) {
        // A text entry has no byte data but a string body
        boolean wasHeadRequest = (entry.data == null && entry.etag != null);

        // Byte entries make room before writing. Text entries are pruned after the write, once
        // their length on disk is known.
        if (!wasHeadRequest && entry.data != null) {
            // Make room for the data if needed.
            pruneIfNeeded(entry.data.length);
        }

        File file = fileFor(key);
        BufferedOutputStream fos = null;
        BufferedWriter writer = null;
        int headerSize = -1;
        try {
            // The raw stream is kept so the text writer can append to the same file.
            FileOutputStream out = new FileOutputStream(file);
            fos = new BufferedOutputStream(out);
            CacheEntry e = new CacheEntry(key, entry);
            headerSize = e.writeHeader(fos);

            // writeHeader returns -1 instead of throwing. Converting that to an IOException sends
            // it to the catch, which deletes the partial file.
            if (headerSize < 0) {
                fos.close();
                DebugLog.debug("Failed to write header for %s", file.getAbsolutePath());
                throw new IOException();
            }
            if (!wasHeadRequest) {
                fos.write(entry.data);
            }
            // This flush must come first, or buffered header bytes could land after the text
            // written through the second writer.
            fos.flush();

            // For a text entry, write the text body after the header
            if (wasHeadRequest) {
                // The writer encodes with the charset of the stored headers, matching the read in get.
                writer = new BufferedWriter(new OutputStreamWriter(out, CharsetUtil.charsetFrom(entry.responseHeaders)));
                writer.write(entry.etag);
                writer.flush();
            }

            fos.close();
            fos = null;
            if (writer != null) {
                writer.close();
                writer = null;
            }

            // The entry joins the map only after every write has succeeded, so a failed put leaves
            // no entry.
            putEntry(key, e);

            // The size of a text entry is only known once it is on disk
            if(wasHeadRequest) {
                // Text body length is file length minus header length, for example 500 - 120 =
                // 380.
                e.size = file.length() - headerSize;
                totalSize += e.size;
                pruneIfNeeded((int)file.length());
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
            // Clean up files
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) { }
                fos = null;
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) { }
                writer = null;
            }

            // Any failure removes the file, so no half-written entry stays on disk.
            if (!file.delete()) {
                DebugLog.debug("Could not clean up file %s", file.getAbsolutePath());
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) { }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) { }
            }
        }
    }

    /**
     * Removes the specified key from the cache if it exists.
     * @param key The key to identify the entry by.
     */
    @Override
    public synchronized void remove(String key) {
        // The map entry is removed even when the file could not be deleted.
        boolean deleted = fileFor(key).delete();
        removeEntry(key);
        if (!deleted) {
            DebugLog.debug("Could not delete cache entry for key=%s, filename=%s",
                    key, filenameForKey(key));
        }
    }

    /**
     * Creates a pseudo-unique filename for the specified cache key.
     * @param key The key to generate a file name for.
     * @return A pseudo-unique filename.
     */
    private String filenameForKey(String key) {
        // The name joins the decimal hashCodes of the two halves of the key. For a 7-char key the
        // halves are 3 and 4 chars. Names can collide and can contain '-'.
        int firstHalfLength = key.length() / 2;
        String localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
        localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());
        return localFilename;
    }

    /**
     * Returns a file object for the given cache key.
     */
    public File fileFor(String key) {
        return new File(cacheDir, filenameForKey(key));
    }

    /**
     * Prunes the cache to fit the amount of bytes specified.
     * @param neededSpace The amount of bytes we are trying to fit into the cache.
     */
    private void pruneIfNeeded(int neededSpace) {
        // Pruning starts once total plus needed reaches maxSize. It stops below 90%, for example
        // under 9,000,000 when maxSize is 10,000,000.
        if ((totalSize + neededSpace) < maxSize) {
            return;
        }
        if (DebugLog.DEBUG) {
            DebugLog.verbose("Pruning old cache entries.", new Object[0]);
        }

        long before = totalSize;
        int prunedFiles = 0;
        long startTime = SystemClock.elapsedRealtime();

        // Access order means the least recently used entries are visited first.
        Iterator<Map.Entry<String, CacheEntry>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CacheEntry> entry = iterator.next();
            CacheEntry e = entry.getValue();
            boolean deleted ;
            if(!contains(e.key)){
                deleted = fileFor(e.key).delete();
            } else {
                deleted = false;
                DebugLog.debug("in Permanent,Could not delete cache entry for key=%s, filename=%s",
                        e.key, filenameForKey(e.key));
            }

            // totalSize drops only by the sizes of files that were actually deleted.
            if (deleted) {
                totalSize -= e.size;
                // Only entries whose file was deleted leave the map.
                iterator.remove();
            } else {
                DebugLog.debug("Could not delete cache entry for key=%s, filename=%s",
                        e.key, filenameForKey(e.key));
            }

            prunedFiles++;

            if ((totalSize + neededSpace) < maxSize * 0.9f) {
                break;
            }
        }

        if (DebugLog.DEBUG) {
            DebugLog.verbose("pruned %d files, %d bytes, %d ms", prunedFiles, (totalSize - before),
                    (SystemClock.elapsedRealtime() - startTime));
        }
    }

    /**
     * Puts the entry with the specified key into the cache.
     * @param key The key to identify the entry by.
     * @param entry The entry to cache.
     */
    private void putEntry(String key, CacheEntry entry) {
        // totalSize tracks the sum of sizes in the map. A replacement adds the difference, for
        // example old 300 and new 500 gives +200.
        if (!entries.containsKey(key)) {
            totalSize += entry.size;
        } else {
            CacheEntry oldEntry = entries.get(key);
            totalSize += (entry.size - oldEntry.size);
        }
        // Re-putting an existing key also moves it to most recently used.
        entries.put(key, entry);
    }


    /**
     * Removes the entry identified by 'key' from the cache.
     */
    private void removeEntry(String key) {
        // An absent key is a no-op.
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            totalSize -= entry.size;
            entries.remove(key);
        }
    }

    /**
     * Reads the contents of an InputStream into a byte[].
     * */
    private static byte[] readBytes(InputStream in, int length) throws IOException {
        // A negative length throws NegativeArraySizeException. The loop is needed because read may
        // return fewer bytes than asked.
        byte[] bytes = new byte[length];
        int pos = 0;
        while (pos < length) {
            int count = in.read(bytes, pos, length - pos);
            if (count == -1) {
                break;
            }
            pos += count;
        }
        // A stream that ends early fails instead of returning a short array.
        if (pos != length) {
            throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
        }
        return bytes;
    }

    /**
     * Handles holding onto the cache headers for an entry.
     */
    static class CacheEntry {
        /** The size of the data identified by this CacheEntry. */
        public long size;

        /** The cache key. */
        public String key;
        
        public String etag;
        
        public long serverDate;
        
        public long ttl;
        
        public long softTtl;
        
        public long lastModified;
        
        public long contentLength;
        
        public Map<String, String> responseHeaders;

        /**
         * Used only by readFrom, which fills every field from the stream.
         */
        private CacheEntry(){}

        /**
         * Instantiates a new CacheEntry object from the data read from the InputStream.
         */
        public static CacheEntry readFrom(InputStream is) throws IOException {
            CacheEntry e = new CacheEntry();
            int magic = readInt(is);
            // Must equal the magic written by writeHeader. Any other value rejects the file.
            if (magic != 0x20150306) {
                // don't bother deleting, it'll get pruned eventually
                throw new IOException();
            }
            e.key = readString(is);
            e.etag = readString(is);
            // writeHeader stores a null etag as "", and this restores it to null.
            if (e.etag.equals("")) {
                e.etag = null;
            }
            e.serverDate = readLong(is);
            e.ttl = readLong(is);
            e.softTtl = readLong(is);
            e.lastModified = readLong(is);
            e.contentLength = readLong(is);
            // Field order must match writeHeader exactly, since the format has no tags.
            e.responseHeaders = readStringMap(is);
            return e;
        }

        /**
         * Creates a new CacheEntry.
         * @param key The key that identifies the cache entry.
         * @param entry The entry coming in.
         */
        public CacheEntry(String key, Cache.CacheEntry entry) {
            this.key = key;
            // Text entries start at 0, and put sets their size after the write.
            this.size = (entry.data != null) ? entry.data.length : 0;
            // toResponse reverses each of these assignments, so every field round-trips to the
            // same Cache.CacheEntry field.
            this.etag = entry.mimeType;
            this.serverDate = entry.softTtl;
            this.ttl = entry.ttl;
            this.softTtl = entry.lastModifiedMs;
            this.lastModified = entry.contentLength;
            this.contentLength = entry.createdAt;
            this.responseHeaders = entry.responseHeaders;
        }

        /**
         * Creates a cache entry for the specified data.
         */
        public Cache.CacheEntry toResponse(byte[] data) {
            Cache.CacheEntry e = new Cache.CacheEntry();
            e.data = data;
            e.mimeType = this.etag;
            e.softTtl = this.serverDate;
            e.ttl = this.ttl;
            e.lastModifiedMs = this.softTtl;
            e.contentLength = this.lastModified;
            e.createdAt = this.contentLength;
            e.responseHeaders = responseHeaders;
            return e;
        }

        /**
         * The get call site passes the body text as etag and the body byte length as serverDate.
         */
        public Cache.CacheEntry toResponseWithoutData(String etag, long serverDate) {
            Cache.CacheEntry e = new Cache.CacheEntry();
            e.data = null;
            e.etag = etag;
            e.serverDate = serverDate;
            e.mimeType = this.etag;
            e.softTtl = this.serverDate;
            e.ttl = this.ttl;
            e.lastModifiedMs = this.softTtl;
            e.contentLength = this.lastModified;
            e.createdAt = this.contentLength;
            e.responseHeaders = responseHeaders;
            return e;
        }

        /**
         * Writes the contents of this CacheEntry to the specified OutputStream.
         */
        public int writeHeader(OutputStream os) {
            // Returns the header byte count, or -1 on failure without throwing.
            try {
                int hdrSize = 0;
                hdrSize += writeInt(os, 0x20150306);
                hdrSize += writeString(os, key);
                hdrSize += writeString(os, etag == null ? "" : etag);
                hdrSize += writeLong(os, serverDate);
                hdrSize += writeLong(os, ttl);
                hdrSize += writeLong(os, softTtl);
                hdrSize += writeLong(os, lastModified);
                hdrSize += writeLong(os, contentLength);
                hdrSize += writeStringMap(responseHeaders, os);
                os.flush();
                return hdrSize;
            } catch (IOException e) {
                DebugLog.debug("%s", e.toString());
                return -1;
            }
        }
    }

    /**
     * Turns end of stream into EOFException, so a truncated header fails the read.
     */
    private static int readUnsignedByte(InputStream is) throws IOException {
        int result = is.read();
        if (result == -1) {
            throw new EOFException();
        }
        return result;
    }

    /**
     * Returns the size, in bytes, that the value will occupy after being written.
     */
    static int writeInt(OutputStream os, int n) throws IOException {
        // Little-endian: 0x01020304 is written as 04 03 02 01.
        os.write((n >> 0) & 0xff);
        os.write((n >> 8) & 0xff);
        os.write((n >> 16) & 0xff);
        os.write((n >> 24) & 0xff);
        return 4;
    }

    static int readInt(InputStream is) throws IOException {
        int n = 0;
        // Each byte is 0-255, so ORing it in never sign-extends.
        n |= (readUnsignedByte(is) << 0);
        n |= (readUnsignedByte(is) << 8);
        n |= (readUnsignedByte(is) << 16);
        n |= (readUnsignedByte(is) << 24);
        return n;
    }

    static int writeLong(OutputStream os, long n) throws IOException {
        os.write((byte) (n >>> 0));
        os.write((byte) (n >>> 8));
        os.write((byte) (n >>> 16));
        os.write((byte) (n >>> 24));
        os.write((byte) (n >>> 32));
        os.write((byte) (n >>> 40));
        os.write((byte) (n >>> 48));
        os.write((byte) (n >>> 56));
        return 8;
    }

    static long readLong(InputStream is) throws IOException {
        long n = 0;
        // Widening to long before the shift matters, because an int shift of 32 or more would
        // wrap.
        n |= ((readUnsignedByte(is) & 0xFFL) << 0);
        n |= ((readUnsignedByte(is) & 0xFFL) << 8);
        n |= ((readUnsignedByte(is) & 0xFFL) << 16);
        n |= ((readUnsignedByte(is) & 0xFFL) << 24);
        n |= ((readUnsignedByte(is) & 0xFFL) << 32);
        n |= ((readUnsignedByte(is) & 0xFFL) << 40);
        n |= ((readUnsignedByte(is) & 0xFFL) << 48);
        n |= ((readUnsignedByte(is) & 0xFFL) << 56);
        return n;
    }

    /**
     * Returns the size, in bytes, that the value will occupy after being written.
     */
    static int writeString(OutputStream os, String s) throws IOException {
        // The 8-byte prefix counts UTF-8 bytes, not chars. For example "é" is 2 bytes, so 10 bytes
        // are written in all.
        byte[] b = s.getBytes("UTF-8");
        int n = 0;
        n += writeLong(os, b.length);
        os.write(b, 0, b.length);
        n += b.length;
        return n;
    }

    static String readString(InputStream is) throws IOException {
        // A negative prefix surfaces as NegativeArraySizeException from readBytes.
        int n = (int) readLong(is);
        byte[] b = readBytes(is, n);
        return new String(b, "UTF-8");
    }

    /**
     * Returns the size, in bytes, that the value will occupy after being written.
     * */
    static int writeStringMap(Map<String, String> map, OutputStream os) throws IOException {
        int n = 0;
        if (map != null) {
            n += writeInt(os, map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                n += writeString(os, entry.getKey());
                n += writeString(os, entry.getValue());
            }
        } else {
            // A null map is written as count 0, so it reads back as an empty map.
            n += writeInt(os, 0);
        }
        return n;
    }

    static Map<String, String> readStringMap(InputStream is) throws IOException {
        int size = readInt(is);
        // A zero count yields an immutable empty map.
        Map<String, String> result = (size == 0)
                ? Collections.<String, String>emptyMap()
                : new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            // Interning lets repeated header names and values share one instance.
            String key = readString(is).intern();
            String value = readString(is).intern();
            result.put(key, value);
        }
        return result;
    }

    /**
     * An InputStream that counts the number of bytes read from it.
     */
    static class CountingInputStream extends FilterInputStream {
        private int bytesRead = 0;

        private CountingInputStream(InputStream in) {
            super(in);
        }

        /**
         * Both read forms are counted. skip is not overridden, so skipped bytes would go
         * uncounted.
         */
        @Override
        public int read() throws IOException {
            int result = super.read();
            if (result != -1) {
                bytesRead++;
            }
            return result;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int result = super.read(buffer, offset, count);
            if (result != -1) {
                bytesRead += result;
            }
            return result;
        }
    }
}
