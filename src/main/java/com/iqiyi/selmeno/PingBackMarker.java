/*
 * Empty class; declares no fields, methods or behavior.
 */
package com.iqiyi.selmeno;

public class PingBackMarker {
}
