/*
 * Turns calls on an annotated service interface into HttpRequest objects through a
 * java.lang.reflect proxy, without sending them. invokeApi reads the method's ResponseCode (HTTP
 * method, default 1), MethodDesc (URL) and RequestCode annotations. It then gathers each
 * ParamName-annotated argument, either into a query string when the method is 0 or into a sorted
 * TreeMap otherwise. RequestParams adds signing data, and the caller gets the HttpRequest back to
 * send itself.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.TreeMap;

import org.json.JSONObject;

public class ApiClient2 {
    /**
     * serviceClass must be an interface, as Proxy.newProxyInstance requires. Every call on the
     * proxy goes to invokeApi, and the call's return value is the HttpRequest built there.
     */
    public static Object createProxy(Class serviceClass) {
        return Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class[]{serviceClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                return invokeApi(method, args);
            }
        });
    }

    private static Object invokeApi(Method method, Object[] actualParams) {
        StringBuilder qs = new StringBuilder();

        Annotation[] annotations = method.getAnnotations();
        // Without a ResponseCode annotation the method stays 1, which takes the parameter-map
        // branch; without MethodDesc the url stays null and is passed on as such.
        int httpMethod = 1;
        String url = null;
        int requestCode = 0;
        for (Annotation ann : annotations) {
            if (ann instanceof ResponseCode) {
                ResponseCode rc = (ResponseCode) ann;
                httpMethod = rc.priority();
            } else if (ann instanceof MethodDesc) {
                MethodDesc md = (MethodDesc) ann;
                url = md.description();
            } else if (ann instanceof RequestCode) {
                RequestCode as = (RequestCode) ann;
                requestCode = as.code();
            }
        }

        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        int argCount = paramAnnotations.length;
        TreeMap<String, String> params = null;
        boolean hasAnnotation = false;
        // For a method without parameters the annotation array is empty, so actualParams, which is
        // then null, is never indexed. Arguments without ParamName are skipped, and a null
        // argument becomes an empty value. Example with method 0 and arguments uid=5, name=null:
        // qs becomes "uid=5&name=&".
        for (int i = 0; i < argCount; i++) {
            Annotation[] anns = paramAnnotations[i];
            for (Annotation ann : anns) {
                if (ann instanceof ParamName) {
                    ParamName paramName = (ParamName) ann;
                    String value = "";
                    if (actualParams[i] != null) {
                        value = actualParams[i].toString();
                    }
                    if (httpMethod == 0) {
                        // 拼接url
                        qs.append(paramName.name());
                        qs.append("=");
                        qs.append(value);
                        qs.append("&");
                    } else {
                        // 加到参数表
                        if (params == null) {
                            params = new TreeMap<>();
                        }
                        // The TreeMap keeps keys sorted by name; when two parameters share a name,
                        // only the later value is kept.
                        params.put(paramName.name(), value);
                    }
                    hasAnnotation = true;
                }
            }
        }

        // Every request built here expects a JSONObject response and has caching switched on.
        HttpRequest request = HttpRequest.create(JSONObject.class)
                .setMethod(httpMethod).setShouldCache();
        // With no ParamName arguments, method 0 only signs the bare url, and any other method
        // sends a new map that holds only what putSignedParams adds.
        if (!hasAnnotation) {
            if (httpMethod == 0) {
                return request.setUrl(RequestParams.buildSignedUrl(url));
            } else {
                TreeMap<String, String> copy = new TreeMap<>();
                RequestParams.putSignedParams(copy);
                return request.setUrl(url).setParams(copy);
            }
        } else {
            if (httpMethod == 0) {
                String querystring = qs.toString();
                // Drops the trailing separator: "uid=5&name=&" becomes "uid=5&name=" before
                // ScreenshotUtil.appendParam joins it to the url.
                if (!TextUtils.isEmpty(querystring)) {
                    url = ScreenshotUtil.appendParam(url, querystring.substring(0, querystring.length() - 1));
                }
                return request.setUrl(RequestParams.buildSignedUrl(url));
            } else {
                // 根据请求的code分类
                if (requestCode == 1) {
                    RequestParams.copyEntries(params, PassportManager2.getSettings().getCommonParams());
                    RequestParams.putSignedParams(params);
                } else if (requestCode == 2) {
                    RequestParams.putSignedParamsAlt(params);
                } else {
                    RequestParams.putSignedParams(params);
                }
                return request.setUrl(url).setParams(params);
            }
        }
    }
}
