package com.iqiyi.selmeno;

import android.support.v4.util.Pools;

import java.util.ArrayList;

/**
 * Base for graphs of T with a pool of at most five ArrayLists. Subclasses borrow them with
 * obtainList and return them with recycleList, which empties a list first.
 */
public abstract class Graph<T> {
    protected final Pools.Pool<ArrayList<T>> nodePool = new Pools.SimplePool<>(5);

    public abstract void addNode(T node);

    public abstract void addEdge(T node, T edge);

    public abstract ArrayList<T> getSuccessors(T node);

    public abstract ArrayList<T> getPredecessors(T node);

    public abstract boolean hasNode(T node);

    protected final ArrayList<T> obtainList() {
        ArrayList<T> list = nodePool.acquire();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    protected final void recycleList(ArrayList<T> list) {
        list.clear();
        // Pools.SimplePool throws IllegalStateException if this list is already in the pool.
        nodePool.release(list);
    }

    public abstract void clear();
}
