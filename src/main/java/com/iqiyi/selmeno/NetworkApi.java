/*
 * Lazily built singleton that caches one RetrofitHolder per host and one service object per
 * interface class. init must receive a context before getInstance or the static getService and
 * getGlobalService calls, which otherwise throw IllegalStateException. Services come from two
 * RxApiFactory instances: the global one gets an ApiInterceptor as invoker in the constructor,
 * while the other is left as constructed. Both receive this object as their RetrofitFactory, so
 * createRetrofit supplies the per-host Retrofit.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Retrofit;

public class NetworkApi implements RetrofitFactory {


	private NetworkApi() {
		globalServiceCreator.setInvoker(new ApiInterceptor());

		// Field initializers, including both service creators, run before this constructor body,
		// so globalServiceCreator already exists here.
		RetrofitHolder.init(appContext);
	}

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile NetworkApi instance;

	public static NetworkApi getInstance() {
		if (instance == null) {
			synchronized (NetworkApi.class) {
				if (instance == null) {
					if (appContext == null) {
						throw new IllegalStateException("please init NetworkApi first !!");
					}
					instance = new NetworkApi();
				}
			}
		}
		return instance;
	}

	static Context appContext;

	public static void init(Context context) {
		if (context != null) {
			// Keeps the application context rather than the caller's; a null context leaves any
			// earlier value in place.
			appContext = context.getApplicationContext();
		}
	}

	Map<String, RetrofitHolder> retrofits = new HashMap<>();

	/**
	 * Keyed by host only: a later call with the same host but another apiHostKind reuses the first
	 * holder and its kind.
	 */
	private RetrofitHolder getRetrofitHolder(String host, int apiHostKind) {

		RetrofitHolder retro = retrofits.get(host);

		if (retro == null) {
			retro = new RetrofitHolder(host, verbose, true, apiHostKind);
			retrofits.put(host, retro);
		}

		return retro;
	}

	boolean verbose = true;

	AtomicInteger requestSeq = new AtomicInteger(1);

	/**
	 * Starts at 1; getAndAdd returns the old value, so ids run 1, 2, 3 and so on.
	 */
	public int nextRequestId() {
		return requestSeq.getAndAdd(1);
	}

	@Override
	public Retrofit createRetrofit(String host, int apiHostKind) {
		return getRetrofitHolder(host, apiHostKind).getRetrofit();
	}


	Map<Class, Object> instances = new HashMap<>();
	Map<Class, Object> globalInstances = new HashMap<>();

	RxApiFactory serviceCreator = new RxApiFactory();
	RxApiFactory globalServiceCreator = new RxApiFactory();


	/**
	 * synchronized on the singleton, so concurrent callers for one class share a single cached
	 * service object.
	 */
	synchronized <T> T getServiceInstance(Class<T> clz) {

		if (instances.get(clz) == null) {
			instances.put(clz, serviceCreator.createService(this, clz));
		}

		return (T) instances.get(clz);

	}

	synchronized <T> T getGlobalServiceInstance(Class<T> clz) {
		if (globalInstances.get(clz) == null) {
			globalInstances.put(clz, globalServiceCreator.createService(this, clz));
		}

		return (T) globalInstances.get(clz);
	}

	public static <T> T getGlobalService(Class<T> clz) {
		return getInstance().getGlobalServiceInstance(clz);
	}


	public static <T> T getService(Class<T> clz) {
		return getInstance().getServiceInstance(clz);
	}
}
