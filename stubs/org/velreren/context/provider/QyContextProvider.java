/*
 * Stand-in for the maker's base-context library provider (org.velreren.context.provider; no file of
 * it in the tree, not served by any registry): the members the app calls. Other processes read the
 * main process's shared ids through it; keys are "common/qyid", "common/qyidv2" and "common/sid".
 */
package org.velreren.context.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.iqiyi.selmeno.QyContext;

public class QyContextProvider extends ContentProvider {
    private static final String METHOD_OBTAIN = "obtain";

    public static Uri buildUri(Context context, String key) {
        return Uri.parse("content://" + context.getPackageName() + ".qycontext/" + key);
    }

    /** The main process's value for key, or null when it has none or can't be reached. */
    public static Object obtain(Context context, String key) {
        try {
            Bundle result = context.getContentResolver().call(buildUri(context, key), METHOD_OBTAIN, key, null);
            return result == null ? null : result.get("value");
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public Bundle call(String method, String key, Bundle extras) {
        if (!METHOD_OBTAIN.equals(method) || key == null) {
            return null;
        }
        String value;
        switch (key) {
            case "common/qyid":
                value = QyContext.getQiyiId(getContext());
                break;
            case "common/qyidv2":
                value = QyContext.getQiyiIdV2(getContext());
                break;
            case "common/sid":
                value = QyContext.getSid();
                break;
            default:
                return null;
        }
        Bundle result = new Bundle();
        result.putString("value", value);
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
