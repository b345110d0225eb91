/*
 * Stores a directed graph as a map from each node to its successor list, taking lists from Graph's
 * pool and returning them there.
 */
package com.iqiyi.selmeno;

import android.support.v4.util.SimpleArrayMap;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A directed graph implementation of the {@link Graph}
 */
public class DirectedGraph<T> extends Graph<T> {
    /**
     * A node without outgoing edges maps to null until its first edge.
     */
    private final SimpleArrayMap<T, ArrayList<T>> adjacencyMap = new SimpleArrayMap<>();

    private final ArrayList<T> tempList = new ArrayList<>();
    private final HashSet<T> nodeSet = new HashSet<>();

    @Override public void addNode(T node) {
        if (!adjacencyMap.containsKey(node)) {
            adjacencyMap.put(node, null);
        }
    }

    /**
     * Both ends must already be nodes or IllegalArgumentException is thrown; adding the same edge
     * twice stores it twice.
     */
    @Override public void addEdge(T node, T edge) {
        if (!adjacencyMap.containsKey(node) || !adjacencyMap.containsKey(edge)) {
            throw new IllegalArgumentException("All node must be present in the Graph before addEdge");
        }

        ArrayList<T> edges = adjacencyMap.get(node);
        if (edges == null) {
            edges = obtainList();
            adjacencyMap.put(node, edges);
        }
        edges.add(edge);
    }

    /**
     * Returns the live list, or null for a node without edges or not in the graph.
     */
    @Override public ArrayList<T> getSuccessors(T node) {
        return adjacencyMap.get(node);
    }

    @Override public ArrayList<T> getPredecessors(T node) {
        // Scans every node's list; the pooled result is empty when nothing points to node.
        final ArrayList<T> result = obtainList();
        for (int i = 0, size = adjacencyMap.size(); i < size; i++) {
            final ArrayList<T> edges = adjacencyMap.valueAt(i);
            if (edges != null && edges.contains(node)) {
                result.add(adjacencyMap.keyAt(i));
            }
        }
        return result;
    }

    @Override public boolean hasNode(T node) {
        return adjacencyMap.containsKey(node);
    }

    @Override public void clear() {
        for (int i = 0, size = adjacencyMap.size(); i < size; i++) {
            final ArrayList<T> edges = adjacencyMap.valueAt(i);
            if (edges != null) {
                recycleList(edges);
            }
        }
        adjacencyMap.clear();
    }
}
