/*
 * Stand-in for the maker's host base library (org.velreren.basecore.io; no file of it in the tree,
 * not served by any registry): only the members the app calls.
 */
package org.velreren.basecore.io;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

public final class FileUtils {
    private static final String ONLY_SIGN_FILE = "only_sign";

    private FileUtils() {
    }

    /** The install's one-time sign ("isnew") from the app's files folder; null before it is stored. */
    public static HashMap<String, String> getOnlySign(Context context) {
        File file = new File(context.getFilesDir(), ONLY_SIGN_FILE);
        if (!file.exists()) {
            return null;
        }
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        HashMap<String, String> signs = new HashMap<>();
        for (String name : properties.stringPropertyNames()) {
            signs.put(name, properties.getProperty(name));
        }
        return signs;
    }

    public static void storeOnlySign2File(Context context, String isNew) {
        Properties properties = new Properties();
        properties.setProperty("isnew", isNew);
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), ONLY_SIGN_FILE))) {
            properties.store(out, null);
        } catch (IOException e) {
            // the sign is asked for again next time
        }
    }
}
