/*
 * Immutable image record that can only be built from JSON through ImageItemParser, because the
 * constructor is private; it stores size, id, preview and url but exposes only id and preview.
 */
package com.iqiyi.selmeno;

import org.json.JSONObject;

public class ImageItem {
    private final String id;
    private final int height;
    private final int width;
    private final String url;
    private final String preview;

    private ImageItem(int width, int height, String id, String preview, String url) {
        this.width = width;
        this.height = height;
        this.id = id;
        this.preview = preview;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    static class ImageItemParser{
        static ImageItem parse(JSONObject jsObj){
            // Keys map as w to width, h to height, id to id, p to preview and u to url; a missing
            // number becomes 0 and a missing string becomes an empty string, so absent keys never
            // make parsing fail.
            return new ImageItem(jsObj.optInt("w"),jsObj.optInt("h"),jsObj.optString("id"),jsObj.optString("p"),jsObj.optString("u"));
        }
    }

    public String getPreview() {
        return preview;
    }
}
