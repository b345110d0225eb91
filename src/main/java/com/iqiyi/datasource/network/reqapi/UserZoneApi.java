/*
 * Declares Retrofit endpoints to follow or unfollow a user and to page through a user's following
 * list, each returned as an RxJava Observable of ApiResult.
 */
package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.selmeno.ApiHostProvider;
import com.iqiyi.selmeno.ApiResult;
import com.iqiyi.selmeno.FollowEvent;
import com.iqiyi.selmeno.FollowUpdateEvent;
import com.iqiyi.selmeno.FollowingEvent;
import io.reactivex.Observable;
import com.iqiyi.selmeno.RxHost;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@RxHost(resolverClass = ApiHostProvider.class, hostId = 1)
public interface UserZoneApi {

    /**
     * 取关用户
     */
    @POST("/jsapi/v1/user/unfollow")
    Observable<ApiResult<FollowUpdateEvent>> unfollowUser(@Query("userId") long userId);

    /**
     * 关注用户
     *
     */
    @POST("/jsapi/v1/user/follow")
    Observable<ApiResult<FollowEvent>> followUser(@Query("userId") long userId);

    /**
     * userId fills the path, while pageNo and pageSize are query parameters; as ints, both are
     * always sent.
     */
    @GET("/jsapi/v1/user/{userId}/following")
    Observable<ApiResult<FollowingEvent>> getRxFollowingEntity(@Path("userId") long userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
