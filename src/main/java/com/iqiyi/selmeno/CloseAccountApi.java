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
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/closeaccount/detect_result.action")
    HttpRequest<JSONObject> detectResult(@ParamName(name = "authcookie") String authcookie);

    /**
     * Apply close account
     *
     * @param authcookie  authcookie
     * @param serviceId   serviceId
     * @param requestType request type
     * @param token       token
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/closeaccount/close_account_apply.action")
    HttpRequest<JSONObject> applyCloseAccount(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "serviceID") String serviceId,
                                              @ParamName(name = "requestType") int requestType, @ParamName(name = "token") String token);

    /**
     * Cancel close account
     *
     * @param applyId     apply id
     * @param username    username
     * @param serviceId   serviceId
     * @param requestType request type
     * @param token       token
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/closeaccount/cancel_close_account.action")
    HttpRequest<JSONObject> cancelCloseAccount(@ParamName(name = "apply_id") String applyId, @ParamName(name = "username") String username,
                                               @ParamName(name = "serviceID") String serviceId, @ParamName(name = "requestType") int requestType,
                                               @ParamName(name = "token") String token);

    /**
     * Confirm close account
     *
     * @param authcookie authcookie
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/closeaccount/confirm_close_account.action")
    HttpRequest<JSONObject> confirmCloseAccount(@ParamName(name = "authcookie") String authcookie);

    /**
     * Query close account progress status
     *
     * @param applyId     apply id
     * @param username    username
     * @param serviceId   serviceId
     * @param requestType request type
     * @param token       token
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/closeaccount/progress_status.action")
    HttpRequest<JSONObject> queryProgressStatus(@ParamName(name = "apply_id") String applyId, @ParamName(name = "username") String username,
                                                @ParamName(name = "serviceID") String serviceId, @ParamName(name = "requestType") int requestType,
                                                @ParamName(name = "token") String token);

}
