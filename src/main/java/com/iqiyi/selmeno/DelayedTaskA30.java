package com.iqiyi.selmeno;

/**
 * Adds nothing to ActivityHolder; its type names the activity stage ActivityEventRouter posts.
 */
public class DelayedTaskA30 extends ActivityHolder {
}
