/*
 * Converts a reflective Method to and from a Parcel and collects the PayloadAdapter annotation of
 * each parameter. writeMethod writes the declaring class name, the method name, the parameter
 * count and each parameter type name. readMethod must read the same fields in the same order, then
 * resolves them through Reflector.
 */
package com.iqiyi.selmeno;

import android.os.Parcel;

import com.iqiyi.apmq.anno.PayloadAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class MethodParcelUtil {
    public static PayloadAdapter[] getPayloadAdapters(Method method) {
        // The result is indexed by parameter position and holds null where a parameter has no
        // PayloadAdapter; for foo(int a, @PayloadAdapter(...) Bundle b) it is [null, adapter].
        PayloadAdapter[] adapters = new PayloadAdapter[method.getParameterTypes().length];
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < adapters.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a.annotationType() == PayloadAdapter.class) {
                    adapters[i] = (PayloadAdapter) a;
                    // Only the first PayloadAdapter on a parameter is used.
                    break;
                }
            }
        }
        return adapters;
    }

    public static Method readMethod(Parcel data) {
        final String target = data.readString();
        final String name = data.readString();
        final int length = data.readInt();
        Class<?>[] params = new Class[length];
        for (int i = 0; i < params.length; i++) {
            params[i] = Reflector.forName(data.readString()).getWrappedClass();
        }
        Reflector.MethodInvoker mirror = Reflector.forName(target).method(name, params);
        final Method method = (Method) mirror.getMember();
        // Thrown when Reflector finds no method with this name and these parameter types in the
        // named class.
        if(method == null) {
            throw new IllegalStateException("transform method error");
        }
        return method;
    }

    public static void writeMethod(Parcel out, Method method) {
        out.writeString(method.getDeclaringClass().getName());
        out.writeString(method.getName());
        Class<?>[] params = method.getParameterTypes();
        out.writeInt(params.length);
        for (Class<?> p : params) {
            out.writeString(p.getName());
        }
    }
}
