/*
 * Helpers for random sampling and for turning objects into JSON with one shared Gson.
 */
package com.iqiyi.selmeno;

import com.google.gson.Gson;

import java.util.Random;

public final class SampleJsonUtils {

    private static final Gson gson = new Gson();

    public static boolean shouldSample(int fenzi, int fenmu) {
        // Returns true with chance fenzi/fenmu: for 10 and 100, nextInt(100) must fall below 10.
        // Equal values, including 0 and 0, always pass without calling nextInt.
        if (fenmu < 0 || fenmu < fenzi || fenzi < 0) {
            return false;
        }
        if (fenzi == fenmu) {
            return true;
        }
        return new Random().nextInt(fenmu) < fenzi;
    }

    public static String toJson(Object object) {
        if (object == null) {
            return "";
        }

        if (gson == null) {
            return "";
        }

        try {
            return gson.toJson(object);
        } catch (Exception ex) {
            // Serialization errors are rethrown when Logger.isDebug() is true and become an empty
            // string otherwise.
            if (Logger.isDebug()) {
                throw ex;
            }
            return "";
        }
    }
}
