package com.iqiyi.selmeno;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Takes over the path contents that stand before it in its group and gives their paths as one.
 */
public class MergePathsContent implements PathContent {
    private final Path path = new Path();
    private final String name;
    private final List<PathContent> pathContents = new ArrayList<>();

    public MergePathsContent(String name) {
        this.name = name;
    }

    /**
     * Walks back from the iterator's position to this content, then takes every path content
     * before it out of the group.
     */
    void setContents(ListIterator<PushTask> contents) {
        while (contents.hasPrevious() && contents.previous() != this) {
        }
        while (contents.hasPrevious()) {
            PushTask content = contents.previous();
            if (content instanceof PathContent) {
                pathContents.add((PathContent) content);
                contents.remove();
            }
        }
    }

    @Override
    public Path getPath() {
        path.reset();
        for (int i = 0; i < pathContents.size(); i++) {
            path.addPath(pathContents.get(i).getPath());
        }
        return path;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void resolveDependencies(List<PushTask> completedTasks, List<PushTask> pendingTasks) {
    }
}
