package com.iqiyi.selmeno;

/**
 * The progress last recorded under one name of a ProgressTracker.
 */
class ProgressNode {
    float progress;

    void record(float progress) {
        this.progress = progress;
    }
}
