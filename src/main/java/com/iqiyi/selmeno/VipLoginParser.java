/*
 * Extracts only the four VIP memberships from a login-style reply into a UserInfo.LoginResponse;
 * response.code and msg are never set. Every holder starts with code "A00301". On a successful
 * reply, each holder's code is overwritten with the reply code when its section exists, or with
 * null when it does not. Exceptions are printed and swallowed, and the response is still returned,
 * unlike the null that LoginResponseParser gives on failure.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;

public class VipLoginParser extends AbstractParser {

    @Override
    public Object parse(JSONObject json) {
        return parseVipLogin(json);
    }

    public UserInfo.LoginResponse parseVipLogin(JSONObject json) {
        JSONObject data;
        JSONObject vipinfo;
        JSONObject tennisVipInfo;
        JSONObject funVipInfo;
        JSONObject sportVipInfo;
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        UserInfo.Vip vip = new UserInfo.Vip();
        UserInfo.TennisVip tennisVip = new UserInfo.TennisVip();
        UserInfo.FunVip funVip = new UserInfo.FunVip();
        UserInfo.SportVip sportVip = new UserInfo.SportVip();
        response.tennisVip = tennisVip;
        response.vip = vip;
        response.funVip = funVip;
        response.sportVip = sportVip;
        // A00301 marks a holder not reached by a successful parse. A non-success reply, or an
        // exception before that holder's block, leaves it in place.
        tennisVip.code = "A00301";
        vip.code = "A00301";
        funVip.code = "A00301";
        sportVip.code = "A00301";
        try {
            String code = readString(json, "code");
            // Example: code "A00000" with only qiyi_vip_info gives vip.code "A00000" with its
            // fields filled, and null codes for tennisVip, funVip and sportVip.
            if ("A00000".equals(code)) {
                data = readObject(json, "data");
                vipinfo = readObject(data, "qiyi_vip_info");
                tennisVipInfo = readObject(data, "qiyi_tennis_vip");
                funVipInfo = readObject(data, "fun_vip");
                sportVipInfo = readObject(data, "sport_vip");

                // Blocks run in the order vip, tennis, fun, sport, and each sets its code before
                // reading fields. An exception inside one leaves that holder marked "A00000" but
                // partly filled, while later holders keep A00301.
                if (vipinfo != null) {
                    vip.code = code;
                    // Unlike LoginResponseParser, there is no pay_type fallback and no name or
                    // channel, and readString is called without defaults.
                    vip.autoRenew = readString(vipinfo, "autoRenew");
                    vip.level = readString(vipinfo, "level");
                    vip.v_type = readString(vipinfo, "vipType");
                    vip.pay_type = readString(vipinfo, "payType");
                    vip.status = readString(vipinfo, "status");
                    vip.type = readString(vipinfo, "type");
                    vip.surplus = readString(vipinfo, "surplus");
                    // Only deadline.date is kept; without a deadline object the holder's deadline
                    // stays unset.
                    JSONObject deadline = readObject(vipinfo, "deadline");
                    if (deadline != null) {
                        vip.deadline = readString(deadline, "date");
                    }
                } else {
                    // Null, rather than A00301, marks a successful reply that simply lacks this
                    // membership.
                    vip.code = null;
                }

                // Same pattern as the main VIP block, for qiyi_tennis_vip.
                if (tennisVipInfo != null) {
                    tennisVip.code = code;
                    tennisVip.autoRenew = readString(tennisVipInfo, "autoRenew");
                    tennisVip.level = readString(tennisVipInfo, "level");
                    tennisVip.v_type = readString(tennisVipInfo, "vipType");
                    tennisVip.pay_type = readString(tennisVipInfo, "payType");
                    tennisVip.status = readString(tennisVipInfo, "status");
                    tennisVip.type = readString(tennisVipInfo, "type");
                    tennisVip.surplus = readString(tennisVipInfo, "surplus");
                    JSONObject deadline = readObject(tennisVipInfo, "deadline");
                    if (deadline != null) {
                        tennisVip.deadline = readString(deadline, "date");
                    }
                } else {
                    tennisVip.code = null;
                }

                // Same pattern, for fun_vip.
                if (funVipInfo != null) {
                    funVip.code = code;
                    funVip.autoRenew = readString(funVipInfo, "autoRenew");
                    funVip.level = readString(funVipInfo, "level");
                    funVip.v_type = readString(funVipInfo, "vipType");
                    funVip.pay_type = readString(funVipInfo, "payType");
                    funVip.status = readString(funVipInfo, "status");
                    funVip.type = readString(funVipInfo, "type");
                    funVip.surplus = readString(funVipInfo, "surplus");
                    JSONObject deadline = readObject(funVipInfo, "deadline");
                    if (deadline != null) {
                        funVip.deadline = readString(deadline, "date");
                    }
                } else {
                    funVip.code = null;
                }

                // Same pattern, for sport_vip.
                if (sportVipInfo != null) {
                    sportVip.code = code;
                    sportVip.autoRenew = readString(sportVipInfo, "autoRenew");
                    sportVip.level = readString(sportVipInfo, "level");
                    sportVip.v_type = readString(sportVipInfo, "vipType");
                    sportVip.pay_type = readString(sportVipInfo, "payType");
                    sportVip.status = readString(sportVipInfo, "status");
                    sportVip.type = readString(sportVipInfo, "type");
                    sportVip.surplus = readString(sportVipInfo, "surplus");
                    JSONObject deadline = readObject(sportVipInfo, "deadline");
                    if (deadline != null) {
                        sportVip.deadline = readString(deadline, "date");
                    }
                } else {
                    sportVip.code = null;
                }

            }
        } catch (Exception e) {
            // The partly filled response still falls through to the return below.
            e.printStackTrace();
        }
        return response;
    }
}
