/*
 * Single-method test on a value, true when the value matches.
 */
package com.iqiyi.selmeno;

public interface Predicate<T> {
    boolean test(T t);
}
