/*
 * Turns the passport SDK's HttpRequest objects into Request3 network calls and reports each
 * outcome to the request's listener and to a pingback channel. executeRequest copies the method,
 * URL, retry and timeout settings, form extras, headers and body params onto a Request3.Builder,
 * then executes it with a response handler. The anonymous Parser turns the raw bytes into JSON,
 * logs the response and reports non-success codes, then hands the JSON to the request's own
 * parser. A null result sends the handler down its error path. One StringBuilder, seeded with
 * request.toString(), is shared by the success and error logging, so every log snapshot carries
 * the request text.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpProxy implements RequestExecutor2 {

    @Override
    public <T> void sendRequest(final HttpRequest request) {
        // Passes no IP address; executeRequest adds its host override only when it is given a
        // non-empty one.
        executeRequest(request, null);
    }

    private <T> void executeRequest(final HttpRequest request, final String ipAddy) {
        final StringBuilder logBuilder = new StringBuilder(request.toString());
        final Parser parser = new Parser<T>() {

            @Override
            public T parse(byte[] data, String charset) throws Exception {
                JSONObject response = ResponseParser2.parseJsonBytes(data, charset);
                return handleJson(response);
            }

            @Override
            public boolean validate(T t) {
                // A null parse result fails here, and onHeaders then calls onError(null) instead
                // of the listener's success methods.
                return t != null;
            }

            public T handleJson(JSONObject response) {
                logOkResponse(logBuilder, response);
                // Responses from the error-report endpoint are logged but yield null. The
                // resulting onError(null) returns at its own URL check, so these requests reach no
                // listener.
                if (request.getUrl().contains("pingback.example/v5/yhy/stderr?")) {
                    return null;
                }
                // Every code other than A00000, A00101 included, is reported with status 200
                // before the A00101 check. A null response skips both checks and is passed on to
                // the request's parser as null.
                if(response != null && !"A00000".equals(response.optString("code"))) {
                    pingbackCodeError(request.getUrl(), response);
                }
                // A00101 ends parsing with null, which fails validate and becomes an onError(null)
                // call.
                if (response != null && "A00101".equals(response.optString("code"))) {
                    Logger.log("GphoneHttpProxy", "code:A00101");
                    return null;
                }
                return (T) request.getParser().parse(response);
            }
        };

        // Method 1 selects POST; any other value, 0 included, selects GET.
        Request3.Builder<T> builder = new Request3.Builder<T>()
                .setMethod(request.getMethod() == 1 ? Request3.HttpMethod.POST : Request3.HttpMethod.GET)
                .setUrl(request.getUrl())
                .setResponseParser(parser);
        if (request.isShouldCache()) {
            builder.disallowRetry();
        }
        if (request.getRetryCount() > 0) {
            builder.setBackoffMultiplier(request.getRetryCount());
        }
        // A positive timeout fills all three retry-policy values; zero or a negative value leaves
        // the builder's defaults.
        if (request.getTimeout() > 0) {
            builder.setRetryPolicy(request.getTimeout(), request.getTimeout(), request.getTimeout());
        }
        // A non-null extras map always produces a form body, even when the map is empty. Null
        // values are skipped, File values become file parts named after the file, and every other
        // value is sent as its toString().
        if (request.getExtras() != null) {
            final Map<String, Object> map = request.getExtras();

            FormRequestBody.Builder formRequestBodyBuilder = new FormRequestBody.Builder();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof File) {
                        File entity = (File) entry.getValue();
                        formRequestBodyBuilder.addFile(entry.getKey(), entity.getName(), entity);
                    } else {
                        formRequestBodyBuilder.addField(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
            builder.setBody(formRequestBodyBuilder.build());
        }
        if (request.getHeaders() != null) {
            // The raw maps are cast to String-to-String entries, so headers and params must hold
            // only String keys and values.
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) request.getHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (request.getParams() != null) {
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) request.getParams().entrySet()) {
                builder.addBodyParam(entry.getKey(), entry.getValue());
            }
        }

        // With an address set, the hook maps the one passport host name to that address and
        // returns null for every other host.
        if (!StringUtils3.isNullOrEmpty(ipAddy)) {
            builder.setProgressListener(new DnsPolicy() {
                @Override
                public String resolve(String hostName) {
                    if ("passport.service.example".equals(hostName)) {
                        return ipAddy;
                    }
                    return null;
                }
            });
        }

        Logger.logFormat("GphoneHttpProxy", "url is %1$s", request.getUrl());
        builder.build(request.getResponseClass()).execute(new ListResponseHandler<T>() {
            @Override
            public void onHeaders(T result, Map<String, List<String>> headers) {
                // A non-null result goes to onResult together with the response headers when the
                // listener is a ResultListener, and to onSuccess otherwise.
                if (parser.validate(result)) {
                    if (request.getListener() != null) {
                        if (request.getListener() instanceof ResultListener) {
                            ((ResultListener) request.getListener()).onResult(result, headers);
                        } else {
                            request.getListener().onSuccess(result);
                        }
                    }
                } else {
                    onError((NetworkException) null);
                }
            }

            @Override
            public void onError(NetworkException error) {
                if (request.getUrl().contains("/v5/yhy/stderr?")) {
                    return;
                }
                // The pingback goes out before the listener runs. A null error, as from a failed
                // validation, is reported with status -1 and an empty message.
                pingbackError(request.getUrl(), error);
                if (request.getListener() != null) {
                    request.getListener().onFailure(error);
                }
                if (error != null && (error.toString().contains("SSL") || error.toString().contains("ssl"))) {
                    ToastUtil2.showToast(QyContext.appContext, "网络异常");
                }
                logErrorResponse(logBuilder, error);
            }
        });
    }

    private void logErrorResponse(StringBuilder logBuilder, NetworkException error) {
        // Appends to the shared builder. A response that logged r_ok and then failed validation
        // therefore sends a log holding both the r_ok and the r_err lines.
        logBuilder.append(String.format("%nr_err= %s", error != null ? error.toString() : "onErrorResponse"));
        pingbackLog(logBuilder.toString());
    }

    private void logOkResponse(StringBuilder logBuilder, JSONObject response) {
        logBuilder.append(String.format("%nr_ok= %s", response != null ? response.toString() : "err"));
        pingbackLog(logBuilder.toString());
    }

    private void pingbackLog(String log) {
        PassportExBean pingbackExBean = PassportExBean.obtain(315);
        pingbackExBean.bundle = new Bundle();
        pingbackExBean.bundle.putString("log", log);
        PassportManager.getInstance().getPassportModule().sendDataToModule(pingbackExBean);
    }

    private void pingbackError(String originPath, NetworkException error) {
        Logger.log("abnormalPingback", "onErrorResponse");
        // Status stays -1 when there is no error or no response; a 404 response, for example,
        // gives sc "404".
        String sc = "-1";
        String emsg = "";
        if (error != null) {
            if (error.getResponse() != null) {
                sc = "" + error.getResponse().statusCode;
            }
            emsg = error.toString();
        }
        pingbackResult(originPath, "", sc, "", emsg);
    }

    private void pingbackCodeError(String originPath, JSONObject error) {
        Logger.log("abnormalPingback", "code is not A00000");
        pingbackResult(originPath, "", "200", error.optString("code"), error.optString("msg"));
    }

    private void pingbackResult(String uri, String fc, String sc, String ec, String emsg) {
        // fc is empty from both callers; all five fields travel in one new bundle with bean code
        // 316.
        PassportExBean pingbackExBean = PassportExBean.obtain(316);
        pingbackExBean.bundle = new Bundle();
        pingbackExBean.bundle.putString("uri", uri);
        pingbackExBean.bundle.putString("fc", fc);
        pingbackExBean.bundle.putString("sc", sc);
        pingbackExBean.bundle.putString("ec", ec);
        pingbackExBean.bundle.putString("emsg", emsg);
        PassportManager.getInstance().getPassportModule().sendDataToModule(pingbackExBean);
    }

}
