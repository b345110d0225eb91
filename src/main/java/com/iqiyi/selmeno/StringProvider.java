/*
 * Resolves an integer id to a string for callers that depend only on this interface.
 */
package com.iqiyi.selmeno;

public interface StringProvider {
    String getString(int id);
}
