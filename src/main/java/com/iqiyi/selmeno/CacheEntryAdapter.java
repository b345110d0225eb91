/*
 * Stores a CacheEntry as a flat JSON object. The payload is serialized by the shared Gson into a
 * string, and its class name, expiry flag, lifetime, size and source are written beside it so the
 * payload can be rebuilt by reflection. Reading accepts the fields in any order and keeps those
 * needed for the constructor and setters. It skips the collection and key-map class names and the
 * persist time, so those values are not restored.
 */
package com.iqiyi.selmeno;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class CacheEntryAdapter extends TypeAdapter<CacheEntry> {
    Gson gson;

    public CacheEntryAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, CacheEntry cacheEntry) throws IOException {
        writeEntry(jsonWriter, cacheEntry);
    }

    /**
     * getSource must be non-null here, because its toString is written unconditionally.
     */
    public void writeEntry(JsonWriter writer, CacheEntry cacheEntry) throws IOException {
        writer.beginObject();
        writer.name("data").value(gson.toJson(cacheEntry.getData()));
        writer.name("dataClassName").value(cacheEntry.getDataClassName());
        writer.name("dataCollectionClassName").value(cacheEntry.getDataCollectionClassName());
        writer.name("expirable").value(cacheEntry.isExpirable());
        writer.name("dataKeyMapClassName").value(cacheEntry.getDataKeyMapClassName());
        writer.name("lifeTime").value(cacheEntry.getLifeTime());
        writer.name("sizeOnMb").value(cacheEntry.getSizeOnMb());
        writer.name("timeAtWhichWasPersisted").value(cacheEntry.getTimeAtWhichWasPersisted());
        writer.name("source").value(cacheEntry.getSource().toString());
        writer.endObject();
    }

    @Override
    public CacheEntry read(JsonReader jsonReader) throws IOException {
        return readEntry(jsonReader);
    }

    /**
     * Any field absent from the JSON keeps these defaults: empty strings, zero lifetime and zero
     * size.
     */
    public CacheEntry readEntry(JsonReader reader) throws IOException {
        String dataJson = "";
        String dataClassName = "";
        String expirable = "";
        String sourceName = "";
        long lifeTime = 0;
        float sizeOnMb = 0;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "data":
                    dataJson = reader.nextString();
                    break;
                case "dataClassName":
                    dataClassName = reader.nextString();
                    break;
                case "dataCollectionClassName":
                    reader.skipValue();
                    break;
                case "expirable":
                    expirable = String.valueOf(reader.nextBoolean());
                    break;
                case "dataKeyMapClassName":
                    reader.skipValue();
                    break;
                case "lifeTime":
                    lifeTime = reader.nextLong();
                    break;
                case "sizeOnMb":
                    sizeOnMb = (float) reader.nextLong();
                    break;
                case "timeAtWhichWasPersisted":
                    reader.nextLong();
                    break;
                case "source":
                    sourceName = reader.nextString();
                    break;
            }
        }
        reader.endObject();
        Object data = null;
        try {
            // When the class name is missing or unknown, the exception is printed and data stays
            // null, so the entry is built around a null payload.
            Class aclass = Class.forName(dataClassName);
            data = gson.fromJson(dataJson, aclass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The stored expirable flag becomes the constructor's second argument; when the field is
        // missing, the empty string parses to false.
        boolean eternal = new Boolean(expirable);
        CacheEntry cacheEntry = new CacheEntry<>(data, eternal, lifeTime);
        // An empty or unknown source name makes valueOf throw IllegalArgumentException, which
        // fails the whole read.
        cacheEntry.setSource(DataSource2.valueOf(sourceName));
        cacheEntry.setSizeOnMb(sizeOnMb);
        return cacheEntry;
    }
}
