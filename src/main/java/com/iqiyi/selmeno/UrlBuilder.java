/*
 * Builds a Uri from an action, a raw query string and the public fields of a request object, using
 * reflection to read each field that is not marked QueryIgnore.
 */
package com.iqiyi.selmeno;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {
    /**
     * 生成url，将request的公共字段拼接为参数
     */
    public static Uri buildUrl(String action, Object request, String params) {
        // Example: action "a", params "x=1" and a request with public fields id = 5 and name =
        // null give a?x=1&id=5&. Null fields are skipped, and values are appended without URL
        // encoding.
        final StringBuilder builder = new StringBuilder(action);
        builder.append("?");
        if (!TextUtils.isEmpty(params)) {
            builder.append(params);
        }
        // The separator is added even with no params, so the query can begin with & and always
        // ends with one.
        builder.append("&");

        collectFields(request, new FieldVisitor() {
            @Override
            public void visit(String key, Object value) {
                if (value == null) {
                    return;
                }
                String pair = String.format("%s=%s", key, String.valueOf(value));
                builder.append(pair).append("&");
            }
        });
        try {
            return Uri.parse(builder.toString());
        } catch (Exception ignored) {

        }
        // Reached only if Uri.parse throws.
        return null;
    }

    /**
     * Reads public fields, inherited ones included, through getFields. The returned map is never
     * filled, so results reach the caller only through the visitor; a null bean throws
     * NullPointerException.
     */
    public static Map<String, String> collectFields(Object bean, FieldVisitor onGetFiled) {
        HashMap<String, String> map = new HashMap<>();
        Field[] fields = bean.getClass().getFields();

        for (int i = 0; i < fields.length; i++) {

            Field reqField = fields[i];
            String name = reqField.getName();

            try {
                boolean isAccess = reqField.isAccessible();
                reqField.setAccessible(true);
                if (reqField.getAnnotation(QueryIgnore.class) == null) {
                    Object value = reqField.get(bean);

                    if (onGetFiled != null) {
                        onGetFiled.visit(name, value);
                    }
                    fields[i].setAccessible(isAccess);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    interface FieldVisitor {
        void visit(String key, Object value);

    }

    /**
     * Runtime retention lets collectFields see the annotation through reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public static @interface QueryIgnore {
    }
}
