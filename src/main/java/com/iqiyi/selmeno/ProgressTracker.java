/*
 * Records progress values per name into ProgressNode objects created on first use. Each value
 * recorded under "root" is forwarded to every registered listener. Recording does nothing until
 * setEnabled(true) is called.
 */
package com.iqiyi.selmeno;

import android.support.v4.util.ArraySet;
import android.support.v4.util.Pair;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProgressTracker {

    private Map<String, ProgressNode> nodes;
    private final Set<ProgressListener> listeners;
    private boolean enabled = false;

    // Orders entries by descending score
    private final Comparator<Pair<String, Float>> scoreComparator = new Comparator<Pair<String, Float>>() {
        @Override public int compare(Pair<String, Float> o1, Pair<String, Float> o2) {
            // Unboxing makes a pair with a null second throw NullPointerException.
            float s1 = o1.second;
            float s2 = o2.second;
            if (s2 > s1) {
                return 1;
            }
            return s1 > s2 ? -1 : 0;
        }
    };

    public ProgressTracker() {
        // ArraySet keeps listeners unique by equals and stays compact for small counts.
        listeners = new ArraySet<>();
        nodes = new HashMap<>();
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void record(String name, float progress) {
        if (!enabled) {
            return;
        }
        // A name seen for the first time gets a new node before recording, so node.record always
        // has a target.
        ProgressNode node = nodes.get(name);
        if (node == null) {
            node = new ProgressNode();
            nodes.put(name, node);
        }
        node.record(progress);
        // name must be non-null here. Only the exact name "root" notifies, and listeners get the
        // raw value, not anything read back from the node.
        if (name.equals("root")) {
            for (ProgressListener listener : listeners) {
                listener.onProgress(progress);
            }
        }
    }

    public interface ProgressListener {
        void onProgress(float rootScore);
    }
}
