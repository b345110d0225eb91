/*
 * Builds Retrofit instances with JSON converters and OkHttp clients whose interceptor chain
 * depends on the constructor flags and the repository type. Static settings such as useProxy,
 * stethoEnabled and the interceptor lists are read when a client is built. The shared and retry
 * clients are cached after their first build, so those settings and init(context) must come first.
 * All static methods synchronise on the class, so registration and client building do not
 * interleave.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.net.Proxy;
import java.util.Arrays;
import java.util.LinkedList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitHolder {

    Retrofit retrofit;

    String baseUrl;

    static boolean useProxy = true;

    static OkHttpClient retryClient;

    static boolean stethoEnabled;


    static OkHttpClient sharedClient;

    /**
     * Applied in insertion order by getSharedClient, buildClient and type-2 buildRetrofit.
     */
    static LinkedList<Interceptor> commonInterceptors = new LinkedList<>();

    static LinkedList<Interceptor> secondaryInterceptors = new LinkedList<>();
    /**
     * Set only by init. Repository type 3 adds it, so init must have run before such a holder is
     * built.
     */
    static Interceptor extraInterceptor;

    Boolean useSignInterceptor = true;
    Boolean useBaseInterceptor = true;

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public RetrofitHolder(String baseUrl, boolean useSignParamInterceptor, boolean useBaseInterceptor, int repositoryType) {
        this.baseUrl = baseUrl;
        this.useSignInterceptor = useSignParamInterceptor;
        this.useBaseInterceptor = useBaseInterceptor;

        // The cached shared client is reused only when both flags are set and the type is 2. Every
        // other combination builds a fresh client in buildRetrofit.
        if (useSignInterceptor && useBaseInterceptor && repositoryType == 2) {
            setupRetrofit();
        } else {
            buildRetrofit(repositoryType);
        }
    }

    void setupRetrofit() {
        final OkHttpClient client = getSharedClient();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(CallAdapterFactories.create());

        retrofit = builder.build();
    }

    public synchronized static OkHttpClient getSharedClient() {
        if (sharedClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(SslSocketUtil.getSslSocketFactory(), SslSocketUtil.getTrustManager());
            // Interceptors run in the order they are added, so RetryInterceptor wraps logging and
            // the common interceptors.
            builder.addInterceptor(new RetryInterceptor());
            builder.addInterceptor(LoggingInterceptor2.getInstance());
            applyCommonInterceptors(builder);

            if (!useProxy) {
                builder.proxy(Proxy.NO_PROXY);
            }

            if (stethoEnabled) {
                Interceptor interceptor = createStethoInterceptor();
                if (interceptor != null) {
                    // Stetho goes in as a network interceptor, so it sees each request after all
                    // application interceptors have run.
                    builder.networkInterceptors().add(interceptor);
                }
            }
            sharedClient = builder.build();
        }
        return sharedClient;
    }

    /**
     * Unlike getSharedClient, this returns a new client on each call. It puts logging before
     * RetryInterceptor and enables retryOnConnectionFailure.
     */
    public synchronized static OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(SslSocketUtil.getSslSocketFactory(), SslSocketUtil.getTrustManager());
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(LoggingInterceptor2.getInstance());
        builder.addInterceptor(new RetryInterceptor());
        applyCommonInterceptors(builder);

        if (!useProxy) {
            builder.proxy(Proxy.NO_PROXY);
        }

        if (stethoEnabled) {
            Interceptor interceptor = createStethoInterceptor();
            if (interceptor != null) {
                builder.networkInterceptors().add(interceptor);
            }
        }
        return builder.build();
    }

    public synchronized static void init(Context context) {
        addCommonInterceptors(new ParamsInterceptor(new SignParamsProvider(context)));
        extraInterceptor = new ParamsInterceptor(new CommonHeaderParams(context));
    }

    public synchronized static void addCommonInterceptors(Interceptor... interceptors) {
        if (interceptors != null && interceptors.length > 0) {
            // Interceptors added after getSharedClient has cached its client do not reach that
            // client; only clients built later include them.
            commonInterceptors.addAll(Arrays.asList(interceptors));
        }
    }

    synchronized static void applyCommonInterceptors(OkHttpClient.Builder builder) {
        if (builder != null && commonInterceptors != null) {

            for (Interceptor intercetor :
                    commonInterceptors) {
                builder.addInterceptor(intercetor);
            }
        }
    }

    synchronized static void applySecondaryInterceptors(OkHttpClient.Builder builder) {
        if (builder != null && secondaryInterceptors != null) {

            for (Interceptor interceptor :
                    secondaryInterceptors) {
                builder.addInterceptor(interceptor);
            }
        }
    }

    public synchronized static OkHttpClient getRetryClient() {
        if (retryClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(SslSocketUtil.getSslSocketFactory(), SslSocketUtil.getTrustManager());

            // This client has its own RetryInterceptor configuration and takes the secondary
            // interceptor list instead of the common one.
            builder.addInterceptor(new RetryInterceptor(6, 1000));

            builder.addInterceptor(new PicHostInterceptor());

            applySecondaryInterceptors(builder);
            if (stethoEnabled) {
                Interceptor interceptor = createStethoInterceptor();
                if (interceptor != null) {
                    builder.networkInterceptors().add(interceptor);
                }
            }
            retryClient = builder.build();
        }
        return retryClient;
    }

    void buildRetrofit(int repositoryType) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(SslSocketUtil.getSslSocketFactory(), SslSocketUtil.getTrustManager());

        // useBaseInterceptor decides RetryInterceptor and useSignInterceptor decides logging.
        // Neither flag adds the parameter interceptors; those come only from the repository type
        // below.
        if (useBaseInterceptor) {
            builder.addInterceptor(new RetryInterceptor());
        }

        if (useSignInterceptor) {
            builder.addInterceptor(LoggingInterceptor2.getInstance());
        }

        if (!useProxy) {
            builder.proxy(Proxy.NO_PROXY);
        }

        // Type 2 gets the common interceptors, type 3 gets the CommonHeaderParams interceptor, and
        // any other type gets neither.
        switch (repositoryType) {
            case 2:
                applyCommonInterceptors(builder);
                break;

            case 3:

                builder.addInterceptor(extraInterceptor);
                break;
        }

        if (stethoEnabled) {
            Interceptor interceptor = createStethoInterceptor();
            if (interceptor != null) {
                builder.networkInterceptors().add(interceptor);
            }
        }

        OkHttpClient client = builder.build();

        Retrofit.Builder builder2 = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(CallAdapterFactories.create());

        retrofit = builder2.build();

    }

    static Interceptor createStethoInterceptor() {
        Interceptor interceptor = null;
        try {
            // Loaded by reflection so the Stetho library need not be on the classpath. Any failure
            // is logged and yields null, which every caller checks for and skips.
            Class clsStethoOkHttpInterceptor = Class.forName("com.facebook.stetho" +
                    ".okhttp3.StethoInterceptor");
            Constructor ctor = clsStethoOkHttpInterceptor.getConstructor();
            interceptor = (Interceptor) ctor.newInstance();
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
        return interceptor;
    }
}
