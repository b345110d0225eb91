/*
 * Gives Gson custom adapters for two cache types: ApiResult values go through the nested
 * ResultAdapter and CacheEntry values through CacheEntryAdapter, and both share the Gson that
 * asked for them. A result is stored as an object whose response body is itself a JSON string,
 * written next to the response type's class name. Reading rebuilds a successful Retrofit response
 * from that string and class. For any other type the factory returns null, so Gson keeps looking
 * for another adapter.
 */
package com.iqiyi.selmeno;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import retrofit2.Response;

public class CacheAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // Matching is on the raw class, so every parameterization of ApiResult or CacheEntry gets
        // the same adapter.
        if (typeToken.getRawType() == ApiResult.class) {
            return (TypeAdapter<T>) new ResultAdapter(gson);
        }
        if (typeToken.getRawType() == CacheEntry.class) {
            return (TypeAdapter<T>) new CacheEntryAdapter(gson);
        }
        return null;
    }

    class ResultAdapter extends TypeAdapter<ApiResult> {
        Gson gson;

        public ResultAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, ApiResult apiResult) throws IOException {
            writeResult(jsonWriter, apiResult);
        }

        /**
         * The response must be non-null, so only success results can be written. The HTTP message
         * is replaced with a fixed "from_cache" marker. The type is cast to Class, so it must be a
         * plain class rather than a parameterized type.
         */
        public void writeResult(JsonWriter writer, ApiResult result) throws IOException {
            Response response = result.getResponse();
            writer.beginObject();
            writer.name("response");
            writer.beginObject();
            writer.name("body").value(JsonUtil2.toJsonString(response.body()));
            writer.name("code").value(response.code());
            writer.name("message").value("from_cache");
            writer.endObject();
            writer.name("error").value(gson.toJson(result.getError()));
            writer.name("responseType").value(((Class) result.getType()).getName());
            writer.endObject();
        }

        @Override
        public ApiResult read(JsonReader jsonReader) throws IOException {
            return readResult(jsonReader);
        }

        /**
         * The stored error text is parsed but not kept, and the stored code and message are
         * dropped, so each read yields a success result built with Response.success, which
         * Retrofit gives code 200.
         */
        public ApiResult readResult(JsonReader reader) throws IOException {
            String body = "";
            reader.beginObject();
            Class responseClass = null;
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "response":
                        body = readBody(reader);
                        break;
                    case "error":
                        gson.fromJson(reader.nextString(), Throwable.class);
                        break;
                    case "responseType":
                        try {
                            // If the class cannot be loaded, the trace is printed and
                            // responseClass stays null, so null is passed as the target class when
                            // the body is parsed.
                            responseClass = Class.forName(reader.nextString());
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            // Every quoted "dataClass" key in the body is renamed to "dataClass_" before parsing,
            // so a stored {"dataClass":...} member is matched against a dataClass_ name.
            ApiResult result = ApiResult.success(Response.success(JsonUtil2.parseObject(body.replaceAll("\"dataClass\"", "\"dataClass_\""), responseClass)), responseClass);
            reader.endObject();
            return result;
        }

        /**
         * Consumes the nested response object and returns only its body string; the code and
         * message values are read just to move the reader past them.
         */
        private String readBody(JsonReader reader) throws IOException {
            String body = "";
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "body":
                        body = reader.nextString();
                        break;
                    case "code":
                        reader.nextInt();
                        break;
                    case "message":
                        reader.nextString();
                        break;
                }
            }
            reader.endObject();
            return body;
        }
    }
}
