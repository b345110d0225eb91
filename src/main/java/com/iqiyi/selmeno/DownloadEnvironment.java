package com.iqiyi.selmeno;

import android.content.Context;

import java.io.File;

/**
 * Where the download core keeps its files: "download" in the app's files directory.
 */
public class DownloadEnvironment {
    private static File downloadDir;

    public static void init(Context context) {
        downloadDir = new File(context.getFilesDir(), "download");
        downloadDir.mkdirs();
    }

    public static File getDownloadDir() {
        return downloadDir;
    }
}
