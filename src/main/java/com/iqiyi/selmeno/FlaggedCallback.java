/*
 * Result subscriber for favourite requests. It stamps the constructor's flag and number onto the
 * response's FavoriteEvent before normal result handling.
 */
package com.iqiyi.selmeno;

import retrofit2.Response;

public class FlaggedCallback extends ResultSubscriber<ApiResult<FavoriteEvent>> {
    boolean flag;
    long timestamp;

    public FlaggedCallback(boolean flag, long id) {
        this.flag = flag;
        // The constructor's id argument is stored as timestamp.
        this.timestamp = id;
    }

    @Override
    public void setResult(ApiResult<FavoriteEvent> resp) {
        // A null result, missing Response or null body skips the stamping, but super.setResult
        // still runs.
        FavoriteEvent event = extractEvent(resp);
        if(event != null) {
            event.favorite = flag;
            event.timestamp = timestamp;
        }

        super.setResult(resp);
    }

    private FavoriteEvent extractEvent(ApiResult<FavoriteEvent> resp){
        Response<FavoriteEvent> response = null;
        if(resp != null){
            response = resp.getResponse();
            if(response != null){
                return response.body();
            }
        }
        return null;
    }
}
