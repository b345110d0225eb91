/*
 * Singleton mapping non-zero view types to PushMessage2 configs, plus one current config kept
 * apart from that map.
 */
package com.iqiyi.selmeno;

import java.util.HashMap;
import java.util.Map;

public class ViewTypeRegistry {
    Map<Integer, PushMessage2> typeMap = new HashMap<>();

    private static volatile ViewTypeRegistry instance;

    public static ViewTypeRegistry getInstance() {
        if (instance == null) {
            synchronized (ViewTypeRegistry.class) {
                if (instance == null) {
                    instance = new ViewTypeRegistry();
                }
            }
        }
        return instance;
    }

    private ViewTypeRegistry() {
    }

    /**
     * Zero is rejected as a view type; registering a type that already exists replaces its config.
     */
    public void register(int viewType, PushMessage2 config) {
        if (viewType == 0) {
            throw new IllegalArgumentException("please set right viewType value");
        }
        typeMap.put(viewType, config);
    }

    PushMessage2 current;
    /**
     * Stamps the view type onto the config and makes it current without adding it to typeMap; a
     * null config throws NullPointerException.
     */
    public void setCurrent(int viewType, PushMessage2 config) {
        if (viewType == 0) {
            throw new IllegalArgumentException("please set right viewType value");
        }
        config.setViewType(viewType);
        current = config;
    }

    /**
     * Returns null for a type that was never registered.
     */
    public PushMessage2 getHandler(int viewType) {
        return typeMap.get(viewType);
    }

    public PushMessage2 getCurrent(){
        return current;
    }

}
