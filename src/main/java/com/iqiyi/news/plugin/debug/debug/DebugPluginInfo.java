/*
 * Immutable, serializable record naming a debug plugin by label, version and package name; each
 * field is set once in the constructor and never changed.
 */
package com.iqiyi.news.plugin.debug.debug;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class DebugPluginInfo implements Serializable{
    public final String pluginLabel;
    public final String pluginVersion;
    public final String packageName;
    public DebugPluginInfo(String pluginLabel, String pluginVersion, String packageName){
        this.pluginLabel = pluginLabel;
        this.pluginVersion = pluginVersion;
        this.packageName = packageName;
    }
}
