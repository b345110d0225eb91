/*
 * Declares the single init call, a GET under /control rather than /jsapi, returning an ApiResult
 * of InitLoginEvent.
 */
package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.selmeno.ApiHostProvider;
import com.iqiyi.selmeno.ApiResult;
import com.iqiyi.selmeno.InitLoginEvent;
import io.reactivex.Observable;
import com.iqiyi.selmeno.RxHost;

import retrofit2.http.GET;

/**
 * Uses hostId 2 and clientType 3, unlike the jsapi interfaces.
 */
@RxHost(resolverClass = ApiHostProvider.class, hostId = 2, clientType = 3)
public interface InitApi {

    @GET("/control/3.0/common/init")
    Observable<ApiResult<InitLoginEvent>> initLogin();

}
