package com.iqiyi.selmeno;

/**
 * Adds nothing to ActivityHolder; its type names the activity stage ActivityEventRouter posts.
 */
public class DelayedTaskC30 extends ActivityHolder {
}
