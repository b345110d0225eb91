/*
 * Adds nothing to ActivityHolder; it only gives the holder a distinct type.
 */
package com.iqiyi.selmeno;

public class MainStep5 extends ActivityHolder {
}
