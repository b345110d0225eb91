/*
 * Builds a CheckEnvResult from an environment-check reply: code is set on every call, and level,
 * secure page, auth type and token are read from data only when code is A00000; otherwise only msg
 * is set.
 */
package com.iqiyi.selmeno;

import org.json.JSONObject;

public class SecureCheckParser extends AbstractParser {
    @Override
    public CheckEnvResult parse(JSONObject json) {
        return parseSecureCheck(json);
    }

    public CheckEnvResult parseSecureCheck(JSONObject json) {
        CheckEnvResult result = new CheckEnvResult();
        String code = readString(json, "code");
        result.setCode(code);
        if ("A00000".equals(code)) {
            JSONObject data = readObject(json, "data");
            result.setLevel(readInt(data, "level"));
            result.setSecurePage(readInt(data, "secure_page"));
            result.setAuthType(readInt(data, "auth_type"));
            result.setToken(readString(data, "token"));
        } else {
            result.setMsg(readString(json, "msg"));
        }
        return result;
    }
}
