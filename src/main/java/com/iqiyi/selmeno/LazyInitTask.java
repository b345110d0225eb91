package com.iqiyi.selmeno;

/**
 * Work put off from the start until the passport is first needed.
 */
public abstract class LazyInitTask {

    public abstract void performInit();
}
