/*
 * Serializes DataSource2 values as their toString text and reads them back with valueOf. A round
 * trip therefore works only while toString returns the constant's name.
 */
package com.iqiyi.selmeno;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SourceTypeAdapter implements JsonDeserializer<DataSource2>, JsonSerializer<DataSource2> {

    @Override
    public DataSource2 deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeSource(json,typeOfT,context);
    }

    @Override
    public JsonElement serialize(DataSource2 src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeSource(src,typeOfSrc,context);
    }

    public DataSource2 deserializeSource(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A string that names no constant makes valueOf throw IllegalArgumentException, and an
        // element that is not a primitive makes getAsString throw.
        return DataSource2.valueOf(json.getAsString());
    }

    public JsonElement serializeSource(DataSource2 src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }
}
