/*
 * Holds the process-wide receive handlers as an eagerly created static singleton; the constructor
 * registers a DefaultReceiveHandler under key "0".
 */
package com.iqiyi.selmeno;

import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry {
    static final HandlerRegistry instance = new HandlerRegistry();

    public static HandlerRegistry getInstance() {
        return instance;
    }

    Map<String, MessageParser> parsers = new HashMap<>();

    Map<String, ReceiveMessageHandler> handlers = new HashMap<>();

    public HandlerRegistry(){
        handlers.put("0", new DefaultReceiveHandler());
    }


    public ReceiveMessageHandler getHandler(String type) {
        return handlers.get("0");
    }
}
