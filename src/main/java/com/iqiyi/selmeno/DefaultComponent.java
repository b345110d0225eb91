/*
 * An empty Marker implementation with no members of its own.
 */
package com.iqiyi.selmeno;

public class DefaultComponent implements Marker {
}
