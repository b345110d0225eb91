package com.iqiyi.selmeno;

/**
 * Options a loader is created with; the loaders of this build read none.
 */
public class LoadOptions {
}
