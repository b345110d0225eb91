/*
 * HTTP engine backed by OkHttp: the constructor builds one client from the configuration, and
 * execute sends each Request3 through either that shared client or a per-call copy. The copy can
 * carry its own DNS policy, retry timeouts, hijack-resistant lookup, an http downgrade or a
 * request rewriter. The shared client's network interceptor strips OkHttp's own User-Agent, adds
 * local socket details to marked URLs and turns on TCP_NODELAY for HTTPS; debug builds also add
 * timing and logging hooks. execute copies the request's and the caller's headers, sets the method
 * and URL, runs the call synchronously and returns the status, body stream and headers in a
 * ResponseMeta.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Version;

public class OkHttpEngine implements HttpEngine {
    /**
     * OkHttp's default User-Agent string, used by the network interceptor to recognise and strip
     * it.
     */
    private static final String userAgent = Version.userAgent();
    private final OkHttpClient client;
    /**
     * Built only when the configuration supplies certificates; while null, the certificate retry
     * branch in execute never applies.
     */
    private SSLSocketFactory sslSocketFactory;
    /**
     * One resolver per engine, so the lookup server it finds on first use is cached and reused by
     * every anti-hijack lookup of this engine.
     */
    private ShortLinkResolver ipResolver = new ShortLinkResolver("203.0.113.10", "hd.cloud.example");

    public OkHttpEngine(Context context, HttpManager.ConfigBuilder builder) {
        if (builder.getCertificates() != null) {
            // The base client does not use this factory; execute applies it only to
            // certificate-retry calls.
            sslSocketFactory = SslUtils.createSslSocketFactory(builder.getCertificates(), builder.getBodyStream(), builder.getUserAgent());
        }
        client = createClientBuilder(builder).build();
    }

    protected OkHttpClient.Builder createClientBuilder(HttpManager.ConfigBuilder builder) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Default timeouts come from a fresh TimeoutConfig in milliseconds; per-request values in
        // execute replace them.
        TimeoutConfig config = new TimeoutConfig();
        okHttpClientBuilder.readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS);
        okHttpClientBuilder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);
        okHttpClientBuilder.cookieJar(CookieJar.NO_COOKIES);
        if (DebugLog.isDebug) {
            // A new listener for each call keeps each call's timings separate.
            okHttpClientBuilder.eventListenerFactory(new EventListener.Factory() {
                @Override
                public EventListener create(Call call) {
                    return new TimingEventListener();
                }
            });
        }
        ConnectionPool pool = new ConnectionPool();
        Version.userAgent();
        try {
            // The pool method is looked up by reflection; if ConnectionPool lacks it, the call
            // throws, the error is ignored and the pool keeps its default behaviour.
            ConnectionPool.class.getMethod("setHostWhiteList", List.class).invoke(pool, builder.getHosts());
        } catch (Throwable ignore) {
        }
        okHttpClientBuilder.connectionPool(pool);
        okHttpClientBuilder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder newBuilder = request.newBuilder();
                // Only a User-Agent that contains OkHttp's default string is removed; any other
                // value the caller set is kept.
                if (request.header("User-Agent").contains(userAgent)) {
                    newBuilder.removeHeader("User-Agent");
                }
                // wsc_header is only a marker: the URL gets wsc_sp and wsc_iip query parameters
                // holding the local port and address of the socket in use, both empty when there
                // is no socket, and the marker header is then removed so it is not sent.
                if (request.header("wsc_header") != null) {
                    //ws链接附加参数
                    Socket socket = null;
                    if (chain.connection() != null) {
                        socket = chain.connection().socket();
                    }
                    HttpUrl.Builder urlBuilder = request.url().newBuilder();
                    if (socket != null) {
                        urlBuilder.addQueryParameter("wsc_sp", String.valueOf(socket.getLocalPort()));
                        urlBuilder.addQueryParameter("wsc_iip", socket.getLocalAddress().getHostAddress());
                    } else {
                        urlBuilder.addQueryParameter("wsc_sp", "");
                        urlBuilder.addQueryParameter("wsc_iip", "");
                    }
                    newBuilder.url(urlBuilder.build()).removeHeader("wsc_header");
                }
                if (chain.connection() != null) {
                    // set socket param
                    Socket socket = chain.connection().socket();
                    // Because the flag is checked first, it is set at most once per socket, and
                    // only for HTTPS URLs.
                    if (socket != null && !socket.getTcpNoDelay() && request.url().isHttps()) {
                        if (DebugLog.isDebug) {
                            DebugLog.log("enable tcp no delay. url = " + request.url());
                        }
                        socket.setTcpNoDelay(true);
                    }
                }
                return chain.proceed(newBuilder.build());
            }
        });
        if (DebugLog.isDebug) {
            // enable log
            if (Log.isLoggable(DebugLog.TAG, Log.VERBOSE)) {
                // Added after the header interceptor, so it logs the request as rewritten there.
                okHttpClientBuilder.addNetworkInterceptor(new LoggingInterceptor2());
            }
        }

        if (builder.enabled) {
            // Android's system proxy is applied as an HTTP proxy only when a host is set and the
            // port is positive.
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            if (proxyHost != null && proxyPort > 0) {
                DebugLog.log("System default proxy configuration: host=%s, port=%d", proxyHost, proxyPort);
                InetSocketAddress proxyAddr = new InetSocketAddress(proxyHost, proxyPort);
                okHttpClientBuilder.proxy(new java.net.Proxy(java.net.Proxy.Type.HTTP, proxyAddr));
            }
        }
        // With header rules configured, lookups go through ResolverDns, which falls back to system
        // DNS when the rule yields no address.
        if (builder.getHeaderRules() != null) {
            ResolverDns resolverDns = new ResolverDns();
            resolverDns.setResolver(builder.getHeaderRules());
            okHttpClientBuilder.dns(resolverDns);
        }
        return okHttpClientBuilder;
    }

    @Override
    public ResponseMeta execute(final Request3<?> request, Map<String, String> headers) throws IOException, RequestException {
        OkHttpClient targetClient;
        if (DebugLog.isDebug) {
            request.addMarker("is anti dns hijack request:" + request.getRetryPolicy().isAntiDnsHijack());
        }
        // Plain requests use the shared client; a progress listener, a non-default retry policy or
        // a download listener each force a derived client, which still shares the base client's
        // pool and dispatcher through newBuilder.
        if (request.getProgressListener() == null && request.hasDefaultRetryPolicy() && request.getDownloadListener() == null) {
            targetClient = client;
        } else {
            OkHttpClient.Builder builder = client.newBuilder();
            if (request.getProgressListener() != null) {
                // The progress listener serves as the DNS policy here; the anti-hijack DNS below
                // replaces it when enabled, because it is set later.
                ResolverDns resolverDns = new ResolverDns();
                resolverDns.setResolver(request.getProgressListener());
                builder.dns(resolverDns);
            }
            if (request.hasDefaultRetryPolicy() == false) {
                builder.readTimeout(request.getRetryPolicy().getReadTimeout(), TimeUnit.MILLISECONDS);
                builder.connectTimeout(request.getRetryPolicy().getConnectTimeout(), TimeUnit.MILLISECONDS);
                builder.writeTimeout(request.getRetryPolicy().getWriteTimeout(), TimeUnit.MILLISECONDS);
                if (request.getRetryPolicy().isAntiDnsHijack()) {
                    builder.dns(new Dns() {
                        @Override
                        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                            if (hostname == null) {
                                throw new UnknownHostException("hostname == null");
                            }
                            String ip = null;
                            try {
                                ip = ipResolver.resolveDomain(hostname);
                            } catch (Exception e) {
                            }
                            if(DebugLog.isDebug) {
                                request.addMarker("dns loop up ip:" + (ip == null ? "null" : ip));
                            }
                            List<InetAddress> ipList = new ArrayList<>();
                            if (!TextUtils.isEmpty(ip)) {
                                ipList.add(InetAddress.getByName(ip));
                            }
                            return ipList;
                        }
                    });
                }
                if (request.getRetryPolicy().isCertificateRetry() && sslSocketFactory != null) {
                    request.addMarker("certificate retry");
                    builder.sslSocketFactory(sslSocketFactory);
                } else if (request.getRetryPolicy().isFallbackToHttp() && request.getUrl().startsWith("https")) {
                    request.addMarker("fallback to http retry");
                    request.setUrl("http" + request.getUrl().substring("https".length()));
                } else if (request.getRetryPolicy().isTimeoutRetryWithHttp() && request.getUrl().startsWith("https")) {
                    request.addMarker("Timeout, retry with http");
                    request.setUrl("http" + request.getUrl().substring("https".length()));
                }
            }
            if (request.getDownloadListener() != null) {
                addRequestRewriter(builder, request);
            }
            targetClient = builder.build();
        }
        Request.Builder builder = new Request.Builder();
        Map<String, String> cHeaders = request.getHeaders();
        // The request's headers are added before the caller's, and addHeader keeps both values
        // when a name appears in both maps.
        for (String name : cHeaders.keySet()) {
            builder.addHeader(name, cHeaders.get(name));
        }

        for (String name : headers.keySet()) {
            builder.addHeader(name, headers.get(name));
        }

        // An unknown method throws IllegalStateException before any call is made.
        applyRequestMethod(builder, request);
        try {
            builder.url(request.getUrl());
            Request okHttpRequest = builder.build();
            Call call = targetClient.newCall(okHttpRequest);
            request.addMarker("okhttp3 request start...");
            Response response = call.execute();
            request.addMarker("okhttp3 request end.");
            ResponseBody body = response.body();
            ResponseMeta responseMeta = new ResponseMeta(response.code());
            // The body stream is handed on unread, so the caller owns it; contentLength is -1 when
            // the length is unknown.
            responseMeta.stream = body.byteStream();
            responseMeta.contentLength = body.contentLength();
            responseMeta.rawHeaders = toHeaderMap(response.headers());
            responseMeta.setProtocol(response.protocol());
            responseMeta.setScheme(okHttpRequest);
            responseMeta.headers = response.headers().toMultimap();
            return responseMeta;
        } catch (UnsatisfiedLinkError | NoSuchMethodError | IllegalArgumentException e) {
            if (DebugLog.isDebug) {
                DebugLog.log("throw exception " + request.getUrl());
                throw e;
            }
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Installed only on a derived client, so the rewrite runs for this call alone, on the request
     * as it reaches the network.
     */
    private void addRequestRewriter(OkHttpClient.Builder builder, final Request3<?> request) {
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(RequestRewriter.rewriteRequest(chain.request(), request));
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static void applyRequestMethod(Request.Builder builder, Request3<?> request) throws IOException, RequestException {
        switch (request.getMethod()) {
            case GET:
                builder.get();
                break;
            case DELETE:
                builder.delete();
                break;
            case POST:
                builder.post(buildBody(request));
                break;
            case PUT:
                builder.put(buildBody(request));
                break;
            case HEAD:
                builder.head();
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody buildBody(Request3<?> request) throws RequestException {
        if (null != request.getBody()) {
            return request.getBody().toRequestBody();
        }
        return null;
    }

    /**
     * Flattens headers into a case-insensitive map. When a name repeats, the later value replaces
     * the earlier one, so two Set-Cookie lines keep only the second, while ResponseMeta.headers
     * keeps every value.
     */
    protected static Map<String, String> toHeaderMap(Headers headers) {
        Map<String, String> output = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < headers.size(); i++) {
            final String key = headers.name(i);
            final String value = headers.value(i);
            if (key != null) output.put(key, value);
        }
        return output;
    }
}
