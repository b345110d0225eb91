/*
 * Recycles byte arrays within a total byte budget. release files each array in two lists, one in
 * arrival order and one sorted by length, and take returns the first array in the sorted list that
 * is long enough, which is the shortest one that fits. When the pooled total goes over the budget,
 * the oldest arrays are dropped first. Both lists and the running total are shared state, and they
 * are kept in step under the instance lock.
 */
package com.iqiyi.selmeno;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {
    protected static final Comparator<byte[]> lengthComparator = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    private List<byte[]> insertionOrder = new LinkedList<>();
    private List<byte[]> sortedBySize = new ArrayList<>(64);
    private int currentSize = 0;
    private final int maxSize;

    public ByteArrayPool(int size) {
        maxSize = size;
    }

    /**
     * The returned array may be longer than len, so callers must track their own length; for
     * example, take(100) can return a 128-byte array. When no pooled array fits, a fresh one is
     * allocated and the pool is left unchanged.
     */
    public synchronized byte[] take(int len) {
        for(int i = 0; i < sortedBySize.size(); i++) {

            byte[] buf = sortedBySize.get(i);

            if(buf.length >= len) {
                currentSize -= buf.length;
                sortedBySize.remove(i);
                insertionOrder.remove(buf);
                return buf;
            }
        }

        return new byte[len];
    }

    public synchronized void release(byte[] buf) {
        // A null array is ignored, and an array longer than maxSize is never pooled.
        if(buf == null || buf.length > maxSize) {
            return;
        }

        insertionOrder.add(buf);
        // A negative result encodes the insertion point as -(point) - 1, so -3 becomes index 2. An
        // equal length returns that entry's index, and the new array goes in front of it.
        int pos = Collections.binarySearch(sortedBySize, buf, lengthComparator);

        if(pos < 0) {
            pos = -pos - 1;
        }

        sortedBySize.add(pos, buf);
        currentSize += buf.length;
        trim();
    }

    private synchronized void trim() {
        // Evicts from the oldest end. List.remove uses equals, which for arrays is identity, so
        // the exact instance is removed from the sorted list.
        while(currentSize > maxSize) {
            byte[] buf = insertionOrder.remove(0);
            sortedBySize.remove(buf);
            currentSize -= buf.length;
        }
    }
}
