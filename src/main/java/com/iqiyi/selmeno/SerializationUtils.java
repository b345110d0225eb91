package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>Converts objects to and from byte arrays using Java serialization.</p>
 */
class SerializationUtils {

    /**
     * <p>Deserializes an object from the given bytes.</p>
     *
     * @return the object, or null if deserialization fails
     */
    @Nullable
    static <T extends Serializable> T deserialize(byte[] bytes) {
        // Any failure, including bad bytes or an unknown class, is logged and yields null.
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream is = null;
        T obj = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            is = new ObjectInputStream(byteArrayInputStream);
            // Unchecked cast: a type mismatch is not caught here but where the caller uses T.
            obj = (T) is.readObject();
            is.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
            PingbackLogger.debug("byteArray2Object", e);
        } finally {
            // Closing again after a successful close has no effect for these streams.
            closeQuietly(byteArrayInputStream);
            closeQuietly(is);
        }
        return obj;
    }

    /**
     * <p>Serializes an object to a byte array.</p>
     *
     * @param obj The object to serialize
     * @return the bytes, or null if obj is null or serialization fails
     */
    @Nullable
    static byte[] serialize(Serializable obj) {
        // Null input returns null without writing anything.
        if (obj == null) {
            return null;
        }
        ByteArrayOutputStream stringOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            stringOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(stringOutputStream);
            objectOutputStream.writeObject(obj);
            return stringOutputStream.toByteArray();
        } catch (Exception e) {
            PingbackLogger.debug("object2ByteArray", e);
            return null;
        } finally {
            closeQuietly(objectOutputStream);
            closeQuietly(stringOutputStream);
        }
    }

    private static void closeQuietly(@Nullable Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignore) {
            // Suppress IOException
        }
    }
}
