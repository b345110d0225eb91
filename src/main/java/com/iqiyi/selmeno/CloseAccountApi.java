package com.iqiyi.selmeno;

import org.json.JSONObject;

/**
 * Api interface for cancelling account.
 */
public interface CloseAccountApi {

    /**
     * Detect result
     *
     * @param authcookie authcookie
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/closeaccount/detect_result.action")
    HttpRequest<JSONObject> detectResult(@Param("authcookie") String authcookie);

    /**
     * Apply close account
     *
     * @param authcookie  authcookie
     * @param serviceId   serviceId
     * @param requestType request type
     * @param token       token
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/closeaccount/close_account_apply.action")
    HttpRequest<JSONObject> applyCloseAccount(@Param("authcookie") String authcookie, @Param("serviceID") String serviceId,
                                              @Param("requestType") int requestType, @Param("token") String token);

    /**
     * Cancel close account
     *
     * @param applyId     apply id
     * @param username    username
     * @param serviceId   serviceId
     * @param requestType request type
     * @param token       token
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/closeaccount/cancel_close_account.action")
    HttpRequest<JSONObject> cancelCloseAccount(@Param("apply_id") String applyId, @Param("username") String username,
                                               @Param("serviceID") String serviceId, @Param("requestType") int requestType,
                                               @Param("token") String token);

    /**
     * Confirm close account
     *
     * @param authcookie authcookie
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/closeaccount/confirm_close_account.action")
    HttpRequest<JSONObject> confirmCloseAccount(@Param("authcookie") String authcookie);

    /**
     * Query close account progress status
     *
     * @param applyId     apply id
     * @param username    username
     * @param serviceId   serviceId
     * @param requestType request type
     * @param token       token
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/closeaccount/progress_status.action")
    HttpRequest<JSONObject> queryProgressStatus(@Param("apply_id") String applyId, @Param("username") String username,
                                                @Param("serviceID") String serviceId, @Param("requestType") int requestType,
                                                @Param("token") String token);

}
