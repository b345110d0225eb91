/*
 * A byte output stream that borrows its internal buffer, of at least 256 bytes, from a
 * ByteArrayPool. When a write would overflow the buffer, it is swapped for a larger pooled one.
 * close and finalize both give the buffer back to the pool.
 */
package com.iqiyi.selmeno;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        buf = this.pool.take(Math.max(size, 256));
    }

    @Override
    public void close() throws IOException {
        pool.release(buf);
        // After close, buf is null, so a later finalize passes null, which release ignores.
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.release(buf);
    }

    /**
     * Growth doubles the needed size. With count 200 and len 100, it takes an array of at least
     * 600 bytes, copies the 200 written bytes into it and releases the old array.
     */
    private void ensureCapacity(int len) {
        if (count + len <= buf.length) {
            return;
        }
        byte newbuf[] = pool.take((count + len) * 2);

        System.arraycopy(buf, 0, newbuf, 0, count);
        pool.release(buf);
        buf = newbuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
