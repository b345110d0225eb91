/*
 * Declares an empty interface with no methods.
 */
package com.iqiyi.selmeno;

public interface InfoEditCallback {
}
