/*
 * Wraps a class and an optional target object to look up and call methods reflectively. wrap and
 * forName create the wrapper, and method builds a MethodInvoker that searches the class and its
 * superclasses for a declared method and makes it accessible. invoke then calls that method on the
 * target. Failures are printed and turned into null results instead of thrown, and forName falls
 * back to primitive type names.
 */
package com.iqiyi.selmeno;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * 反射
 */

final
public class Reflector {
    /**
     * Null when wrap(Object) was given null; then newInstance and method lookups produce null.
     */
    Class<?> clazz;
    Object target;

    Reflector(Class<?> clazz, Object target) {
        this.clazz = clazz;
        this.target = target;
    }

    /**
     * 根据class的完整名称查找类
     */
    public static Reflector forName(String className) {
        return forName(className, null);
    }

    /**
     * 根据类名查找
     */
    public static Reflector forName(String className, ClassLoader classLoader) {
        Reflector wrapper;
        try {
            Class<?> cls;
            // With a loader the class is also initialized; without one, Class.forName uses the
            // caller's loader.
            if (classLoader != null)
                cls = Class.forName(className, true, classLoader);
            else
                cls = Class.forName(className);
            wrapper = Reflector.wrap(cls);
        } catch (ClassNotFoundException e) {
            // 还有可能是基本类型int等
            wrapper = primitiveClass(className);
        }
        return wrapper;
    }

    /**
     * 构造 基本类型  int.class  这类
     */
    private static Reflector primitiveClass(String name) {
        // Matches names such as "int" or "boolean"; any other unknown name yields null, so forName
        // can return null.
        for (Class<?> c : new Class<?>[]{boolean.class, byte.class, char.class,
                short.class, int.class, long.class, float.class, double.class}) {
            if (c.getName().equals(name)) {
                return Reflector.wrap(c);
            }
        }
        return null;
    }

    /**
     * 根据对象
     */
    public static Reflector wrap(Object target) {
        // Records the runtime class of the object, not its declared type.
        return new Reflector(target != null ? target.getClass() : null, target);
    }

    /**
     * 根据类型
     */
    public static Reflector wrap(Class<?> cls) {
        return new Reflector(cls, null);
    }

    public Class<?> getWrappedClass() {
        return clazz;
    }

    /**
     * 查找方法
     */
    public MethodInvoker method(String name, Class<?>... paramTypes) {
        return new MethodInvoker(name, paramTypes);
    }

    public Object newInstance() {

        Object instance = null;
        try {
            // Needs an accessible no-argument constructor; any failure gives null.
            instance = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }


    abstract
    class ReflectMember<T extends Member> {

        /**
         * Null when the lookup failed, which makes isAvailable false.
         */
        T member;

        ReflectMember(String name, Class<?>... paramTypes) {
            try {
                member = findMember(name, paramTypes);
                if (member != null) {
                    AccessibleObject accessibleObject = (AccessibleObject) member;
                    if (!accessibleObject.isAccessible()) {
                        // Made accessible so that private methods can be called too.
                        accessibleObject.setAccessible(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public T getMember() {
            return member;
        }

        public boolean isAvailable() {
            // Instance members need a target; static members work with a null target.
            return member != null && (target != null || Modifier.isStatic(member.getModifiers()));
        }

        abstract T findMember(String name, Class<?>... paramTypes) throws Exception;
    }


    final
    public class MethodInvoker extends ReflectMember {

        @Override
        public boolean isAvailable() {
            return super.isAvailable();
        }

        @Override
        Member findMember(String name, Class[] paramTypes) throws Exception {
            return findMethod(name, paramTypes);
        }

        MethodInvoker(String name, Class<?>... paramTypes) {
            super(name, paramTypes);
        }


        Method findMethod(String name, Class<?>... paramTypes) throws Exception {
            // Walks up the superclasses because getDeclaredMethod only sees one class; the first
            // match wins, so a subclass declaration hides the parent's.
            Class<?> cls = clazz;
            while (cls != null) {
                try {
                    return cls.getDeclaredMethod(name, paramTypes);
                } catch (NoSuchMethodException e) {
                    cls = cls.getSuperclass();
                }
            }
            // This exception is caught by the ReflectMember constructor, which leaves member null.
            throw new NoSuchMethodException("Method " + name + " with parameters " + Arrays.asList(paramTypes) + " not found in " + clazz);
        }


        public Object invoke(Object... args) {
            Object result = null;
            // An unavailable member returns null without a call, the same result as a call that
            // throws or returns null.
            if (isAvailable()) {
                try {
                    result = ((Method) member).invoke(target, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }
}
