/*
 * Declares one Retrofit GET endpoint that fetches the Android module configuration as an RxJava
 * Observable of ApiResult.
 */
package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.selmeno.ApiHostProvider;
import com.iqiyi.selmeno.ApiResult;
import com.iqiyi.selmeno.DynamicBeanEvent;
import io.reactivex.Observable;
import com.iqiyi.selmeno.RxHost;

import retrofit2.http.GET;

/**
 * 动态化模块化配置接口
 */
@RxHost(resolverClass = ApiHostProvider.class, hostId = 1)
public interface DynamicApi {
    /**
     * The leading slash makes the path resolve from the host root.
     */
    @GET("/jsapi/v1/module/android")
    Observable<ApiResult<DynamicBeanEvent>> getModules();
}
