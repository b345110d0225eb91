package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import org.json.JSONObject;

public interface MdeviceApi {

    /**
     * Get mdevice info
     *
     * @param authcookie
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/account_mdevice_info.action")
    HttpRequest<MdeviceInfo> getMdeviceInfo(@Param("authcookie") String authcookie);

    /**
     * Get online device
     *
     * @param authcookie  authcookie
     * @param showPlaying should show playing device
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/get_online_device.action")
    HttpRequest<OnlineDeviceInfo> getOnlineDevices(@Param("authcookie") String authcookie, @Param("show_playing_device") int showPlaying);

    /**
     * Unbind mdevice
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/unbind_mdevice.action")
    HttpRequest<JSONObject> unbindMdevice(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo);

    /**
     * Set mdevice
     *
     * @param authcookie  authcookie
     * @param requestType requestType
     * @param serviceId   serviceId
     * @param authCode    authCode
     * @param areaCode    area code
     * @param mobile      mobile number
     * @param envInfo     env info
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/set_mdevice.action")
    HttpRequest<JSONObject> setMdevice(@Param("authcookie") String authcookie, @Param("requestType") String requestType,
                                       @Param("serviceId") int serviceId, @Param("authCode") String authCode, @Param("area_code") String areaCode,
                                       @Param("cellphoneNumber") String mobile, @Param("envinfo") String envInfo);

    /**
     * Add trust device
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     * @param deviceId   device id
     * @param agentType  agent type
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/add_trust_device.action")
    HttpRequest<JSONObject> addTrustDevice(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo, @Param("add_device_id") String deviceId,
                                           @Param("add_agenttype") String agentType);

    /**
     * Delete trust device
     *
     * @param authcookie  authcookie
     * @param envInfo     env info
     * @param deviceId    device id
     * @param mobile      mobile number
     * @param authCode    authCode
     * @param serviceId   serviceId
     * @param requestType request type
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/del_trust_device.action")
    HttpRequest<JSONObject> deleteTrustDevice(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo, @Param("del_device_id") String deviceId,
                                              @Param("cellphoneNumber") String mobile, @Param("authCode") String authCode,
                                              @Param("serviceId") String serviceId, @Param("requestType") String requestType);

    /**
     * Kick device
     *
     * @param authcookie  authcookie
     * @param envInfo     env info
     * @param deviceId    device id
     * @param agentType   agent type
     * @param mobile      mobile number
     * @param authCode    authCode
     * @param serviceId   serviceId
     * @param requestType request type
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/kick_device.action")
    HttpRequest<JSONObject> kickDevice(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo, @Param("kick_device_id") String deviceId,
                                       @Param("kick_agenttype") String agentType, @Param("cellphoneNumber") String mobile, @Param("authCode") String authCode,
                                       @Param("serviceId") String serviceId, @Param("requestType") String requestType);

    /**
     * Get device protect status
     *
     * @param authcookie authcookie
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/device_protect_status.action")
    HttpRequest<JSONObject> getDeviceProtectStatus(@Param("authcookie") String authcookie);

    /**
     * Undo modify mdevice
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/undo_modify_mdevice.action")
    HttpRequest<JSONObject> undoModifyMdevice(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo);

    /**
     * List trust devices
     *
     * @param authcookie authcookie
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/list_trust_device.action")
    HttpRequest<OnlineDeviceInfo> listTrustDevice(@Param("authcookie") String authcookie);

    /**
     * Close device protect
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/close_device_protect.action")
    HttpRequest<JSONObject> closeDeviceProtect(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo);

    /**
     * Open device protect
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/open_device_protect.action")
    HttpRequest<JSONObject> openDeviceProtect(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo);

    /**
     * Get online devices for add trust
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     */
    @RequestMethod(1)
    @RequestUrl("https://passport.iqiyi.com/apis/user/get_online_devices_for_add_trust_list.action")
    HttpRequest<OnlineDeviceInfo> getOnlineDevicesForAddTrust(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo);

}
