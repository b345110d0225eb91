/*
 * Keeps login-related preferences as key/value entries in the "default_sharePreference" store,
 * reached through PassportManager2.getNetwork(). The last login way is stored as a string. The A,
 * B and C checks each parse it as an integer and test it against a fixed set, and the B and C sets
 * are subsets of A's. getLastLoginWayCode returns the stored value only when A accepts it.
 */
package com.iqiyi.selmeno;

/**
 * 登录偏好存取
 */
public class LoginPreferences {

    public static String getLastLoginWay() {
        // Returns "" when nothing has been stored yet.
        return PassportManager2.getNetwork().getString("LAST_LOGIN_WAY", "", "default_sharePreference");
    }

    public static void setLastLoginWay(String type) {
        PassportManager2.getNetwork().putString("LAST_LOGIN_WAY", type, "default_sharePreference");
    }

    /**
     * 是否上次登录方式存在并且在支持的登录方式中
     */
    public static boolean isLastLoginWayA() {
        // An empty value and a non-numeric value both give false, because the parse failure is
        // caught rather than thrown. Example: "22" is accepted, while "24" and "abc" are not.
        String temp = getLastLoginWay();
        if (StringUtils5.isNotEmpty(temp)) {
            try {
                int t = Integer.parseInt(temp);
                return (1 == t || 4 == t || 2 == t || 29 == t || 30 == t || 5 == t || 22 == t || 28 == t || 32 == t || 3 == t);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean isLastLoginWayB() {
        String temp = getLastLoginWay();
        if (StringUtils5.isNotEmpty(temp)) {
            try {
                int t = Integer.parseInt(temp);
                return (1 == t || 4 == t || 2 == t || 29 == t);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean isLastLoginWayC() {
        String temp = getLastLoginWay();
        if (StringUtils5.isNotEmpty(temp)) {
            try {
                int t = Integer.parseInt(temp);
                // Only 4 and 29 pass, and both are also accepted by the B and A checks.
                return (4 == t || 29 == t);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取上次的登录方式，不支持时返回-1
     */
    public static int getLastLoginWayCode() {
        // Example: a stored "28" returns 28, while a stored "24" or "abc" returns -1. The value is
        // read and parsed a second time after the A check.
        if (isLastLoginWayA()) {
            String type = getLastLoginWay();
            if (StringUtils5.isNotEmpty(type)) {
                try {
                    return Integer.parseInt(type);
                } catch (Exception e) {
                    return -1;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public static boolean isWordInputShown() {
        // Defaults to true when the flag has never been written.
        return PassportManager2.getNetwork().getBoolean("WORD_INPUT_SHOW", true, "default_sharePreference");
    }

    public static void setWordInputShown(boolean shown) {
        PassportManager2.getNetwork().putBoolean("WORD_INPUT_SHOW", shown, "default_sharePreference");
    }

    public static String getLastRegionCode() {
        // The region code and name are separate entries, and each setter writes only its own key.
        return PassportManager2.getNetwork().getString("LAST_REGION_CODE", "", "default_sharePreference");
    }

    public static void setLastRegionCode(String regionCode) {
        PassportManager2.getNetwork().putString("LAST_REGION_CODE", regionCode, "default_sharePreference");
    }

    public static String getLastRegionName() {
        return PassportManager2.getNetwork().getString("LAST_REGION_NAME", "", "default_sharePreference");
    }

    public static void setLastRegionName(String regionName) {
        PassportManager2.getNetwork().putString("LAST_REGION_NAME", regionName, "default_sharePreference");
    }
}
