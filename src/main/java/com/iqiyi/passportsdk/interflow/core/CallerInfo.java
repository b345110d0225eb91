package com.iqiyi.passportsdk.interflow.core;

/**
 * What the passport knows of an app that asks to log in through this one (interflow): its icon.
 */
public class CallerInfo {
    public String iconUrl;
}
