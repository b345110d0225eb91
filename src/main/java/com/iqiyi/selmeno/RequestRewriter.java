/*
 * Lets a download listener change a request just before it reaches the network. The request is
 * wrapped and the listener is asked for a URL. Any query, POST body and header overrides the
 * listener left in the wrapper's maps are then applied, and the rebuilt request is returned.
 */
package com.iqiyi.selmeno;

import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

class RequestRewriter {
    static Request rewriteRequest(Request request, Request3<?> httpRequest) {
        long t = 0;
        if (DebugLog.isDebug) {
            t = System.currentTimeMillis();
        }
        RequestWrapper requestWrapper = new RequestWrapper(request, httpRequest);
        String newUrl = httpRequest.getDownloadListener().rewriteUrl(requestWrapper);
        Request.Builder builder = request.newBuilder();

        //检查query参数是否改变，改变则重新合并query参数
        Map<String, String> queryOverrides = requestWrapper.getQueryParams();
        if (queryOverrides != null && queryOverrides.size() > 0) {
            HttpUrl.Builder urlBuilder;
            if (newUrl.equalsIgnoreCase(requestWrapper.getUrl())) {
                urlBuilder = request.url().newBuilder();
            } else {
                urlBuilder = HttpUrl.parse(newUrl).newBuilder();
            }
            Set<String> set = queryOverrides.keySet();
            for (String key : set) {
                urlBuilder.setQueryParameter(key, queryOverrides.get(key));
            }
            builder.url(urlBuilder.build());
        } else if (!newUrl.equalsIgnoreCase(requestWrapper.getUrl())) {
            builder.url(newUrl);
        }

        //检查参数是否修改,修改则生成新post数据
        int contentLength = -1;
        if (request.method().equals("POST")) {
            Map<String, String> bodyOverrides = requestWrapper.getBody();
            // Original POST params missing from the overrides are merged into the listener's body
            // map itself, and the result is re-encoded; originals a=1, b=2 with override b=3
            // encode a=1, b=3.
            if (bodyOverrides != null && bodyOverrides.size() > 0) {
                Map<String, String> originParams = requestWrapper.getParams();
                Set<String> originParamKeys = originParams.keySet();
                for (String key : originParamKeys) {
                    //如果有直接修改BODY参数的情况,则把原始加在参数合并到新数据中去
                    if (!bodyOverrides.containsKey(key)) {
                        bodyOverrides.put(key, originParams.get(key));
                    }
                }

                byte[] bytes = httpRequest.encodeParameters(bodyOverrides, httpRequest.getBodyContent());
                contentLength = bytes.length;
                RequestBody requestBody = RequestBody.create(MediaType.parse(httpRequest.getBodyContentType()), bytes);
                builder.post(requestBody);
            }
        }

        //检查header是否需要更新
        Map<String, String> headerOverrides = requestWrapper.getHeaders();
        if (headerOverrides != null && headerOverrides.size() > 0) {
            Set<String> set = headerOverrides.keySet();
            for (String key : set) {
                builder.header(key, headerOverrides.get(key));
            }
        }
        // Header overrides are applied first, so this Content-length, computed from the encoded
        // bytes, wins over any value the listener supplied.
        if (contentLength >= 0) {
            builder.header("Content-length", String.valueOf(contentLength));
        }

        Request newRequest = builder.build();
        if (DebugLog.isDebug) {
            DebugLog.log("generateNewRequest cost time: " + (System.currentTimeMillis() - t));
        }
        return newRequest;
    }
}
