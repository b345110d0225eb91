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
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/account_mdevice_info.action")
    HttpRequest<MdeviceInfo> getMdeviceInfo(@ParamName(name = "authcookie") String authcookie);

    /**
     * Get online device
     *
     * @param authcookie  authcookie
     * @param showPlaying should show playing device
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/get_online_device.action")
    HttpRequest<OnlineDeviceInfo> getOnlineDevices(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "show_playing_device") int showPlaying);

    /**
     * Unbind mdevice
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/unbind_mdevice.action")
    HttpRequest<JSONObject> unbindMdevice(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "envinfo") String envInfo);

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
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/set_mdevice.action")
    HttpRequest<JSONObject> setMdevice(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "requestType") String requestType,
                                       @ParamName(name = "serviceId") int serviceId, @ParamName(name = "authCode") String authCode, @ParamName(name = "area_code") String areaCode,
                                       @ParamName(name = "cellphoneNumber") String mobile, @ParamName(name = "envinfo") String envInfo);

    /**
     * Add trust device
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     * @param deviceId   device id
     * @param agentType  agent type
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/add_trust_device.action")
    HttpRequest<JSONObject> addTrustDevice(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "envinfo") String envInfo, @ParamName(name = "add_device_id") String deviceId,
                                           @ParamName(name = "add_agenttype") String agentType);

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
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/del_trust_device.action")
    HttpRequest<JSONObject> deleteTrustDevice(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "envinfo") String envInfo, @ParamName(name = "del_device_id") String deviceId,
                                              @ParamName(name = "cellphoneNumber") String mobile, @ParamName(name = "authCode") String authCode,
                                              @ParamName(name = "serviceId") String serviceId, @ParamName(name = "requestType") String requestType);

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
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/kick_device.action")
    HttpRequest<JSONObject> kickDevice(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "envinfo") String envInfo, @ParamName(name = "kick_device_id") String deviceId,
                                       @ParamName(name = "kick_agenttype") String agentType, @ParamName(name = "cellphoneNumber") String mobile, @ParamName(name = "authCode") String authCode,
                                       @ParamName(name = "serviceId") String serviceId, @ParamName(name = "requestType") String requestType);

    /**
     * Get device protect status
     *
     * @param authcookie authcookie
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/device_protect_status.action")
    HttpRequest<JSONObject> getDeviceProtectStatus(@ParamName(name = "authcookie") String authcookie);

    /**
     * Undo modify mdevice
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/undo_modify_mdevice.action")
    HttpRequest<JSONObject> undoModifyMdevice(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "envinfo") String envInfo);

    /**
     * List trust devices
     *
     * @param authcookie authcookie
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/list_trust_device.action")
    HttpRequest<OnlineDeviceInfo> listTrustDevice(@ParamName(name = "authcookie") String authcookie);

    /**
     * Close device protect
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/close_device_protect.action")
    HttpRequest<JSONObject> closeDeviceProtect(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "envinfo") String envInfo);

    /**
     * Open device protect
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/open_device_protect.action")
    HttpRequest<JSONObject> openDeviceProtect(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "envinfo") String envInfo);

    /**
     * Get online devices for add trust
     *
     * @param authcookie authcookie
     * @param envInfo    env info
     */
    @ResponseCode(priority = 1)
    @MethodDesc(description = "https://passport.iqiyi.com/apis/user/get_online_devices_for_add_trust_list.action")
    HttpRequest<OnlineDeviceInfo> getOnlineDevicesForAddTrust(@ParamName(name = "authcookie") String authcookie, @ParamName(name = "envinfo") String envInfo);

}
