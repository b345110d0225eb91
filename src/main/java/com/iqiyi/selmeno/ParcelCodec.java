/*
 * Writes and reads payload objects in a Parcel, and carries message content through a Bundle. Each
 * payload is framed as an int flag (0 for null, 1 otherwise), then the adapter's class name, then
 * whatever that adapter encodes. Reading looks the adapter up by that name and falls back to
 * ParcelValueAdapter, so writer and reader must share the same adapter classes. Arrays carry a
 * length prefix, with -1 for null. putContent/getContent split an MQContent into its binder,
 * stored under its own key, and the rest of the object, marshalled into a byte array.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.MQBinderContext;
import com.iqiyi.apmq.anno.PayloadAdapter;
import com.iqiyi.apmq.codec.MQContentAdapter;
import com.iqiyi.news.mq.msg.MQContent;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;

public final class ParcelCodec {

    /**
     * Reads the flag written by writePayload; any non-zero value means an adapter name and encoded
     * data follow.
     */
    public static Object readPayload(Parcel in) {
        int isNotNull = in.readInt();
        if (isNotNull == 0) {
        	return null;
        } else {
            return findDecoder(in).decode(in);
        }
    }


    /**
     * For a non-null object, the adapter comes from a PayloadAdapter annotation on the object's
     * runtime class, if one is present.
     */
    public static void writePayload(Parcel dest, Object object) {
        if (object != null) {
            writePayload(dest, object, object.getClass());
        } else {
            // The cast selects the annotation overload; with a null object only the 0 flag is
            // written.
            writePayload(dest, object, (PayloadAdapter) null);
        }
    }

    public static void writePayload(Parcel dest, Object object, AnnotatedElement element) {
        PayloadAdapter annotation = element != null ? element.getAnnotation(PayloadAdapter.class) : null;
        writePayload(dest, object, annotation);
    }

    public static void writePayload(Parcel dest, Object object, PayloadAdapter annotation) {
        if (object == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            MQContentAdapter adapter = findAdapter(annotation);
            // 再写入adapter的名字
            dest.writeString(adapter.getClass().getName());
            adapter.encode(dest, object);
        }
    }


    public static Object[] readPayloadArray(Parcel in) {
        // writePayloadArray writes -1 for a null array; any negative size returns null.
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Object[] array = new Object[size];
        for (int i = 0; i < size; i++) {
            array[i] = readPayload(in);
        }
        return array;
    }


    /**
     * annos needs at least array.length entries; a null entry means the default adapter is used
     * for that element.
     */
    public static void writePayloadArray(Parcel dest, Object[] array, PayloadAdapter[] annos) {
        if (array == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(array.length);
        for (int i = 0; i < array.length; i++) {
            writePayload(dest, array[i], annos[i]);
        }
    }

    /**
     * 首先读出adapter的名字，然后去查找对应的adapter
     */
    @NonNull
    private static MQContentAdapter findDecoder(Parcel data) {
        // The class is loaded without being initialized. A name that is missing, is not an
        // MQContentAdapter subtype, or cannot be instantiated falls back to ParcelValueAdapter.
        String adapterName = data.readString();
        MQContentAdapter adapter = null;
        if (adapterName != null) {
            try {
                Class<?> cls = Class.forName(adapterName, false, ParcelCodec.class.getClassLoader());
                if (MQContentAdapter.class.isAssignableFrom(cls)) {
                    adapter = (MQContentAdapter) Reflector.wrap(cls).newInstance();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return adapter != null ? adapter : ParcelValueAdapter.INSTANCE;
    }

    /**
     * @param anno - the Anno Object provide the Class of MQContentAdapter.
     * find proper MQContentAdapter , if anno null , use default Impl.
     */
    @NonNull
    private static MQContentAdapter findAdapter(PayloadAdapter anno) {
        // Unlike findDecoder, a failed instantiation here throws IllegalStateException instead of
        // falling back.
        MQContentAdapter result = null;
        if (anno != null) {
            result = (MQContentAdapter) Reflector.wrap(anno.value()).newInstance();

            // result is null
            if (result == null) {
                throw new IllegalStateException("new MQContentAdapter instance ERROR!");
            }
        }
		return result != null ? result : ParcelValueAdapter.INSTANCE;
    }

    /**
     * binder单独存入bundle，内容本身序列化后存入bundle
     *
     * @param key 实体内容的key
     * @param backupKey binder的key
     */
    public static void putContent(Bundle bundle, String key, String backupKey, MQContent content) {
        if (content == null) {
            return;
        }
        if (content.binder != null) {
            // content.binder must implement IInterface; its IBinder is stored under backupKey.
            putBinder(bundle, backupKey, ((IInterface) content.binder).asBinder());
        }
        // Cleared before marshalling because Parcel.marshall rejects parcels holding binders; this
        // changes the caller's object.
        content.binder = null;
        putValue(bundle, key, content);
    }

    public static Object getContent(Bundle bundle, String key, String backupKey) {
        MQContent content = (MQContent) getValue(bundle, key); /* 这里只是binder为空 */
        if (content == null) {
            return null;
        }
        content.binder = MQBinderContext.asInterface(getBinder(bundle, backupKey));
        return content;
    }


    @SuppressLint("PrivateApi")
    public static void putBinder(Bundle bundle, String key, IBinder value) {
        if (bundle == null || key == null || value == null) {
            return;
        }
        // replace the Bundle#putBinder for low api
        if (Build.VERSION.SDK_INT >= 18) {
            bundle.putBinder(key, value);
        } else {
            Reflector.wrap(bundle).method("putIBinder", String.class, IBinder.class).invoke(key, value);
        }
    }

    @SuppressLint("PrivateApi")
    public static IBinder getBinder(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return null;
        }
        IBinder iBinder = null;
        // replace the Bundle#getBinder for low api
        if (Build.VERSION.SDK_INT >= 18) {
            iBinder = bundle.getBinder(key);
        } else {
            try {
                // Reflective lookup or call errors are printed, and null is returned.
                Method getBundleMethod = Bundle.class.getDeclaredMethod("getIBinder", String.class);
                iBinder = (IBinder) getBundleMethod.invoke(bundle, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iBinder;
    }


    public static void putValue(Bundle bundle, String key, Object object) {
        byte[] bytes; /* raw bytes */
        // The obtained parcel is recycled in finally even if writeValue throws.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeValue(object);
            bytes = parcel.marshall();
        } finally {
            parcel.recycle();
        }
        // The bytes follow Parcel's in-memory format and are meant to be read back with getValue
        // on the same platform.
        bundle.putByteArray(key, bytes);
    }

    public static Object getValue(Bundle bundle, String key) {
        Object object = null;
        byte[] bytes = bundle.getByteArray(key); /* raw bytes */
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it must be rewound to 0 before
            // readValue.
            parcel.setDataPosition(0);
            object = parcel.readValue(ParcelCodec.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
        return object;
    }

}
