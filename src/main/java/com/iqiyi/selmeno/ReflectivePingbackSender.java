/*
 * Pingback sender whose toParams turns a parameter object into a string map by reading its public
 * fields through reflection.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.selmeno.pingback.params.BasePbParam;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ReflectivePingbackSender extends BasePingbackSender {

    public ReflectivePingbackSender(Context context, String appKey, PingBackQueue queue) {
        super(context, appKey, queue);
    }

    @Override
    public void sendParam(BasePbParam pbParam) {
        super.sendParam(pbParam);
    }

    @Override
    public Map<String, String> toParams(BasePbParam pbParam) {
        return reflectToMap(pbParam);
    }

    protected Map<String, String> reflectToMap(Object pbParam) {
        Map<String, String> params = new HashMap<>();
        // getFields returns only public fields, inherited ones included, in no guaranteed order;
        // on equal keys the field read later wins.
        Field[] fields = pbParam.getClass().getFields();
        for (int i = 0, fieldsLength = fields.length; i < fieldsLength; i++) {
            // Keys are lowercased field names, so a field rPage holding home becomes rpage=home.
            String name = fields[i].getName().toLowerCase();
            try {
                boolean accessible = fields[i].isAccessible();
                fields[i].setAccessible(true);
                Object o = fields[i].get(pbParam);
                // Null fields are skipped. A Map field is merged in under its own keys rather than
                // the field name, and anything else is stored as its toString.
                if (o != null) {
                    if (o instanceof Map) {
                        try {
                            Map m = (Map) o;
                            params.putAll(m);
                        } catch (Exception e) {
                            params.put(name, o.toString());
                        }
                    } else {
                        params.put(name, o.toString());
                    }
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
