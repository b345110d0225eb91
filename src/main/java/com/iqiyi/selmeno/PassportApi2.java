/*
 * Declares the account and verification service calls as annotated interface methods. Each
 * MethodDesc holds the endpoint, each ParamName gives the key its argument is sent under, and the
 * HttpRequest type argument names the result the call yields. The keys, not the Java parameter
 * names, make up what is sent, and arguments match by position, so swapping two String parameters
 * still compiles but sends each value under the other key. Every method carries ResponseCode
 * priority 0 or 1, and a few also carry RequestCode(code = 1).
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.List;

import org.json.JSONObject;

public interface PassportApi2 {

    /**
     * Takes only the auth cookie and yields a typed UserBindInfo rather than raw JSON; like
     * getRegionList and tokenLogin it has priority 0.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/bind_type.action?")
    @ResponseCode(priority = 0)
    HttpRequest<UserBindInfo> getBindType(@ParamName(name = "authcookie") String cookie);

    /**
     * Shares the cookie plus int auth_type pair with checkFido, verifyFido and requestFidoAuth;
     * only the path differs, so calling the wrong one of these still compiles.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/uaf/unset.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> unsetUaf(@ParamName(name = "authcookie") String cookie, @ParamName(name = "auth_type") int type);


    /**
     * Same two keys as unsetUaf but goes to the status path; the reply is an untyped JSONObject,
     * so reading its fields is left to the caller.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/uaf/status.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> checkFido(@ParamName(name = "authcookie") String cookie, @ParamName(name = "auth_type") int type);

    /**
     * Adds authcode between the cookie and auth_type; cookie and authcode are both Strings, so
     * passing them in the wrong order compiles and sends each under the other's key.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/uaf/reg_init.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> registerFido(@ParamName(name = "authcookie") String cookie,@ParamName(name = "authcode") String authcode, @ParamName(name = "auth_type") int type);

    /**
     * Sends uid rather than an auth cookie; uid comes before authcode here, while bindFido takes
     * authcode first and uid second.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/uaf/request.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> requestUaf(@ParamName(name = "uid") String uid, @ParamName(name = "authcode") String authcode, @ParamName(name = "auth_type") int type);

    /**
     * Sends the current cookie with envinfo; refreshSession takes the same two keys, and
     * switchAccount takes them with a token between.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/renew_authcookie.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> renewAuthCookie(@ParamName(name = "authcookie") String cookie, @ParamName(name = "envinfo") String envinfo);

    /**
     * Order is authcode, uid, auth_type as an int, then uaf_resp; verifyFido also sends uaf_resp
     * but carries the cookie in place of authcode and uid.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/uaf/response.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> bindFido(@ParamName(name = "authcode") String code, @ParamName(name = "uid") String uid, @ParamName(name = "auth_type") int type, @ParamName(name = "uaf_resp") String uafResp);

    /**
     * to_device_id follows the token and cookie; generateSsoAuth sends the same to_device_id key.
     */
    @MethodDesc(description = "https://accounts.example/apis/qrcode/token_login_confirm.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> confirmTokenLogin(@ParamName(name = "token") String token, @ParamName(name = "authcookie") String cookie, @ParamName(name = "to_device_id") String toDeviceId);

    /**
     * The argument named edc is sent under QC005 and password under newpass; requestType and
     * serviceId are ints here while several phone calls take them as Strings, so the type at each
     * call site follows the method, not the key.
     */
    @MethodDesc(description = "https://accounts.example/pages/secure/password/find_passwd.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> findPassword(@ParamName(name = "account") String account, @ParamName(name = "token") String token
            , @ParamName(name = "newpass") String password
            , @ParamName(name = "requestType") int requestType
            , @ParamName(name = "serviceId") int serviceId
            , @ParamName(name = "QC005") String edc
            , @ParamName(name = "api_version") String apiVersion);

    /**
     * Carries RequestCode(code = 1), as isTokenLogin, updateInfo, modifyIcon and loginByPassword
     * do. userSignature is sent as envinfo, and imei comes before mac, as in queryUserInfo and
     * setPassword, while loginByPassword and loginByAuthCookie take mac first.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/cellphone_authcode_login.action")
    @ResponseCode(priority = 1)
    @RequestCode(code = 1)
    HttpRequest<JSONObject> loginByCellphoneAuthcode(@ParamName(name = "area_code") String areaCode, @ParamName(name = "cellphoneNumber") String cellphoneNumber, @ParamName(name = "authCode") String authCode, @ParamName(name = "requestType") int requestType, @ParamName(name = "serviceId") int serviceId, @ParamName(name = "imei") String imei, @ParamName(name = "mac") String mac, @ParamName(name = "envinfo") String userSignature);



    /**
     * All eleven values are Strings, requestType and serviceId included, so a misplaced argument
     * still compiles. slideChallenge and slideToken go under slide and slidetoken, the same keys
     * loginByPassword sends.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/secure_send_cellphone_authcode.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> sendCellphoneAuthcode(@ParamName(name = "requestType") String requestType,
                              @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                              @ParamName(name = "area_code") String areaCode,
                              @ParamName(name = "vcode") String vcode,
                              @ParamName(name = "QC005") String QC005,
                              @ParamName(name = "lang_code") String lang_code,
                              @ParamName(name = "serviceId") String serviceId,
                              @ParamName(name = "authcookie") String auth_cookie,
                              @ParamName(name = "slide") String slideChallenge,
                              @ParamName(name = "slidetoken") String slideToken,
                              @ParamName(name = "token") String token);

    /**
     * The int goes under type and leads the list, ahead of the cookie and the address.
     */
    @MethodDesc(description = "https://accounts.example/apis/secure/send_verify_email.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> sendVerifyEmail(@ParamName(name = "type") int type, @ParamName(name = "authcookie") String cookie, @ParamName(name = "email") String email);

    /**
     * Yields the nested AccountInfoParser.AuthorizationResult instead of a JSONObject; after token
     * and cookie it sends version and envinfo, the same four keys in the same order as
     * bindOttToken, which yields raw JSON.
     */
    @MethodDesc(description = "https://accounts.example/apis/qrcode/token_login.action")
    @ResponseCode(priority = 1)
    HttpRequest<AccountInfoParser.AuthorizationResult> qrTokenLogin(@ParamName(name = "token") String token, @ParamName(name = "authcookie") String cookie, @ParamName(name = "version") String version, @ParamName(name = "envinfo") String envinfo);

    /**
     * Sends no cookie, only agenttype and the token in that order. The key is lowercase agenttype,
     * as in loginBySmsCode, while the verify-center and env-check calls send agentType; the two
     * spellings are different keys.
     */
    @MethodDesc(description = "https://accounts.example/apis/qrcode/token_login_cancel.action ")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> cancelTokenLogin(@ParamName(name = "agenttype") String agentType, @ParamName(name = "token") String token);

    /**
     * Takes only the timestamp and, unlike the other uaf calls, no cookie or auth_type.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/uaf/policy.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> queryFingerSupport(@ParamName(name = "timestamp") String timestamp);


    //微信登录
    @MethodDesc(description = "https://accounts.example/apis/thirdparty/weixin_info.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> getWeixinInfo(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "isapp") String isapp, @ParamName(name = "union_app") String unionapp, @ParamName(name = "code") String code );


    /**
     * Sends only the token, and carries RequestCode(code = 1) in addition to priority 1.
     */
    @MethodDesc(description = "https://accounts.example/apis/qrcode/is_token_login.action")
    @ResponseCode(priority = 1)
    @RequestCode(code = 1)
    HttpRequest<JSONObject> isTokenLogin(@ParamName(name = "token") String token);



    /**
     * sendVerifySms and sendVerifyMail send the same keys, except "extend", which only the SMS
     * call sends. The timestamp goes as a long under "t", as in initVerifyPage and verifyCaptcha.
     * queryFingerSupport sends its timestamp as a String.
     */
    @MethodDesc(description = "https://challenge.example/api/outer/verifycenter/sendSmsV2")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> sendVerifySms(@ParamName(name = "t") long timestamp, @ParamName(name = "deviceId") String deviceId,
                              @ParamName(name = "agentType") String agentType, @ParamName(name = "token") String token
            , @ParamName(name = "secondToken") String secondToken,  @ParamName(name = "clientVersion") String clientVersion
            , @ParamName(name = "platform") String platform, @ParamName(name = "extend") String extend);

    /**
     * Order is t, deviceId, agentType, token, secondToken, clientVersion, platform; initVerifyPage
     * puts extend second and platform before token, so argument lists cannot be copied position by
     * position between the two.
     */
    @MethodDesc(description = "https://challenge.example/api/outer/verifycenter/sendMail")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> sendVerifyMail(@ParamName(name = "t") long timestamp, @ParamName(name = "deviceId") String deviceId,
                              @ParamName(name = "agentType") String agentType, @ParamName(name = "token") String token
            , @ParamName(name = "secondToken") String secondToken,  @ParamName(name = "clientVersion") String clientVersion
            , @ParamName(name = "platform") String platform);


    /**
     * Yields CaptchaInitResult and sends no secondToken; extend is second here but last in
     * sendVerifySms.
     */
    @MethodDesc(description = "https://challenge.example/api/outer/verifycenter/initpage")
    @ResponseCode(priority = 1)
    HttpRequest<CaptchaInitResult> initVerifyPage(@ParamName(name = "t") long timestamp, @ParamName(name = "extend") String extend,
                                  @ParamName(name = "deviceId") String deviceId, @ParamName(name = "agentType") String agentType
                                  , @ParamName(name = "platform") String platform,  @ParamName(name = "token") String token
                                  , @ParamName(name = "clientVersion") String clientVersion);



    /**
     * The key serviceID has a capital D, unlike serviceId everywhere else, and the timestamp goes
     * as ts rather than t. The result type is CheckEnvResult, the type SecureCheckParser builds.
     */
    @MethodDesc(description = "https://envcheck.example/apis/eye/env_check.action")
    @ResponseCode(priority = 1)
    HttpRequest<CheckEnvResult> checkEnv(@ParamName(name = "authcookie") String authcookie,
                                 @ParamName(name = "api_version") String apiVersion,
                                 @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                                 @ParamName(name = "serviceID") int serviceId,
                                 @ParamName(name = "areaCode") String areaCode,
                                 @ParamName(name = "ts") long timeStamp,
                                 @ParamName(name = "requestType") int requestType,
                                 @ParamName(name = "agentType") String agentType,
                                 @ParamName(name = "deviceId") String deviceId
    );
    /**
     * Same nine keys in the same order as checkEnv, with only the host differing, so one argument
     * list fits both.
     */
    @MethodDesc(description = "https://envcheck-backup.example/apis/eye/env_check.action")
    @ResponseCode(priority = 1)
    HttpRequest<CheckEnvResult> checkEnvBackup(@ParamName(name = "authcookie") String authcookie,
                                  @ParamName(name = "api_version") String apiVersion,
                                  @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                                  @ParamName(name = "serviceID") int serviceId,
                                  @ParamName(name = "areaCode") String areaCode,
                                  @ParamName(name = "ts") long timeStamp,
                                  @ParamName(name = "requestType") int requestType,
                                  @ParamName(name = "agentType") String agentType,
                                  @ParamName(name = "deviceId") String deviceId
    );


    /**
     * The int goes under enable_oversea; the call has priority 0 and yields a typed List<Region>.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/get_support_areacode.action")
    @ResponseCode(priority = 0)
    HttpRequest<List<Region>> getRegionList(@ParamName(name = "enable_oversea") int overseaEnable);




    /**
     * Adds uid and staticVerifyValue after deviceId and sends the same t, agentType, platform,
     * token, secondToken and clientVersion keys as the send calls, but in its own order, with
     * platform before token.
     */
    @MethodDesc(description = "https://challenge.example/api/outer/verifycenter/verify")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> verifyCaptcha(@ParamName(name = "t") long t,
                              @ParamName(name = "deviceId") String deviceId,
                              @ParamName(name = "uid") String uid,
                              @ParamName(name = "staticVerifyValue") String staticVerifyValue,
                              @ParamName(name = "agentType") String agentType,
                              @ParamName(name = "platform") String  platform,
                              @ParamName(name = "token") String token,
                              @ParamName(name = "secondToken") String secondToken,
                              @ParamName(name = "clientVersion") String clientVersion);

    /**
     * bindLogin, verifyAccount, switchLogin, thirdpartyRegister and unbindLogin share this exact
     * eight-parameter list and the LoginResponse result; only the path differs, so a call moves
     * from one to another without touching its arguments.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/bind_login.action")
    @ResponseCode(priority = 1)
    HttpRequest<UserInfo.LoginResponse> bindLogin(@ParamName(name = "token") String token,
                                          @ParamName(name = "serviceId") int serviceId,
                                          @ParamName(name = "area_code") String areaCode,
                                          @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                                          @ParamName(name = "authCode") String authCode,
                                          @ParamName(name = "QC005") String QC005,
                                          @ParamName(name = "requestType") int requestType,
                                          @ParamName(name = "authcookie") String authcookie);


    /**
     * Same arguments as bindLogin and also yields LoginResponse, though its path sits under phone
     * rather than reglogin.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/verify_account.action")
    @ResponseCode(priority = 1)
    HttpRequest<UserInfo.LoginResponse> verifyAccount(@ParamName(name = "token") String token,
                                          @ParamName(name = "serviceId") int serviceId,
                                          @ParamName(name = "area_code") String areaCode,
                                          @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                                          @ParamName(name = "authCode") String authCode,
                                          @ParamName(name = "QC005") String QC005,
                                          @ParamName(name = "requestType") int requestType,
                                          @ParamName(name = "authcookie") String authcookie);

    /**
     * Priority 0, with every value a String, even requestType and serviceId. new_device_login,
     * token, fields, appVersion and v follow the auth code; fields, appVersion and v also appear
     * in loginByAuthCookie and loginByPassword.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/token_login.action")
    @ResponseCode(priority = 0)
    HttpRequest<JSONObject> tokenLogin(@ParamName(name = "requestType") String requestType,
                              @ParamName(name = "area_code") String areaCode,
                              @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                              @ParamName(name = "authCode") String authcode,
                              @ParamName(name = "serviceId") String serviceId,
                              @ParamName(name = "new_device_login") String newDeviceLogin,
                              @ParamName(name = "token") String token,
                              @ParamName(name = "fields") String fields,
                              @ParamName(name = "appVersion") String appVersion,
                              @ParamName(name = "v") String v);



    /**
     * Only the cookie is sent, and the reply comes back as raw JSON.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/logout.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> logout(@ParamName(name = "authcookie") String authcookie);

    /**
     * The Java name cellPhoneNumber is sent under account, the key findPassword also uses, not
     * under cellphoneNumber.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/check_account.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> checkAccount(@ParamName(name = "area_code") String areaCode, @ParamName(name = "account") String cellPhoneNumber);

    /**
     * fingerPrint goes under QC005; requestType is an int but serviceId a String here, as in
     * verifyTempToken.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/set_master_device.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> setMasterDevice(@ParamName(name = "token") String token, @ParamName(name = "QC005") String fingerPrint,
                              @ParamName(name = "authcookie") String cookie, @ParamName(name = "requestType") int requestType,
                              @ParamName(name = "serviceId") String serviceId, @ParamName(name = "api_version") String apiVersion);

    /**
     * contacts is a single String, so any list must already be turned into text before the call.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/import_contacts.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> importContacts(@ParamName(name = "authcookie") String cookie, @ParamName(name = "contacts") String contacts);

    /**
     * The only method here yielding HttpRequest<String>; all twelve values are Strings, gender and
     * birthday included, so their format is up to the caller.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/update_info.action")
    @ResponseCode(priority = 1)
    @RequestCode(code = 1)
    HttpRequest<String> updateInfo(@ParamName(name = "authcookie") String cookie,
                          @ParamName(name = "nickname") String nickname,
                          @ParamName(name = "real_name") String realName,
                          @ParamName(name = "gender") String gender,
                          @ParamName(name = "birthday") String birthday,
                          @ParamName(name = "province") String province,
                          @ParamName(name = "city") String city,
                          @ParamName(name = "work") String work,
                          @ParamName(name = "edu") String edu,
                          @ParamName(name = "industry") String industry,
                          @ParamName(name = "self_intro") String selfIntro,
                          @ParamName(name = "email") String email);

    /**
     * icon is a String, so the image or its reference must already be text; carries
     * RequestCode(code = 1) like updateInfo.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/modify_icon.action")
    @ResponseCode(priority = 1)
    @RequestCode(code = 1)
    HttpRequest<JSONObject> modifyIcon(@ParamName(name = "authcookie") String cookie, @ParamName(name = "icon") String icon);

    /**
     * Its path is the disable_tips action under rec, whatever the method name says; it takes the
     * same two keys as renewAuthCookie.
     */
    @MethodDesc(description = "https://accounts.example/apis/rec/disable_tips.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> refreshSession(@ParamName(name = "authcookie") String cookie, @ParamName(name = "envinfo") String envinfo);

    /**
     * The argument named gpsVersion is sent as api_version, and session_id is a key separate from
     * QC005; requestType and serviceId are ints here.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/chphone.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> changePhone(@ParamName(name = "token") String token, @ParamName(name = "authcookie") String authcookie
            , @ParamName(name = "cellphoneNumber") String cellphoneNumber
            , @ParamName(name = "area_code") String areaCode
            , @ParamName(name = "session_id") String sessionId
            , @ParamName(name = "QC005") String QC005
            , @ParamName(name = "requestType") int requestType
            , @ParamName(name = "serviceId") int serviceId
            , @ParamName(name = "api_version") String gpsVersion
    );

    /**
     * The to_agenttype and to_device_id keys follow the cookie and envinfo; with_login_cookie is a
     * boolean, as with_cookie_headers is in requestAuthCookie2.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/sso/gen_auth.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> generateSsoAuth(@ParamName(name = "authcookie") String cookie
            , @ParamName(name = "envinfo") String envinfo
            , @ParamName(name = "to_agenttype") String toAgentType
            , @ParamName(name = "to_device_id") String to_device_id
            , @ParamName(name = "with_login_cookie") boolean with_login_cookie);


    /**
     * tokenM is sent as token, password as newpass and deviceFp as QC005. Of ten parameters, only
     * the seventh and eighth are ints, so the Strings around them are easy to misplace.
     */
    @MethodDesc(description = "https://accounts.example/pages/secure/password/chpasswd.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> changePassword(@ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "api_version") String apiVersion,
                              @ParamName(name = "token") String tokenM,
                              @ParamName(name = "newpass") String password,
                              @ParamName(name = "area_code") String areaCode,
                              @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                              @ParamName(name = "requestType") int requestType,
                              @ParamName(name = "serviceId") int serviceId,
                              @ParamName(name = "QC005") String deviceFp,
                              @ParamName(name = "envinfo") String envinfo);


    /**
     * Keys follow the OAuth 2.0 token-refresh names client_id, client_secret, grant_type and
     * refresh_token; the Java names partner_id and partner_key map to the first two. Priority is
     * 0.
     */
    @MethodDesc(description = "https://oauth.example/api/oauth2/token")
    @ResponseCode(priority = 0)
    HttpRequest<JSONObject> refreshOAuthToken(@ParamName(name = "client_id") String partner_id,
                              @ParamName(name = "client_secret") String partner_key,
                              @ParamName(name = "grant_type") String grantType,
                              @ParamName(name = "refresh_token") String refreshToken);

    /**
     * Also sends client_id and client_secret, here taken from partnerId and partnerSig, then uid
     * and authtoken; priority is 0.
     */
    @MethodDesc(description = "https://oauth.example/api/qipa/authorize")
    @ResponseCode(priority = 0)
    HttpRequest<JSONObject> authorizeQipa(@ParamName(name = "client_id") String partnerId,
                              @ParamName(name = "client_secret") String partnerSig,
                              @ParamName(name = "uid") String uid,
                              @ParamName(name = "authtoken") String authToken);

    /**
     * serviceId is an int and leads; reg_confirm_token and token are separate String keys that sit
     * side by side, so their order matters.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/user_reg_confirm.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> confirmRegistration(@ParamName(name = "serviceId") int serviceId,
                              @ParamName(name = "api_version") String apiVersion,
                              @ParamName(name = "reg_confirm_token") String regConfirmToken,
                              @ParamName(name = "token") String token);

    /**
     * Sends cookie, auth_type and uaf_resp; next to bindFido it drops authcode and uid and adds
     * the cookie.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/uaf/set.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> verifyFido(@ParamName(name = "authcookie") String cookie, @ParamName(name = "auth_type") int type, @ParamName(name = "uaf_resp") String uafResp);

    /**
     * Priority 0 and yields LoginResponse; business and verifyPhone are ints and mac precedes
     * imei. queryUserInfo, checkAccountStatus and createUserInfoRequest use the same info path,
     * each with other keys and result types.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/info.action")
    @ResponseCode(priority = 0)
    HttpRequest<UserInfo.LoginResponse> loginByAuthCookie(@ParamName(name = "authcookie") String authcookie,
                                          @ParamName(name = "business") int business,
                                          @ParamName(name = "mac") String mac,
                                          @ParamName(name = "imei") String imei,
                                          @ParamName(name = "verifyPhone") int verifyPhone,
                                          @ParamName(name = "fields") String fields,
                                          @ParamName(name = "appVersion") String appVersion,
                                          @ParamName(name = "v") String v);

    /**
     * password goes under newpass, as in findPassword and changePassword; saveNewPasswordByCaptcha
     * replaces token and envinfo with captchaToken and passportToken.
     */
    @MethodDesc(description = "https://accounts.example/pages/secure/password/new_save_pwd.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> saveNewPassword(@ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "token") String token,
                              @ParamName(name = "newpass") String password,
                              @ParamName(name = "envinfo") String envinfo);

    /**
     * Sends the captchaToken plus passportToken pair, as saveNewPasswordByCaptcha does, instead of
     * an authCode.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/replace_phone_by_captcha.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> replacePhoneByCaptcha(@ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "area_code") String areaCode,
                              @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                              @ParamName(name = "captchaToken") String captchaToken,
                              @ParamName(name = "passportToken") String passportToken);

    /**
     * The key here is password, not the newpass of the other password calls or the passwd of the
     * login calls; imei precedes mac.
     */
    @MethodDesc(description = "https://accounts.example/pages/secure/password/set_pwd.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> setPassword(@ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "password") String password,
                              @ParamName(name = "token") String token,
                              @ParamName(name = "imei") String imei,
                              @ParamName(name = "mac") String mac,
                              @ParamName(name = "envinfo") String envinfo);

    /**
     * Priority 0 with all seven values as Strings; the order starts area_code, authCode,
     * cellphoneNumber, unlike tokenLogin and bindLogin, where cellphoneNumber comes before
     * authCode.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/verify_mobile_authcode.action")
    @ResponseCode(priority = 0)
    HttpRequest<JSONObject> verifyMobileAuthcode(@ParamName(name = "area_code") String areaCode,
                              @ParamName(name = "authCode") String authCode,
                              @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                              @ParamName(name = "requestType") String requestType,
                              @ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "serviceId") String serviceId,
                              @ParamName(name = "token") String token);

    /**
     * is_direct is a String flag; authCode comes right after the cookie, before the area code and
     * number.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/replace_phone.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> replacePhone(@ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "authCode") String authCode,
                              @ParamName(name = "area_code") String areaCode,
                              @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                              @ParamName(name = "serviceId") String serviceId,
                              @ParamName(name = "token") String token,
                              @ParamName(name = "is_direct") String isDirect,
                              @ParamName(name = "envinfo") String envinfo);

    /**
     * Of fifteen parameters, only verifyPhone and checkExist, ninth and tenth, are ints. The
     * password goes under passwd, the key directBindPhone and registerAccount also use.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/mobile_login.action")
    @ResponseCode(priority = 1)
    @RequestCode(code = 1)
    HttpRequest<UserInfo.LoginResponse> loginByPassword(@ParamName(name = "area_code") String areaCode,
                                          @ParamName(name = "email") String email,
                                          @ParamName(name = "passwd") String passwd,
                                          @ParamName(name = "vcode") String vcode,
                                          @ParamName(name = "QC005") String QC005,
                                          @ParamName(name = "mac") String mac,
                                          @ParamName(name = "imei") String imei,
                                          @ParamName(name = "envinfo") String envinfo,
                                          @ParamName(name = "verifyPhone") int verifyPhone,
                                          @ParamName(name = "checkExist") int checkExist,
                                          @ParamName(name = "fields") String fields,
                                          @ParamName(name = "appVersion") String appVersion,
                                          @ParamName(name = "slide") String slide,
                                          @ParamName(name = "slidetoken") String slideToken,
                                          @ParamName(name = "v") String v);

    /**
     * Priority 0 with ten String values, including passwd and acceptNotice; requestType and token
     * come last.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/direct_bind_phone.action")
    @ResponseCode(priority = 0)
    HttpRequest<JSONObject> directBindPhone(@ParamName(name = "area_code") String areaCode,
                              @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                              @ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "authCode") String authCode,
                              @ParamName(name = "serviceId") String serviceId,
                              @ParamName(name = "passwd") String passwd,
                              @ParamName(name = "envinfo") String envinfo,
                              @ParamName(name = "acceptNotice") String acceptNotice,
                              @ParamName(name = "requestType") String requestType,
                              @ParamName(name = "token") String token);

    /**
     * Only the cookie is sent, to the verify_status path.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/verify_status.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> checkDeviceVerification(@ParamName(name = "authcookie") String authcookie);

    /**
     * Same eight-parameter list and result as bindLogin.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/switch_login.action")
    @ResponseCode(priority = 1)
    HttpRequest<UserInfo.LoginResponse> switchLogin(@ParamName(name = "token") String token,
                                          @ParamName(name = "serviceId") int serviceId,
                                          @ParamName(name = "area_code") String areaCode,
                                          @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                                          @ParamName(name = "authCode") String authCode,
                                          @ParamName(name = "QC005") String QC005,
                                          @ParamName(name = "requestType") int requestType,
                                          @ParamName(name = "authcookie") String authcookie);

    /**
     * Cookie, token, then envinfo; verifyLogin sends the same three keys with phone details
     * between them and envinfo last as well.
     */
    @MethodDesc(description = "https://accounts.example/apis/rec/switch_account.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> switchAccount(@ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "token") String token,
                              @ParamName(name = "envinfo") String envinfo);

    /**
     * The password goes last, under newpass, after the captchaToken and passportToken pair.
     */
    @MethodDesc(description = "https://accounts.example/pages/secure/password/new_save_pwd_by_captcha.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> saveNewPasswordByCaptcha(@ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "captchaToken") String captchaToken,
                              @ParamName(name = "passportToken") String passportToken,
                              @ParamName(name = "newpass") String password);

    /**
     * updateBizStatus and updateBizInfo take the same five String keys in the same order and
     * differ only in path.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/up_biz_status.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> updateBizStatus(@ParamName(name = "requestType") String requestType,
                              @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                              @ParamName(name = "area_code") String areaCode,
                              @ParamName(name = "serviceId") String serviceId,
                              @ParamName(name = "token") String token);

    /**
     * authCode precedes area_code and cellphoneNumber, and serviceId precedes requestType, the
     * reverse of tokenLogin, where requestType leads.
     */
    @MethodDesc(description = "https://accounts.example/apis/rec/verify_login.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> verifyLogin(@ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "token") String token,
                              @ParamName(name = "authCode") String authCode,
                              @ParamName(name = "area_code") String areaCode,
                              @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                              @ParamName(name = "serviceId") String serviceId,
                              @ParamName(name = "requestType") String requestType,
                              @ParamName(name = "envinfo") String envinfo);

    /**
     * Same four keys as qrTokenLogin but yields a JSONObject instead of an AuthorizationResult.
     */
    @MethodDesc(description = "https://accounts.example/apis/partner/ott_token_bind.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> bindOttToken(@ParamName(name = "token") String token,
                              @ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "version") String version,
                              @ParamName(name = "envinfo") String envinfo);

    /**
     * Same keys and order as updateBizStatus.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/up_biz_info.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> updateBizInfo(@ParamName(name = "requestType") String requestType,
                              @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                              @ParamName(name = "area_code") String areaCode,
                              @ParamName(name = "serviceId") String serviceId,
                              @ParamName(name = "token") String token);

    /**
     * Same eight-parameter list and LoginResponse result as bindLogin.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/thirdparty_reg.action")
    @ResponseCode(priority = 1)
    HttpRequest<UserInfo.LoginResponse> thirdpartyRegister(@ParamName(name = "token") String token,
                                          @ParamName(name = "serviceId") int serviceId,
                                          @ParamName(name = "area_code") String areaCode,
                                          @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                                          @ParamName(name = "authCode") String authCode,
                                          @ParamName(name = "QC005") String QC005,
                                          @ParamName(name = "requestType") int requestType,
                                          @ParamName(name = "authcookie") String authcookie);

    /**
     * Sends no cookie or token, only the two new_device_auth keys.
     */
    @MethodDesc(description = "https://accounts.example/apis/qrcode/gen_login_token.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> generateLoginToken(@ParamName(name = "new_device_auth") String newDeviceAuth,
                              @ParamName(name = "new_device_auth_phone") String newDeviceAuthPhone);

    /**
     * serviceId is a String here, and imei precedes mac.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/info.action?")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> queryUserInfo(@ParamName(name = "fields") String fields,
                              @ParamName(name = "authcookie") String authcookie,
                              @ParamName(name = "serviceId") String serviceId,
                              @ParamName(name = "imei") String imei,
                              @ParamName(name = "mac") String mac);

    /**
     * Priority 0 and only the cookie plus fields, sent to the same info path as loginByAuthCookie.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/info.action")
    @ResponseCode(priority = 0)
    HttpRequest<JSONObject> checkAccountStatus(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "fields") String fields);

    /**
     * Sends the cookie together with a second value under tauthcookie.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/upgrade_authcookie.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> upgradeAuthcookie(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "tauthcookie") String tauthcookie);

    /**
     * The body parses to AccountInfo rather than a JSONObject.
     */
    @MethodDesc(description = "https://accounts.example/apis/rec/multi_account.action")
    @ResponseCode(priority = 1)
    HttpRequest<AccountInfo> getAccountInfo(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "envinfo") String envinfo);



    /**
     * auth2 leads, followed by app_id, app_secret and device_id; with_cookie_headers is a boolean.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/auth2_authcookie.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> requestAuthCookie2(@ParamName(name = "auth2") String auth2, @ParamName(name = "app_id") String appId, @ParamName(name = "app_secret") String appSecret, @ParamName(name = "device_id") String deviceId, @ParamName(name = "with_cookie_headers") boolean withCookieHeaders);

    /**
     * account is sent as cellphoneNumber and comes before area_code, and platform is sent as
     * agenttype; app_id is last, as in getAuthCookieByCode and exchangeAuthCookie.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/sms_login.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> loginBySmsCode(@ParamName(name = "cellphoneNumber") String account, @ParamName(name = "area_code") String areaCode, @ParamName(name = "authCode") String authCode, @ParamName(name = "requestType") int requestType, @ParamName(name = "serviceId") int serviceId, @ParamName(name = "device_name") String deviceName, @ParamName(name = "agenttype") String platform, @ParamName(name = "app_id") String appId);

    /**
     * link_code sits between the cookie and app_id.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/link_code_authcookie.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> getAuthCookieByCode(@ParamName(name = "authcookie") String cookie, @ParamName(name = "link_code") String linkCode, @ParamName(name = "app_id") String appId);

    /**
     * All eight values are Strings, so serviceId and requestType must be converted before the
     * call, unlike loginBySmsCode, where they are ints.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/exchange_authcookie.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> exchangeAuthCookie(@ParamName(name = "authcookie") String cookie, @ParamName(name = "cellphoneNumber") String account, @ParamName(name = "area_code") String areaCode, @ParamName(name = "authCode") String authCode, @ParamName(name = "vcode") String vcode, @ParamName(name = "serviceId") String serviceId, @ParamName(name = "requestType") String requestType, @ParamName(name = "app_id") String appId);




    /**
     * appCode goes under union_app, the key verifyAuthPhone and createUserInfoRequest also use;
     * device_name and device_type precede it.
     */
    @MethodDesc(description = "https://accounts.example/pages/secure/password/check_pwd.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> checkPassword(@ParamName(name = "authcookie") String cookie, @ParamName(name = "passwd") String password, @ParamName(name = "token") String token, @ParamName(name = "device_name") String deviceName, @ParamName(name = "device_type") String deviceType, @ParamName(name = "union_app") String appCode);

    /**
     * secret comes before the number, which goes as cellphoneNumber with no area_code key.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/save_phone.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> savePhone(@ParamName(name = "authcookie") String cookie, @ParamName(name = "secret") String secret, @ParamName(name = "cellphoneNumber") String phone, @ParamName(name = "authCode") String authCode, @ParamName(name = "token") String token);

    /**
     * No area_code key is sent: only cookie, number, ticket and authCode.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/verify_ticket.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> verifyTicket(@ParamName(name = "authcookie") String cookie, @ParamName(name = "cellphoneNumber") String phone, @ParamName(name = "ticket") String ticket, @ParamName(name = "authCode") String authCode);


    /**
     * serviceId is an int and leads; secret and vcode follow api_version, and no cookie is sent.
     */
    @MethodDesc(description = "https://accounts.example/apis/secure/verify_security.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> verifySecurity(@ParamName(name = "serviceId") int serviceId, @ParamName(name = "api_version") String apiVersion, @ParamName(name = "secret") String secret, @ParamName(name = "vcode") String vcode);

    /**
     * sessionId is sent under QC005 and password under passwd; no area_code is sent.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/cellphone_reg.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> registerAccount(@ParamName(name = "cellphoneNumber") String phone, @ParamName(name = "authCode") String authCode, @ParamName(name = "passwd") String password, @ParamName(name = "requestType") int requestType, @ParamName(name = "serviceId") int serviceId, @ParamName(name = "QC005") String sessionId, @ParamName(name = "api_version") String apiVersion);

    /**
     * Sends both cellphoneNumber and old_cellphoneNumber, with area_code between them; of ten
     * parameters only the seventh and eighth are ints.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/verify_auth_phone.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> verifyAuthPhone(@ParamName(name = "authcookie") String cookie, @ParamName(name = "api_version") String apiVersion, @ParamName(name = "secret") String secret, @ParamName(name = "cellphoneNumber") String phone, @ParamName(name = "area_code") String areaCode, @ParamName(name = "old_cellphoneNumber") String oldPhone, @ParamName(name = "requestType") int requestType, @ParamName(name = "serviceId") int serviceId, @ParamName(name = "QC005") String sessionId, @ParamName(name = "union_app") String appCode);

    /**
     * requestType is an int but serviceId a String, as in setMasterDevice.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/verify_temp_token.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> verifyTempToken(@ParamName(name = "temp_token") String tempToken, @ParamName(name = "QC005") String sessionId, @ParamName(name = "authcookie") String cookie, @ParamName(name = "requestType") int requestType, @ParamName(name = "serviceId") String serviceId, @ParamName(name = "api_version") String apiVersion);

    /**
     * Same eight-parameter list and result as bindLogin.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/unbind_login.action")
    @ResponseCode(priority = 1)
    HttpRequest<UserInfo.LoginResponse> unbindLogin(@ParamName(name = "token") String token,
                                          @ParamName(name = "serviceId") int serviceId,
                                          @ParamName(name = "area_code") String areaCode,
                                          @ParamName(name = "cellphoneNumber") String cellphoneNumber,
                                          @ParamName(name = "authCode") String authCode,
                                          @ParamName(name = "QC005") String QC005,
                                          @ParamName(name = "requestType") int requestType,
                                          @ParamName(name = "authcookie") String authcookie);


    /**
     * phoneToken goes first under token, and secure_cookie is a key separate from authcookie.
     */
    @MethodDesc(description = "https://accounts.example/apis/phone/submit_authcode.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> submitCode(@ParamName(name = "token") String phoneToken, @ParamName(name = "authcookie") String cookie, @ParamName(name = "cellphoneNumber") String phone, @ParamName(name = "secure_cookie") String secureCookie, @ParamName(name = "authCode") String authCode, @ParamName(name = "QC005") String sessionId, @ParamName(name = "requestType") int requestType, @ParamName(name = "serviceId") int serviceId, @ParamName(name = "api_version") String apiVersion);

    /**
     * Same cookie and auth_type keys as checkFido and unsetUaf, sent to the auth_init path.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/uaf/auth_init.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> requestFidoAuth(@ParamName(name = "authcookie") String cookie, @ParamName(name = "auth_type") int type);

    /**
     * Shares its path with loginByAuthCookie and queryUserInfo but sends isapp, union_app and
     * feed_id; getWeixinInfo sends the same isapp and union_app keys.
     */
    @MethodDesc(description = "https://accounts.example/apis/user/info.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> createUserInfoRequest(@ParamName(name = "authcookie") String cookie, @ParamName(name = "isapp") String isApp, @ParamName(name = "union_app") String appCode, @ParamName(name = "feed_id") String feedId);

    /**
     * Sends only the cookie, to the authcookie_login path.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/authcookie_login.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> requestWithCookie(@ParamName(name = "authcookie") String cookie);

    /**
     * One-tap login with the phone number the carrier gives; every value is a String.
     */
    @MethodDesc(description = "https://accounts.example/apis/reglogin/carrier_mobile_login.action")
    @ResponseCode(priority = 1)
    HttpRequest<JSONObject> mobileLogin(@ParamName(name = "requestType") String requestType, @ParamName(name = "appkey") String appKey, @ParamName(name = "cellphoneNumber") String phone, @ParamName(name = "area_code") String areaCode, @ParamName(name = "serviceId") String serviceId, @ParamName(name = "checkExist") String checkExist, @ParamName(name = "ticket") String ticket, @ParamName(name = "fields") String fields, @ParamName(name = "envinfo") String deviceInfo, @ParamName(name = "v") String v);
}
