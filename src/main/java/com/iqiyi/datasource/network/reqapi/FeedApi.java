/*
 * Declares Retrofit endpoints for the feed list, one feed's detail, and a user's profile, works
 * and favorites, each returned as an RxJava Observable. Most wrap the body in ApiResult; one
 * profile call returns the raw Retrofit Response instead.
 */
package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.selmeno.ApiHostProvider;
import com.iqiyi.selmeno.ApiResult;
import com.iqiyi.selmeno.CardEvent;
import com.iqiyi.selmeno.FeedEvent;
import io.reactivex.Observable;
import com.iqiyi.selmeno.ProductEvent;
import com.iqiyi.selmeno.ProfileEvent;
import com.iqiyi.selmeno.RxHost;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@RxHost(resolverClass = ApiHostProvider.class, hostId = 1)
public interface FeedApi {

    /**
     * All four values go into the query string; the two longs are primitives, so they are always
     * sent.
     */
    @GET("/jsapi/v1/feeds")
    Observable<ApiResult<CardEvent>> getRxFeedList(@Query("rpage") String rpage, @Query("pullType") int pullType, @Query("adminNewsID") long adminNewsID, @Query("lastUpdateTime") long lastUpdateTime);

    @GET("/jsapi/v1/feed/{newsId}/detail")
    Observable<ApiResult<FeedEvent>> getRxSingleFeed(@Path("newsId") String newsId);

    // 获取个人主页
    @GET("/jsapi/v1/user/{userId}/profile")
    Observable<Response<ProfileEvent>> getRxProfileEntity(@Path("userId") String userId);

    @GET("/jsapi/v1/user/{userId}/works")
    Observable<ApiResult<ProductEvent>> getRxWorkEntity(@Path("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("/jsapi/v1/user/{userId}/favorites")
    Observable<ApiResult<ProductEvent>> getRxFavoritesEntity(@Path("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Same profile path as the GET above but sent as POST, with a long userId and rpage as a query
     * parameter.
     */
    @POST("/jsapi/v1/user/{userId}/profile")
    Observable<ApiResult<ProfileEvent>> getRxProfileEntityResult(@Path("userId") long userId, @Query("rpage") String rpage);
}
