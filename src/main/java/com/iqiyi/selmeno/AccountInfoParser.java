/*
 * Turns a device-info JSON response into an AuthorizationResult whose filled fields depend on the
 * code. A00000 fills the device fields from the data object, P00908 fills message, and any other
 * code keeps only code. Any exception yields null instead of a partial result.
 */
package com.iqiyi.selmeno;

import org.json.JSONObject;

public class AccountInfoParser extends AbstractParser {
    @Override
    public Object parse(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    public AuthorizationResult parseResponse(JSONObject object) {
        try {
            String code = readString(object, "code");
            AuthorizationResult result = new AuthorizationResult();
            result.code = code;
            if ("A00000".equals(code)) {
                object = readObject(object, "data");
                if (null != object) {
                    result.agentGroup = readInt(object, "agent_group");
                    result.deviceName = readString(object, "device_name");
                    result.deviceId = readString(object, "device_id");
                    result.codeType = readInt(object, "Code_type");
                    result.agentType = readInt(object, "agent_type");
                    result.city = readString(object, "city");
                }
            } else if ("P00908".equals(code)) {
                result.message = readString(object, "msg");
            }
            return result;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * This is an inner, non-static class, so it is created from a parser instance.
     * AccountAuthUtils, in the same package, reads its package-private fields.
     */
    public class AuthorizationResult {
        String code;
        String message;
        int codeType;
        public int agentType;
        public int agentGroup;
        String deviceId;
        public String city;
        public String deviceName;
    }
}
