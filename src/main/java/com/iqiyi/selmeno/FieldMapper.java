/*
 * Converts an object's public fields, including inherited public ones, into a string map keyed by
 * lower-cased field name. toMap delegates to toFlatMapExpanded, which stores each value as
 * String.valueOf. toFlatMap delegates to toMapExpanded, which instead spreads the entries of a
 * Map-valued field into the result under their own keys. Both pass ignoreError=true, so null
 * fields are kept as the string "null"; with false, null fields and null map values are skipped.
 */
package com.iqiyi.selmeno;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 字段导入器
 *
 */
public class FieldMapper {


    /**
     * A Map-valued field becomes a single entry holding the map's toString.
     */
    public static Map<String, String> toMap(Object object) {
        return toFlatMapExpanded(object, true);
    }


    public static Map<String, String> toFlatMap(Object object) {
        return toMapExpanded(object, true);
    }

    public static Map<String, String> toMapExpanded(Object object, boolean ignoreError){

        Map<String, String> params = new HashMap<String, String>();

        // Only public fields are read; a null object makes getClass throw NullPointerException
        // before any work.
        Field fields[] = object.getClass().getFields();
        for (int i = 0, fieldsLen = fields.length; i < fieldsLen; i++) {

            String key = fields[i].getName().toLowerCase();

            try {
                boolean accessible = fields[i].isAccessible();
                fields[i].setAccessible(true);
                Object value = fields[i].get(object);

                // With ignoreError true every field passes, and a null value is stored as the
                // string "null".
                if (ignoreError || value != null) {
                    if (value != null && value instanceof Map) {

                        // If iterating the map throws, the sub-entries already copied stay in
                        // params, and the whole map's toString is also stored under the field key.
                        try {
                            Map valueMap = (Map) value;
                            for (Object entry : valueMap.entrySet()) {
                                if (entry != null && entry instanceof Map.Entry) {
                                    Object subKey = ((Map.Entry) entry).getKey();
                                    Object subValue = ((Map.Entry) entry).getValue();

                                    if (!ignoreError && subValue == null) continue;

                                    // Sub-keys are neither lower-cased nor prefixed, so they can
                                    // collide with field names or with keys from another Map
                                    // field, and whichever is put last wins. A null key becomes
                                    // "null".
                                    params.put(String.valueOf(subKey), String.valueOf(subValue));

                                }
                            }
                        } catch (Exception e) {
                            params.put(key, String.valueOf(value));
                        }


                    } else {

                        params.put(key, String.valueOf(value));
                    }
                }

                fields[i].setAccessible(accessible);
            } catch (IllegalArgumentException e) {
                // An access or argument error skips only this field; the loop goes on with the
                // rest.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        return params;
    }

    /**
     * Same field walk as toMapExpanded, but without expanding maps: each kept field maps to
     * String.valueOf of its value.
     */
    public static Map<String, String> toFlatMapExpanded(Object object, boolean ignoreError){

        Map<String, String> params = new HashMap<String, String>();

        Field fields[] = object.getClass().getFields();
        for (int i = 0, fieldsLen = fields.length; i < fieldsLen; i++) {

            String key = fields[i].getName().toLowerCase();

            try {
                boolean accessible = fields[i].isAccessible();
                fields[i].setAccessible(true);
                Object value = fields[i].get(object);

                if (ignoreError || value != null) {

                    params.put(key, String.valueOf(value));
                }

                fields[i].setAccessible(accessible);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        return params;
    }
}
