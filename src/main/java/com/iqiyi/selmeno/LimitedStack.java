/*
 * Stack capped at maxSize, which must be at least 1. Pushing onto a full stack first removes the
 * bottom, oldest element at index 0; with maxSize 3 holding a, b, c, pushing d leaves b, c, d.
 * Only push enforces the cap.
 */
package com.iqiyi.selmeno;

import java.util.Stack;

/**
 * 需要限定长度的stack
 *
 */
public class LimitedStack<E> extends Stack<E> {

    int maxSize = 0;

    public LimitedStack(int maxSize){
        this.maxSize = maxSize;
    }

    @Override
    public E push(E object) {
        if (size() >= maxSize) {
            //if full, remove the bottom (oldest) element
            this.remove(0);
        }

        return super.push(object);
    }
}
