package com.iqiyi.selmeno;

/**
 * The listener JSAppLike registers third, between the main module and the services. Nothing in
 * the program gives it work of its own, so it keeps BaseLifecycle's hooks.
 */
public class ArjAppLike extends BaseLifecycle {
}
