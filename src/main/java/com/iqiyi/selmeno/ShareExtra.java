/*
 * Marker interface with no methods; ShareActivity keeps a field of this type.
 */
package com.iqiyi.selmeno;

public interface ShareExtra {
}
