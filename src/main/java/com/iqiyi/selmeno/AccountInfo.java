/*
 * Result holder filled by AccountInfoParser2; success stays false unless the response code
 * matched, and every item copies the top-level phone.
 */
package com.iqiyi.selmeno;

import java.util.List;

public class AccountInfo {
    public boolean success = false;
    public String msg;
    public String areaCode;
    public String phone;
    public List<AccountItem> items;

    public static class AccountItem {
        public String name;
        public String token;
        public String vipType;
        public String phone;
    }
}
