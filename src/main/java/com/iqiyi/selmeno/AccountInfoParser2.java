/*
 * Turns an account-list JSON response into an AccountInfo, and sets success only when the
 * top-level code is "A00000".
 */
package com.iqiyi.selmeno;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountInfoParser2 extends AbstractParser {

    @Override
    public Object parse(JSONObject jsonObject) {
        return parseAccountInfo(jsonObject);
    }

    public AccountInfo parseAccountInfo(JSONObject jsonObject) {
        AccountInfo accountInfo = new AccountInfo();
        // Any other code returns this object with success false and every other field null.
        accountInfo.success = false;

        try {
            String code = readString(jsonObject, "code");
            if (!"A00000".equals(code)) {
                return accountInfo;
            }

            // success is set before the payload is read, so a response that fails partway still
            // comes back with success true and only the fields read up to that point.
            accountInfo.success = true;
            accountInfo.msg = readString(jsonObject, "msg");
            JSONObject data = readObject(jsonObject, "data");
            accountInfo.areaCode = readString(data, "area_code");
            accountInfo.phone = readString(data, "phone");

            JSONArray items = readArray(data, "list");
            if (items != null) {
                // items stays null when there is no list, and each parsed item also gets the phone
                // read from data.
                accountInfo.items = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    AccountInfo.AccountItem item = new AccountInfo.AccountItem();
                    JSONObject itemObj = readObject(items, i);
                    item.name = readString(itemObj, "name");
                    item.token = readString(itemObj, "token");
                    item.vipType = readString(itemObj, "vipType");
                    item.phone = accountInfo.phone;
                    accountInfo.items.add(item);
                }
            }
        } catch (Exception ignored) {
            // A malformed response yields whatever was parsed so far.
        }

        return accountInfo;
    }
}
