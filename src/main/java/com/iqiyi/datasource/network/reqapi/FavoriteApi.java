/*
 * Declares two Retrofit POST endpoints that add or remove a feed item from favorites by its
 * numeric id, each returning an ApiResult-wrapped FavoriteEvent stream.
 */
package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.selmeno.ApiHostProvider;
import com.iqiyi.selmeno.ApiResult;
import com.iqiyi.selmeno.FavoriteEvent;
import io.reactivex.Observable;
import com.iqiyi.selmeno.RxHost;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Uses hostId 1, as the other /jsapi interfaces do; InitApi uses 2.
 */
@RxHost(resolverClass = ApiHostProvider.class, hostId = 1)
public interface FavoriteApi {

     /**
     *
     * 说明：收藏动态
     */
    @POST("/jsapi/v1/feed/favorite")
    Observable<ApiResult<FavoriteEvent>> favorite(@Query("newsId") long newsId);

    /**
     * 说明：取消收藏
     */
    @POST("/jsapi/v1/feed/unfavorite")
    Observable<ApiResult<FavoriteEvent>> unfavorite(@Query("newsId") long newsId);
}
