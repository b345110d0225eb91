/*
 * Class-keyed parser lookup that starts with string and JSON parsers; create() builds a fresh
 * registry on each call.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ParserRegistry extends ParserProvider {
    private Map<Class<?>, Parser<?>> parsers = new ConcurrentHashMap<>();

    private ParserRegistry() {
        parsers.put(String.class, new PlainStringParser());
        // Object results are also decoded as plain strings.
        parsers.put(Object.class, new PlainStringParser());
        parsers.put(JSONObject.class, new JsonObjectParser());
    }

    public static ParserRegistry create() {
        return new ParserRegistry();
    }

    @Override
    public <T> Parser<T> getParser(@NonNull Class<T> clazz) {
        // Returns null for classes not registered in the constructor; the unchecked cast relies on
        // each key matching its parser's type.
        return (Parser<T>) parsers.get(clazz);
    }
}
