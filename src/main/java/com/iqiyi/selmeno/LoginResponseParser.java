/*
 * Builds a UserInfo.LoginResponse from a login reply, and the loginMode fixed at construction
 * decides where the user data sits. Four empty VIP holders are attached first, so any response
 * that is returned has non-null vip, tennisVip, funVip and sportVip. Top-level fields of data are
 * read for every reply. A code other than "A00000" stops there, while success goes on to the
 * profile, account, per-VIP and update_items sections. Parsing update_items also writes five flags
 * into shared preferences through the app context, so parsing has a side effect. Any exception
 * discards the partial result and yields null.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;

public class LoginResponseParser extends AbstractParser {

    /**
     * Only the value 1 changes behaviour: user data is then taken from data.login_userinfo, and
     * every other value reads it from data directly.
     */
    private int loginMode;

    @Override
    public Object parse(JSONObject json) {
        return parseLoginResponse(json);
    }

    /**
     * The mode cannot change after construction, so one instance always parses with the same
     * nesting rule.
     */
    public LoginResponseParser(int loginMode) {
        this.loginMode = loginMode;
    }

    public UserInfo.LoginResponse parseLoginResponse(JSONObject rawData) {
        JSONObject data;
        JSONObject vipinfo;
        JSONObject tennisVipInfo;
        JSONObject funVipInfo;
        JSONObject sportVipInfo;
        JSONObject user_board;
        JSONObject profile;
        JSONObject update_items;
        UserInfo.LoginResponse response;
        UserInfo.Vip vip;
        UserInfo.TennisVip tennisVip;
        UserInfo.FunVip funVip;
        UserInfo.SportVip sportVip;
        try {
            response = new UserInfo.LoginResponse();
            String code = readString(rawData, "code");
            data = readObject(rawData, "data");
            response.msg = readString(rawData, "msg", "");
            response.code = code;
            vip = new UserInfo.Vip();
            tennisVip = new UserInfo.TennisVip();
            funVip = new UserInfo.FunVip();
            sportVip = new UserInfo.SportVip();
            response.vip = vip;
            response.tennisVip = tennisVip;
            response.funVip = funVip;
            response.sportVip = sportVip;
            // With no data object the response carries only code, msg and the four empty VIP
            // holders, whose codes stay unset.
            if (data != null) {
                // These nine values are read before the code check, so a failed reply still
                // carries token, phone, area_code, the three flags, master_device, needcode and
                // imgtype.
                response.token = readString(data, "token", "");
                response.newdevice_phone = readString(data, "phone", "");
                response.newdevice_area_code = readString(data, "area_code", "");
                response.newDeviceBindPhone = readBoolean(data, "guide_to_bind_phone", false);
                response.need_up_msg = readBoolean(data, "need_up_msg", false);
                response.recommend_qrcode = readBoolean(data, "recommend_qrcode", false);
                response.master_device = readString(data, "master_device", "");
                response.isNeedCode = readInt(data, "needcode", 0);
                response.imgtype = readInt(data, "imgtype");
                // Any non-success code returns here with msg and the fields above. No profile,
                // account or VIP data is read, and the VIP holders keep unset codes.
                if (!"A00000".equals(code)) {
                    return response;
                }
                // In mode 1 the user data is nested one level deeper. The fields above were
                // already read from the outer data, and everything below reads from
                // login_userinfo. A missing login_userinfo yields null instead of a partial
                // response.
                if (loginMode == 1) {
                    data = readObject(data, "login_userinfo");
                    if (data == null) {
                        return null;
                    }
                }

                vipinfo = readObject(data, "qiyi_vip_info");
                tennisVipInfo = readObject(data, "qiyi_tennis_vip");
                funVipInfo = readObject(data, "fun_vip");
                sportVipInfo = readObject(data, "sport_vip");
                user_board = readObject(data, "userinfo");
                profile = readObject(data, "guid");
                update_items = readObject(data, "update_items");
                // The four guid strings are copied only when guid exists; otherwise they keep the
                // new response's defaults.
                if (profile != null) {
                    response.privilege_content = readString(profile, "privilege_content");
                    response.choose_content = readString(profile, "choose_content");
                    response.accept_notice = readString(profile, "accept_notice");
                    response.bind_type = readString(profile, "bind_type");
                }

                // insecure_account and authcookie are read from the same object as the sections
                // above, which in mode 1 is login_userinfo.
                response.insecure_account = readInt(data, "insecure_account");
                response.cookie_qencry = readString(data, "authcookie");


                // Account fields come from the userinfo object; the uid goes through setUserId
                // while the rest are assigned directly.
                response.setUserId(readString(user_board, "uid"));
                response.uname = readString(user_board, "nickname");
                response.phone = readString(user_board, "phone");
                response.area_code = readString(user_board, "area_code");
                response.email = readString(user_board, "email");
                response.icon = readString(user_board, "icon");
                response.accountType = readString(user_board, "accountType");
                response.email = readString(user_board, "email");
                response.edu = readString(user_board, "edu");
                response.birthday = readString(user_board, "birthday");
                response.self_intro = readString(user_board, "self_intro");
                response.gender = readString(user_board, "gender");
                response.province = readString(user_board, "province");
                response.city = readString(user_board, "city");
                response.real_name = readString(user_board, "real_name");
                response.work = readString(user_board, "work");
                response.activated = readString(user_board, "activated");

                // code is necessarily "A00000" here because every other code returned earlier, so
                // each holder's code reports the successful reply even when its VIP section is
                // absent.
                vip.code = code;
                tennisVip.code = code;
                funVip.code = code;
                sportVip.code = code;
                // Each of the four VIP sections is mapped the same way. The camelCase payType is
                // read first and pay_type only when that result is empty, so payType wins when
                // both are present.
                if (vipinfo != null) {
                    vip.level = readString(vipinfo, "level");
                    vip.status = readString(vipinfo, "status");
                    vip.pay_type = readString(vipinfo, "payType");
                    if (StringUtils5.isEmpty(vip.pay_type)) { //兼容vip 大小写
                        vip.pay_type = readString(vipinfo, "pay_type");
                    }
                    vip.name = readString(vipinfo, "name", "");
                    vip.v_type = readString(vipinfo, "vipType");
                    vip.type = readString(vipinfo, "type");
                    // Only the date inside the deadline object is kept; without a deadline object
                    // the holder's deadline stays unset.
                    JSONObject deadline = readObject(vipinfo, "deadline");
                    if (deadline != null) {
                        vip.deadline = readString(deadline, "date", "");
                    }
                    vip.surplus = readString(vipinfo, "surplus", "");
                    vip.channel = readString(vipinfo, "channel", "");
                    vip.autoRenew = readString(vipinfo, "autoRenew", "");
                }
                // Same mapping as the main VIP block, filling tennisVip from qiyi_tennis_vip.
                if (tennisVipInfo != null) {
                    tennisVip.level = readString(tennisVipInfo, "level");
                    tennisVip.status = readString(tennisVipInfo, "status");
                    tennisVip.pay_type = readString(tennisVipInfo, "payType");
                    if (StringUtils5.isEmpty(tennisVip.pay_type)) { //兼容vip 大小写
                        tennisVip.pay_type = readString(tennisVipInfo, "pay_type");
                    }
                    tennisVip.name = readString(tennisVipInfo, "name", "");
                    tennisVip.v_type = readString(tennisVipInfo, "vipType");
                    tennisVip.type = readString(tennisVipInfo, "type");
                    JSONObject deadline = readObject(tennisVipInfo, "deadline");
                    if (deadline != null) {
                        tennisVip.deadline = readString(deadline, "date", "");
                    }
                    tennisVip.surplus = readString(tennisVipInfo, "surplus", "");
                    tennisVip.channel = readString(tennisVipInfo, "channel", "");
                    tennisVip.autoRenew = readString(tennisVipInfo, "autoRenew", "");
                }
                // Same mapping again, filling funVip from fun_vip.
                if (funVipInfo != null) {
                    funVip.level = readString(funVipInfo, "level");
                    funVip.status = readString(funVipInfo, "status");
                    funVip.pay_type = readString(funVipInfo, "payType");
                    if (StringUtils5.isEmpty(funVip.pay_type)) { //兼容vip 大小写
                        funVip.pay_type = readString(funVipInfo, "pay_type");
                    }
                    funVip.name = readString(funVipInfo, "name", "");
                    funVip.v_type = readString(funVipInfo, "vipType");
                    funVip.type = readString(funVipInfo, "type");
                    JSONObject deadline = readObject(funVipInfo, "deadline");
                    if (deadline != null) {
                        funVip.deadline = readString(deadline, "date", "");
                    }
                    funVip.surplus = readString(funVipInfo, "surplus", "");
                    funVip.channel = readString(funVipInfo, "channel", "");
                    funVip.autoRenew = readString(funVipInfo, "autoRenew", "");
                }
                // Same mapping again, filling sportVip from sport_vip.
                if (sportVipInfo != null) {
                    sportVip.level = readString(sportVipInfo, "level");
                    sportVip.status = readString(sportVipInfo, "status");
                    sportVip.pay_type = readString(sportVipInfo, "payType");
                    if (StringUtils5.isEmpty(sportVip.pay_type)) { //兼容vip 大小写
                        sportVip.pay_type = readString(sportVipInfo, "pay_type");
                    }
                    sportVip.name = readString(sportVipInfo, "name", "");
                    sportVip.v_type = readString(sportVipInfo, "vipType");
                    sportVip.type = readString(sportVipInfo, "type");
                    JSONObject deadline = readObject(sportVipInfo, "deadline");
                    if (deadline != null) {
                        sportVip.deadline = readString(deadline, "date", "");
                    }
                    sportVip.surplus = readString(sportVipInfo, "surplus", "");
                    sportVip.channel = readString(sportVipInfo, "channel", "");
                    sportVip.autoRenew = readString(sportVipInfo, "autoRenew", "");
                }
                // A missing or non-boolean key is read as true, the default LiteSelfInfoHelper reads with.
                if (update_items != null) {
                    boolean NICK = update_items.optBoolean("NICK", true);//昵称
                    boolean GENDER = update_items.optBoolean("GENDER", true);//性别
                    boolean ICON = update_items.optBoolean("ICON", true);//头像
                    boolean SELF_INTRO = update_items.optBoolean("SELF_INTRO", true);//个性签名
                    boolean BIRTHDAY = update_items.optBoolean("BIRTHDAY", true);//生日
                    // The five flags are stored under their own key names in the store named by
                    // the last argument. They are written only when update_items exists, so an
                    // absent object leaves previously stored flags untouched.
                    Context context = PassportManager2.getAppContext();
                    SharedPrefs.putBoolean(context, "NICK", NICK, "com.iqiyi.passportsdk.SharedPreferences");//缓存需要上传的字段
                    SharedPrefs.putBoolean(context, "GENDER", GENDER, "com.iqiyi.passportsdk.SharedPreferences");
                    SharedPrefs.putBoolean(context, "ICON", ICON, "com.iqiyi.passportsdk.SharedPreferences");
                    SharedPrefs.putBoolean(context, "SELF_INTRO", SELF_INTRO, "com.iqiyi.passportsdk.SharedPreferences");
                    SharedPrefs.putBoolean(context, "BIRTHDAY", BIRTHDAY, "com.iqiyi.passportsdk.SharedPreferences");
                }
            }
        } catch (Exception e) {
            // Returning null here means callers cannot tell a parse failure from a missing
            // login_userinfo in mode 1.
            e.printStackTrace();
            return null;
        }
        return response;
    }
}
