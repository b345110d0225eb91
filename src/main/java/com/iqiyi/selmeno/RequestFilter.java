/*
 * Declares no methods, so it serves only as a type marker.
 */
package com.iqiyi.selmeno;

public interface RequestFilter {
}
