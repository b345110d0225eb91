/*
 * Exposes named preference sets to other processes as a ContentProvider, with the target encoded
 * in the URI path as /name/type/key. SpFactory maps the name to a handler. getType reads a value
 * and returns it as text, insert and update store the ContentValues entry "value", and delete
 * removes one key or clears a set. query returns no cursor, and the int results are always 0.
 */
package com.iqiyi.spkit;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.iqiyi.selmeno.SharedPrefsPageBase;
import com.iqiyi.selmeno.SpFactory;

public class SPKitProvider extends ContentProvider {

    @Nullable
    @Override
    public String getType(Uri uri) {
        // Example: the path "/prefs/string/token" splits into ["", "prefs", "string", "token"],
        // length 4, while "/prefs/string" gives length 3 with no key and returns "" here.
        String[] patch = uri.getPath().split("/");
        if(patch.length==3){
            return "";
        }

        String name = patch[1];
        String type = patch[2];
        String key = patch[3];

        SharedPrefsPageBase pageBase = SpFactory.createSpHandler(getContext(), name);
        if(pageBase!=null) {
            boolean exits = pageBase.contains(key);
            // The contains query is answered before the existence check, is matched
            // case-sensitively, and returns "true" or "false".
            if (type.equals("contains")) {
                return "" + exits;
            }
            // An absent key, or a type not matched below, gives "", which callers cannot tell
            // apart from an empty stored string.
            if (!exits) {
                return "";
            }
            switch (type.toLowerCase()) {
                case "string":
                    return pageBase.getString(key);
                case "long":
                    return "" + pageBase.getLong(key);
                case "int":
                    return "" + pageBase.getInt(key);
                case "boolean":
                    return "" + pageBase.getBoolean(key, false);
            }
        }

        return "";
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] patch = uri.getPath().split("/");
        if(patch.length==3){
            return null;
        }

        String name = patch[1];
        String type = patch[2];
        String key = patch[3];

        SharedPrefsPageBase handler = SpFactory.createSpHandler(getContext(), name);
        if(handler!=null) {
            // A missing or null "value" entry leaves the store untouched.
            Object value = values.get("value");
            if(value != null) {
                handler.putValue(key, value);
            }
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] patch = uri.getPath().split("/");
        // "/name/clean" has no key and clears the whole set
        if(patch.length==3 && !patch[2].equals("clean")){
            return 0;
        }

        String name = patch[1];
        String type = patch[2];
        // The key is null only for "/name/clean", and that branch never reads it.
        String key = patch.length > 3 ? patch[3] : null;

        SharedPrefsPageBase pageBase = SpFactory.createSpHandler(getContext(), name);
        if(pageBase!=null) {
            if(type.equals("clean")) {
                pageBase.clear();
                return 0;
            }else {
                boolean exits = pageBase.contains(key);
                if (exits) {
                    pageBase.remove(key);
                }
            }
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        this.insert(uri, values);
        return 0;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

}
