/*
 * Reads MediaPlayer metadata through reflection. enableMetadata looks up getMetadata by name,
 * invokes it on a player and keeps the result in one static field shared by every caller.
 * hasMetadata and getBooleanMetadata then find has or getBoolean on that object's class and call
 * them with an int key. Call enableMetadata first and check isMetadataAvailable, since both
 * lookups call getClass on the stored object.
 */
package com.iqiyi.selmeno;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 由于不是android sdk的公开接口，因此使用需小心
 */
public class MediaPlayerMetadataHelper {
    /**
     * Holds the result of the most recent enableMetadata call, whichever player it came from; it
     * is null after any failure.
     */
    static Object metadataObject;

    public static void enableMetadata(MediaPlayer player) {
        Method method = findGetMetadataMethod();
        if (method == null) {
            metadataObject = null;
            return;
        }
        method.setAccessible(true);

        try {
            // Both boolean arguments are passed as false; a null return also makes
            // isMetadataAvailable report false.
            metadataObject = method.invoke(player, false, false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            metadataObject = null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            metadataObject = null;
        }
    }

    public static boolean isMetadataAvailable() {
        return metadataObject!=null;
    }

    public static boolean hasMetadata(int key) {
        Method method = findHasMethod(metadataObject.getClass());
        try {
            return (boolean) method.invoke(metadataObject, key);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean getBooleanMetadata(int key) {
        Method method = findGetBooleanMethod(metadataObject.getClass());
        try {
            return (boolean) method.invoke(metadataObject, key);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    static Method findGetBooleanMethod(Class cls) {
        Method[] methods = cls.getDeclaredMethods();
        // Matches by name only and returns the first hit, so with overloads the pick depends on
        // getDeclaredMethods order, which Java leaves unspecified.
        for (Method m : methods) {
            if (TextUtils.equals(m.getName(), "getBoolean")) return m;
        }
        return null;
    }

    static Method findHasMethod(Class cls) {
        Method[] methods = cls.getDeclaredMethods();
        for (Method m : methods) {
            if (TextUtils.equals(m.getName(), "has")) return m;
        }
        return null;
    }

    static Method findGetMetadataMethod() {
        Method[] methods = android.media.MediaPlayer.class.getDeclaredMethods();
        for (Method m : methods) {
            if (TextUtils.equals(m.getName(), "getMetadata")) return m;
        }
        return null;
    }


}
