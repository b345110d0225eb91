/*
 * Adds nothing to ActivityHolder; it exists only as a separate subtype.
 */
package com.iqiyi.selmeno;

public class StartupStep6 extends ActivityHolder {
}
