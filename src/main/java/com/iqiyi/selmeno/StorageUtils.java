package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where files go on external storage: the shared public folders, or the app's own folders.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The shared public folder of that type (e.g. Download), created if missing. */
    public static File getPublicDir(Context context, String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The app's own external folder of that type, or its internal files folder without one. */
    public static File getStorageDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
