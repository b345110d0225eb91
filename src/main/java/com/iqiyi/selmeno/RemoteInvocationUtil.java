/*
 * Helpers for remote instances. createTargetInstance picks and instantiates the concrete class for
 * an InvocationTarget, and resolveTargetClass reads that class from a RemoteType annotation.
 * getDefaultReturnValue supplies what a call returns when no remote object is there.
 */
package com.iqiyi.selmeno;

import com.iqiyi.news.mq.invocation.msg.InvocationTarget;

import java.lang.reflect.Method;

public class RemoteInvocationUtil {

    public static Object getDefaultReturnValue(Method method) {
        // An InvokeError adapter on the method overrides the zero defaults; a new adapter instance
        // is created on every call.
        InvokeErrorAdapter errorAdapter = getErrorAdapter(method);
        if (errorAdapter != null) {
            return errorAdapter.getErrorResult();
        }
        Class<?> rt = method.getReturnType();
        if (rt.isPrimitive()) {
            // a proxy must return the exact wrapper type of a primitive return type
            if (rt == char.class) return (char) 0;
            if (rt == byte.class) return (byte) 0;
            if (rt == short.class) return (short) 0;
            if (rt == int.class) return 0;
            if (rt == long.class) return 0L;
            if (rt == float.class) return 0f;
            if (rt == double.class) return 0d;
            if (rt == boolean.class) {
                return false;
            }
        }
        // void is also primitive but matches none of the checks above, so it falls through to
        // null, as every reference type does.
        return null;
    }

    private static InvokeErrorAdapter getErrorAdapter(Method method) {
        InvokeError errAnn = method.getAnnotation(InvokeError.class);
        if (errAnn != null) {
            final Object obj = Reflector.wrap(errAnn.adapter()).newInstance();
            if (obj == null) {
                throw new IllegalArgumentException("instance InvokeErrorAdapter error");
            }
            return (InvokeErrorAdapter) obj;
        }
        return null;
    }

    public static Object createTargetInstance(InvocationTarget target) {
        // An explicit extraType takes priority; without one, the class comes from the interface's
        // RemoteType annotation.
        final Class<?> subType = target.extraType != null ? target.extraType
                : RemoteInvocationUtil.resolveTargetClass(target.type);
        if (subType == null) {
            return null;
        }
        final Object o;
        final InstanceFactoryRef factoryRef = subType.getAnnotation(InstanceFactoryRef.class);
        // An InstanceFactoryRef on the concrete class hands construction to that factory instead
        // of instantiating the class directly.
        if (factoryRef != null) {
            final Object obj = Reflector.wrap(factoryRef.factory()).newInstance();
            if (obj == null) {
                throw new IllegalStateException("create InstanceFactory error");
            }
            o = ((InstanceFactory) obj).createInstance();
        } else {
            o = Reflector.wrap(subType).newInstance();
        }
        if (o == null) {
            throw new IllegalStateException("new subType instance error");
        }
        return o;
    }

    public static Class<?> resolveTargetClass(Class<?> type) {
        Class<?> wrapped = null;
        // Without a RemoteType annotation the result is null, which makes createTargetInstance
        // return null.
        final RemoteType anno = type.getAnnotation(RemoteType.class);
        if (anno != null) {
            wrapped = anno.type();
            // type given only by name: load it through the provided class loader
            if (Object.class == wrapped && !Object.class.getName().equals(anno.typeName())) {
                final ClassLoaderProvider obj = (ClassLoaderProvider) Reflector.wrap(anno.loaderProvider()).newInstance();
                if (obj == null) {
                    throw new IllegalStateException("ClassLoaderFactory instance error");
                }
                final ClassLoader loader = obj.getClassLoader();
                Reflector ref = Reflector.forName(anno.typeName(), loader);
                if (ref != null) {
                    wrapped = ref.getWrappedClass();
                }
            }
        }
        // If type and typeName are both left at their defaults, or the named class cannot be
        // loaded, the result is Object.class rather than null.
        return wrapped;
    }
}
