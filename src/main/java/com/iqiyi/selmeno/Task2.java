/*
 * Single-method contract whose implementers do their work in execute(), which takes no arguments
 * and returns nothing.
 */
package com.iqiyi.selmeno;

public interface Task2 {
    void execute();
}
