/*
 * Declares Retrofit POST endpoints to like and unlike a feed item by its numeric id; both return
 * an ApiResult carrying an EmptyEvent body.
 */
package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.selmeno.ApiHostProvider;
import com.iqiyi.selmeno.ApiResult;
import com.iqiyi.selmeno.EmptyEvent;
import io.reactivex.Observable;
import com.iqiyi.selmeno.RxHost;

import retrofit2.http.POST;
import retrofit2.http.Query;

@RxHost(resolverClass = ApiHostProvider.class, hostId = 1)
public interface LikeApi {

     /**
     * 说明：喜欢动态
     */
    @POST("/jsapi/v1/feed/like")
    Observable<ApiResult<EmptyEvent>> likeFeed(@Query("newsId") long newsId);

    /**
     * 说明：取消喜欢
     */
    @POST("/jsapi/v1/feed/dislike")
    Observable<ApiResult<EmptyEvent>> dislikeFeed(@Query("newsId") long newsId);
}
