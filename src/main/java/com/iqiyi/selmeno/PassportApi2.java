package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.List;

import org.json.JSONObject;

public interface PassportApi2 {

    /**
     * Unlike most entries, this URL literal ends in "?". queryUserInfo's does too.
     */
    @Url("https://accounts.example/apis/user/bind_type.action?")
    @HttpMethod(0)
    HttpRequest<UserBindInfo> getBindType(@Param(key = "authcookie") String cookie);

    /**
     * Every uaf endpoint except policy takes auth_type as an int. Keep that type the same across
     * the group so one value can be passed through the whole sequence of calls.
     */
    @Url("https://accounts.example/apis/reglogin/uaf/unset.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> unsetUaf(@Param(key = "authcookie") String cookie, @Param(key = "auth_type") int type);


    @Url("https://accounts.example/apis/reglogin/uaf/status.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> getUafStatus(@Param(key = "authcookie") String cookie, @Param(key = "auth_type") int type);

    /**
     * This call needs both a login cookie and an authcode. requestUaf identifies the user by uid
     * instead of a cookie.
     */
    @Url("https://accounts.example/apis/reglogin/uaf/reg_init.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> initUafRegistration(@Param(key = "authcookie") String cookie,@Param(key = "authcode") String authcode, @Param(key = "auth_type") int type);

    @Url("https://accounts.example/apis/reglogin/uaf/request.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> requestUaf(@Param(key = "uid") String uid, @Param(key = "authcode") String authcode, @Param(key = "auth_type") int type);

    @Url("https://accounts.example/apis/reglogin/renew_authcookie.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> renewAuthcookie(@Param(key = "authcookie") String cookie, @Param(key = "envinfo") String envinfo);

    /**
     * The argument order is code, uid, type, response, while requestUaf takes uid, authcode, type.
     * Both start with two Strings, so swapping them still compiles.
     */
    @Url("https://accounts.example/apis/reglogin/uaf/response.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> respondUaf(@Param(key = "authcode") String code, @Param(key = "uid") String uid, @Param(key = "auth_type") int type, @Param(key = "uaf_resp") String uafResp);

    @Url("https://accounts.example/apis/qrcode/token_login_confirm.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> confirmTokenLogin(@Param(key = "token") String token, @Param(key = "authcookie") String cookie, @Param(key = "to_device_id") String toDeviceId);

    /**
     * The edc argument is sent under key "QC005", the same key that fingerPrint, deviceFp and
     * QC005 fill elsewhere. api_version goes as a String, while requestType and serviceId are ints
     * on this endpoint.
     */
    @Url("https://accounts.example/pages/secure/password/find_passwd.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> findPassword(@Param(key = "account") String account, @Param(key = "token") String token
            , @Param(key = "newpass") String password
            , @Param(key = "requestType") int requestType
            , @Param(key = "serviceId") int serviceId
            , @Param(key = "QC005") String edc
            , @Param(key = "api_version") String apiVersion);

    @Url("https://accounts.example/apis/reglogin/cellphone_authcode_login.action")
    @HttpMethod(1)
    @Signed(1)
    HttpRequest<JSONObject> loginByCellphoneAuthcode(@Param(key = "area_code") String areaCode, @Param(key = "cellphoneNumber") String cellphoneNumber, @Param(key = "authCode") String authCode, @Param(key = "requestType") int requestType, @Param(key = "serviceId") int serviceId, @Param(key = "imei") String imei, @Param(key = "mac") String mac, @Param(key = "envinfo") String userSignature);



    /**
     * The eleven parameters are all Strings, so a transposed argument compiles without warning.
     * requestType and serviceId are Strings here but ints in findPassword and
     * loginByCellphoneAuthcode, so callers convert per endpoint. slide and slidetoken are also
     * sent by mobileLogin.
     */
    @Url("https://accounts.example/apis/phone/secure_send_cellphone_authcode.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> sendCellphoneAuthcode(@Param(key = "requestType") String requestType,
                              @Param(key = "cellphoneNumber") String cellphoneNumber,
                              @Param(key = "area_code") String areaCode,
                              @Param(key = "vcode") String vcode,
                              @Param(key = "QC005") String QC005,
                              @Param(key = "lang_code") String lang_code,
                              @Param(key = "serviceId") String serviceId,
                              @Param(key = "authcookie") String auth_cookie,
                              @Param(key = "slide") String slideChallenge,
                              @Param(key = "slidetoken") String slideToken,
                              @Param(key = "token") String token);

    @Url("https://accounts.example/apis/secure/send_verify_email.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> sendVerifyEmail(@Param(key = "type") int type, @Param(key = "authcookie") String cookie, @Param(key = "email") String email);

    /**
     * Among the qrcode token calls, only this login response is parsed into
     * AccountInfoParser.AuthorizationResult. Confirm and cancel return a raw JSONObject.
     */
    @Url("https://accounts.example/apis/qrcode/token_login.action")
    @HttpMethod(1)
    HttpRequest<AccountInfoParser.AuthorizationResult> qrTokenLogin(@Param(key = "token") String token, @Param(key = "authcookie") String cookie, @Param(key = "version") String version, @Param(key = "envinfo") String envinfo);

    @Url("https://accounts.example/apis/qrcode/token_login_cancel.action ")
    @HttpMethod(1)
    HttpRequest<JSONObject> cancelTokenLogin(@Param(key = "agenttype") String agentType, @Param(key = "token") String token);

    @Url("https://accounts.example/apis/reglogin/uaf/policy.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> getUafPolicy(@Param(key = "timestamp") String timestamp);


    //微信登录
    @Url("https://accounts.example/apis/thirdparty/weixin_info.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> getWeixinInfo(@Param(key = "authcookie") String authcookie, @Param(key = "isapp") String isapp, @Param(key = "union_app") String unionapp, @Param(key = "code") String code );


    @Url("https://accounts.example/apis/qrcode/is_token_login.action")
    @HttpMethod(1)
    @Signed(1)
    HttpRequest<JSONObject> isTokenLogin(@Param(key = "token") String token);



    /**
     * sendVerifySms and sendVerifyMail send the same keys, except "extend", which only the SMS
     * call sends. The timestamp goes as a long under "t", as in initVerifyPage and verifyCaptcha.
     * getUafPolicy sends its timestamp as a String.
     */
    @Url("https://challenge.example/api/outer/verifycenter/sendSmsV2")
    @HttpMethod(1)
    HttpRequest<JSONObject> sendVerifySms(@Param(key = "t") long timestamp, @Param(key = "deviceId") String deviceId,
                              @Param(key = "agentType") String agentType, @Param(key = "token") String token
            , @Param(key = "secondToken") String secondToken,  @Param(key = "clientVersion") String clientVersion
            , @Param(key = "platform") String platform, @Param(key = "extend") String extend);

    @Url("https://challenge.example/api/outer/verifycenter/sendMail")
    @HttpMethod(1)
    HttpRequest<JSONObject> sendVerifyMail(@Param(key = "t") long timestamp, @Param(key = "deviceId") String deviceId,
                              @Param(key = "agentType") String agentType, @Param(key = "token") String token
            , @Param(key = "secondToken") String secondToken,  @Param(key = "clientVersion") String clientVersion
            , @Param(key = "platform") String platform);


    /**
     * This uses the same challenge host as sendVerifySms, but extend comes second and token comes
     * later. Argument lists cannot be copied positionally between the two.
     */
    @Url("https://challenge.example/api/outer/verifycenter/initpage")
    @HttpMethod(1)
    HttpRequest<ShareContent2> initVerifyPage(@Param(key = "t") long timestamp, @Param(key = "extend") String extend,
                                  @Param(key = "deviceId") String deviceId, @Param(key = "agentType") String agentType
                                  , @Param(key = "platform") String platform,  @Param(key = "token") String token
                                  , @Param(key = "clientVersion") String clientVersion);



    /**
     * checkEnv and checkEnvBackup must keep identical parameter lists, because only the host
     * differs and the same arguments can go to either. The service id goes under "serviceID" in
     * both, while every other endpoint here uses "serviceId". The key string, not the Java name,
     * decides which one is sent.
     */
    @Url("https://envcheck.example/apis/eye/env_check.action")
    @HttpMethod(1)
    HttpRequest<CheckEnvResult> checkEnv(@Param(key = "authcookie") String authcookie,
                                 @Param(key = "api_version") String apiVersion,
                                 @Param(key = "cellphoneNumber") String cellphoneNumber,
                                 @Param(key = "serviceID") int serviceId,
                                 @Param(key = "areaCode") String areaCode,
                                 @Param(key = "ts") long timeStamp,
                                 @Param(key = "requestType") int requestType,
                                 @Param(key = "agentType") String agentType,
                                 @Param(key = "deviceId") String deviceId
    );
    /**
     * This mirrors checkEnv on a second host. Change both declarations together.
     */
    @Url("https://envcheck-backup.example/apis/eye/env_check.action")
    @HttpMethod(1)
    HttpRequest<CheckEnvResult> checkEnvBackup(@Param(key = "authcookie") String authcookie,
                                  @Param(key = "api_version") String apiVersion,
                                  @Param(key = "cellphoneNumber") String cellphoneNumber,
                                  @Param(key = "serviceID") int serviceId,
                                  @Param(key = "areaCode") String areaCode,
                                  @Param(key = "ts") long timeStamp,
                                  @Param(key = "requestType") int requestType,
                                  @Param(key = "agentType") String agentType,
                                  @Param(key = "deviceId") String deviceId
    );


    /**
     * overseaEnable is sent as the int "enable_oversea". The body parses to a list of Region.
     */
    @Url("https://accounts.example/apis/phone/get_support_areacode.action")
    @HttpMethod(0)
    HttpRequest<List<Region>> getSupportAreaCode(@Param(key = "enable_oversea") int overseaEnable);




    /**
     * Of the nine parameters, eight are Strings. Their order (deviceId, uid, staticVerifyValue,
     * agentType, platform, token, secondToken, clientVersion) differs from the other verifycenter
     * calls, so check each position when calling.
     */
    @Url("https://challenge.example/api/outer/verifycenter/verify")
    @HttpMethod(1)
    HttpRequest<JSONObject> verifyCaptcha(@Param(key = "t") long t,
                              @Param(key = "deviceId") String deviceId,
                              @Param(key = "uid") String uid,
                              @Param(key = "staticVerifyValue") String staticVerifyValue,
                              @Param(key = "agentType") String agentType,
                              @Param(key = "platform") String  platform,
                              @Param(key = "token") String token,
                              @Param(key = "secondToken") String secondToken,
                              @Param(key = "clientVersion") String clientVersion);

    /**
     * bindLogin, verifyAccount, switchLogin and thirdpartyRegister share this exact signature and
     * LoginResponse type and differ only in URL. The same argument set fits all four.
     */
    @Url("https://accounts.example/apis/reglogin/bind_login.action")
    @HttpMethod(1)
    HttpRequest<UserInfo.LoginResponse> bindLogin(@Param(key = "token") String token,
                                          @Param(key = "serviceId") int serviceId,
                                          @Param(key = "area_code") String areaCode,
                                          @Param(key = "cellphoneNumber") String cellphoneNumber,
                                          @Param(key = "authCode") String authCode,
                                          @Param(key = "QC005") String QC005,
                                          @Param(key = "requestType") int requestType,
                                          @Param(key = "authcookie") String authcookie);


    @Url("https://accounts.example/apis/phone/verify_account.action")
    @HttpMethod(1)
    HttpRequest<UserInfo.LoginResponse> verifyAccount(@Param(key = "token") String token,
                                          @Param(key = "serviceId") int serviceId,
                                          @Param(key = "area_code") String areaCode,
                                          @Param(key = "cellphoneNumber") String cellphoneNumber,
                                          @Param(key = "authCode") String authCode,
                                          @Param(key = "QC005") String QC005,
                                          @Param(key = "requestType") int requestType,
                                          @Param(key = "authcookie") String authcookie);

    /**
     * Every value here is a String, including serviceId and requestType, which bindLogin takes as
     * ints.
     */
    @Url("https://accounts.example/apis/phone/token_login.action")
    @HttpMethod(0)
    HttpRequest<JSONObject> tokenLogin(@Param(key = "requestType") String requestType,
                              @Param(key = "area_code") String areaCode,
                              @Param(key = "cellphoneNumber") String cellphoneNumber,
                              @Param(key = "authCode") String authcode,
                              @Param(key = "serviceId") String serviceId,
                              @Param(key = "new_device_login") String newDeviceLogin,
                              @Param(key = "token") String token,
                              @Param(key = "fields") String fields,
                              @Param(key = "appVersion") String appVersion,
                              @Param(key = "v") String v);



    @Url("https://accounts.example/apis/user/logout.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> logout(@Param(key = "authcookie") String authcookie);

    /**
     * The "account" key carries the cellphone number, and area_code is sent alongside it.
     */
    @Url("https://accounts.example/apis/user/check_account.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> checkAccount(@Param(key = "area_code") String areaCode, @Param(key = "account") String cellPhoneNumber);

    /**
     * serviceId is a String here, while requestType stays an int.
     */
    @Url("https://accounts.example/apis/user/set_master_device.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> setMasterDevice(@Param(key = "token") String token, @Param(key = "QC005") String fingerPrint,
                              @Param(key = "authcookie") String cookie, @Param(key = "requestType") int requestType,
                              @Param(key = "serviceId") String serviceId, @Param(key = "api_version") String apiVersion);

    @Url("https://accounts.example/apis/user/import_contacts.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> importContacts(@Param(key = "authcookie") String cookie, @Param(key = "contacts") String contacts);

    /**
     * The body comes back as a raw String, not a JSONObject, so callers parse it themselves. All
     * twelve parameters are Strings, so positional mistakes compile.
     */
    @Url("https://accounts.example/apis/user/update_info.action")
    @HttpMethod(1)
    @Signed(1)
    HttpRequest<String> updateInfo(@Param(key = "authcookie") String cookie,
                          @Param(key = "nickname") String nickname,
                          @Param(key = "real_name") String realName,
                          @Param(key = "gender") String gender,
                          @Param(key = "birthday") String birthday,
                          @Param(key = "province") String province,
                          @Param(key = "city") String city,
                          @Param(key = "work") String work,
                          @Param(key = "edu") String edu,
                          @Param(key = "industry") String industry,
                          @Param(key = "self_intro") String selfIntro,
                          @Param(key = "email") String email);

    @Url("https://accounts.example/apis/user/modify_icon.action")
    @HttpMethod(1)
    @Signed(1)
    HttpRequest<JSONObject> modifyIcon(@Param(key = "authcookie") String cookie, @Param(key = "icon") String icon);

    @Url("https://accounts.example/apis/rec/disable_tips.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> disableTips(@Param(key = "authcookie") String cookie, @Param(key = "envinfo") String envinfo);

    /**
     * The api_version key is filled from the gpsVersion argument.
     */
    @Url("https://accounts.example/apis/phone/chphone.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> changePhone(@Param(key = "token") String token, @Param(key = "authcookie") String authcookie
            , @Param(key = "cellphoneNumber") String cellphoneNumber
            , @Param(key = "area_code") String areaCode
            , @Param(key = "session_id") String sessionId
            , @Param(key = "QC005") String QC005
            , @Param(key = "requestType") int requestType
            , @Param(key = "serviceId") int serviceId
            , @Param(key = "api_version") String gpsVersion
    );

    /**
     * with_login_cookie is the only boolean parameter in this interface.
     */
    @Url("https://accounts.example/apis/user/sso/gen_auth.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> generateSsoAuth(@Param(key = "authcookie") String cookie
            , @Param(key = "envinfo") String envinfo
            , @Param(key = "to_agenttype") String toAgentType
            , @Param(key = "to_device_id") String to_device_id
            , @Param(key = "with_login_cookie") boolean with_login_cookie);


    @Url("https://accounts.example/pages/secure/password/chpasswd.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> changePassword(@Param(key = "authcookie") String authcookie,
                              @Param(key = "api_version") String apiVersion,
                              @Param(key = "token") String tokenM,
                              @Param(key = "newpass") String password,
                              @Param(key = "area_code") String areaCode,
                              @Param(key = "cellphoneNumber") String cellphoneNumber,
                              @Param(key = "requestType") int requestType,
                              @Param(key = "serviceId") int serviceId,
                              @Param(key = "QC005") String deviceFp,
                              @Param(key = "envinfo") String envinfo);


    /**
     * client_id and client_secret are filled from partner_id and partner_key. grant_type and
     * refresh_token follow the OAuth 2.0 token request names.
     */
    @Url("https://oauth.example/api/oauth2/token")
    @HttpMethod(0)
    HttpRequest<JSONObject> refreshOAuthToken(@Param(key = "client_id") String partner_id,
                              @Param(key = "client_secret") String partner_key,
                              @Param(key = "grant_type") String grantType,
                              @Param(key = "refresh_token") String refreshToken);

    /**
     * client_secret is filled from partnerSig here, not from a key.
     */
    @Url("https://oauth.example/api/qipa/authorize")
    @HttpMethod(0)
    HttpRequest<JSONObject> authorizeQipa(@Param(key = "client_id") String partnerId,
                              @Param(key = "client_secret") String partnerSig,
                              @Param(key = "uid") String uid,
                              @Param(key = "authtoken") String authToken);

    @Url("https://accounts.example/apis/reglogin/user_reg_confirm.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> confirmRegistration(@Param(key = "serviceId") int serviceId,
                              @Param(key = "api_version") String apiVersion,
                              @Param(key = "reg_confirm_token") String regConfirmToken,
                              @Param(key = "token") String token);

    @Url("https://accounts.example/apis/reglogin/uaf/set.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> setUaf(@Param(key = "authcookie") String cookie, @Param(key = "auth_type") int type, @Param(key = "uaf_resp") String uafResp);

    @Url("https://accounts.example/apis/user/info.action")
    @HttpMethod(0)
    HttpRequest<UserInfo.LoginResponse> getUserInfo(@Param(key = "authcookie") String authcookie,
                                          @Param(key = "business") int business,
                                          @Param(key = "mac") String mac,
                                          @Param(key = "imei") String imei,
                                          @Param(key = "verifyPhone") int verifyPhone,
                                          @Param(key = "fields") String fields,
                                          @Param(key = "appVersion") String appVersion,
                                          @Param(key = "v") String v);

    @Url("https://accounts.example/pages/secure/password/new_save_pwd.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> saveNewPassword(@Param(key = "authcookie") String authcookie,
                              @Param(key = "token") String token,
                              @Param(key = "newpass") String password,
                              @Param(key = "envinfo") String envinfo);

    /**
     * Both captchaToken and passportToken are sent as separate keys, as in
     * saveNewPasswordByCaptcha, but the argument positions differ between the two.
     */
    @Url("https://accounts.example/apis/phone/replace_phone_by_captcha.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> replacePhoneByCaptcha(@Param(key = "authcookie") String authcookie,
                              @Param(key = "area_code") String areaCode,
                              @Param(key = "cellphoneNumber") String cellphoneNumber,
                              @Param(key = "captchaToken") String captchaToken,
                              @Param(key = "passportToken") String passportToken);

    /**
     * The new value goes under "password", whereas findPassword, changePassword and
     * saveNewPassword send "newpass".
     */
    @Url("https://accounts.example/pages/secure/password/set_pwd.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> setPassword(@Param(key = "authcookie") String authcookie,
                              @Param(key = "password") String password,
                              @Param(key = "token") String token,
                              @Param(key = "imei") String imei,
                              @Param(key = "mac") String mac,
                              @Param(key = "envinfo") String envinfo);

    @Url("https://accounts.example/apis/phone/verify_mobile_authcode.action")
    @HttpMethod(0)
    HttpRequest<JSONObject> verifyMobileAuthcode(@Param(key = "area_code") String areaCode,
                              @Param(key = "authCode") String authCode,
                              @Param(key = "cellphoneNumber") String cellphoneNumber,
                              @Param(key = "requestType") String requestType,
                              @Param(key = "authcookie") String authcookie,
                              @Param(key = "serviceId") String serviceId,
                              @Param(key = "token") String token);

    @Url("https://accounts.example/apis/phone/replace_phone.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> replacePhone(@Param(key = "authcookie") String authcookie,
                              @Param(key = "authCode") String authCode,
                              @Param(key = "area_code") String areaCode,
                              @Param(key = "cellphoneNumber") String cellphoneNumber,
                              @Param(key = "serviceId") String serviceId,
                              @Param(key = "token") String token,
                              @Param(key = "is_direct") String isDirect,
                              @Param(key = "envinfo") String envinfo);

    /**
     * Of the fifteen parameters, only verifyPhone and checkExist are ints. The account identifier
     * goes under the "email" key.
     */
    @Url("https://accounts.example/apis/reglogin/mobile_login.action")
    @HttpMethod(1)
    @Signed(1)
    HttpRequest<UserInfo.LoginResponse> mobileLogin(@Param(key = "area_code") String areaCode,
                                          @Param(key = "email") String email,
                                          @Param(key = "passwd") String passwd,
                                          @Param(key = "vcode") String vcode,
                                          @Param(key = "QC005") String QC005,
                                          @Param(key = "mac") String mac,
                                          @Param(key = "imei") String imei,
                                          @Param(key = "envinfo") String envinfo,
                                          @Param(key = "verifyPhone") int verifyPhone,
                                          @Param(key = "checkExist") int checkExist,
                                          @Param(key = "fields") String fields,
                                          @Param(key = "appVersion") String appVersion,
                                          @Param(key = "slide") String slide,
                                          @Param(key = "slidetoken") String slideToken,
                                          @Param(key = "v") String v);

    /**
     * All ten values are Strings, including serviceId and requestType.
     */
    @Url("https://accounts.example/apis/phone/direct_bind_phone.action")
    @HttpMethod(0)
    HttpRequest<JSONObject> directBindPhone(@Param(key = "area_code") String areaCode,
                              @Param(key = "cellphoneNumber") String cellphoneNumber,
                              @Param(key = "authcookie") String authcookie,
                              @Param(key = "authCode") String authCode,
                              @Param(key = "serviceId") String serviceId,
                              @Param(key = "passwd") String passwd,
                              @Param(key = "envinfo") String envinfo,
                              @Param(key = "acceptNotice") String acceptNotice,
                              @Param(key = "requestType") String requestType,
                              @Param(key = "token") String token);

    @Url("https://accounts.example/apis/user/verify_status.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> getVerifyStatus(@Param(key = "authcookie") String authcookie);

    @Url("https://accounts.example/apis/reglogin/switch_login.action")
    @HttpMethod(1)
    HttpRequest<UserInfo.LoginResponse> switchLogin(@Param(key = "token") String token,
                                          @Param(key = "serviceId") int serviceId,
                                          @Param(key = "area_code") String areaCode,
                                          @Param(key = "cellphoneNumber") String cellphoneNumber,
                                          @Param(key = "authCode") String authCode,
                                          @Param(key = "QC005") String QC005,
                                          @Param(key = "requestType") int requestType,
                                          @Param(key = "authcookie") String authcookie);

    @Url("https://accounts.example/apis/rec/switch_account.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> switchAccount(@Param(key = "authcookie") String authcookie,
                              @Param(key = "token") String token,
                              @Param(key = "envinfo") String envinfo);

    @Url("https://accounts.example/pages/secure/password/new_save_pwd_by_captcha.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> saveNewPasswordByCaptcha(@Param(key = "authcookie") String authcookie,
                              @Param(key = "captchaToken") String captchaToken,
                              @Param(key = "passportToken") String passportToken,
                              @Param(key = "newpass") String password);

    /**
     * updateBizStatus and updateBizInfo take identical parameters in the same order and differ
     * only in path.
     */
    @Url("https://accounts.example/apis/phone/up_biz_status.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> updateBizStatus(@Param(key = "requestType") String requestType,
                              @Param(key = "cellphoneNumber") String cellphoneNumber,
                              @Param(key = "area_code") String areaCode,
                              @Param(key = "serviceId") String serviceId,
                              @Param(key = "token") String token);

    @Url("https://accounts.example/apis/rec/verify_login.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> verifyLogin(@Param(key = "authcookie") String authcookie,
                              @Param(key = "token") String token,
                              @Param(key = "authCode") String authCode,
                              @Param(key = "area_code") String areaCode,
                              @Param(key = "cellphoneNumber") String cellphoneNumber,
                              @Param(key = "serviceId") String serviceId,
                              @Param(key = "requestType") String requestType,
                              @Param(key = "envinfo") String envinfo);

    @Url("https://accounts.example/apis/partner/ott_token_bind.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> bindOttToken(@Param(key = "token") String token,
                              @Param(key = "authcookie") String authcookie,
                              @Param(key = "version") String version,
                              @Param(key = "envinfo") String envinfo);

    @Url("https://accounts.example/apis/phone/up_biz_info.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> updateBizInfo(@Param(key = "requestType") String requestType,
                              @Param(key = "cellphoneNumber") String cellphoneNumber,
                              @Param(key = "area_code") String areaCode,
                              @Param(key = "serviceId") String serviceId,
                              @Param(key = "token") String token);

    @Url("https://accounts.example/apis/reglogin/thirdparty_reg.action")
    @HttpMethod(1)
    HttpRequest<UserInfo.LoginResponse> thirdpartyRegister(@Param(key = "token") String token,
                                          @Param(key = "serviceId") int serviceId,
                                          @Param(key = "area_code") String areaCode,
                                          @Param(key = "cellphoneNumber") String cellphoneNumber,
                                          @Param(key = "authCode") String authCode,
                                          @Param(key = "QC005") String QC005,
                                          @Param(key = "requestType") int requestType,
                                          @Param(key = "authcookie") String authcookie);

    @Url("https://accounts.example/apis/qrcode/gen_login_token.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> generateLoginToken(@Param(key = "new_device_auth") String newDeviceAuth,
                              @Param(key = "new_device_auth_phone") String newDeviceAuthPhone);

    @Url("https://accounts.example/apis/user/info.action?")
    @HttpMethod(1)
    HttpRequest<JSONObject> queryUserInfo(@Param(key = "fields") String fields,
                              @Param(key = "authcookie") String authcookie,
                              @Param(key = "serviceId") String serviceId,
                              @Param(key = "imei") String imei,
                              @Param(key = "mac") String mac);

    @Url("https://accounts.example/apis/user/info.action")
    @HttpMethod(0)
    HttpRequest<JSONObject> getUserInfoJson(@Param(key = "authcookie") String authcookie, @Param(key = "fields") String fields);

    /**
     * The current authcookie is sent together with tauthcookie in one request.
     */
    @Url("https://accounts.example/apis/reglogin/upgrade_authcookie.action")
    @HttpMethod(1)
    HttpRequest<JSONObject> upgradeAuthcookie(@Param(key = "authcookie") String authcookie, @Param(key = "tauthcookie") String tauthcookie);

    /**
     * The body parses to MultiAccountInfo rather than a JSONObject.
     */
    @Url("https://accounts.example/apis/rec/multi_account.action")
    @HttpMethod(1)
    HttpRequest<MultiAccountInfo> getMultiAccount(@Param(key = "authcookie") String authcookie, @Param(key = "envinfo") String envinfo);

}
