/*
 * Translates an integer login type into an action code through a fixed switch table. Most types
 * map to constants. Types 6 and 9 read the shared DeviceManagerState singleton, so their result
 * depends on what other code stored there before the call.
 */
package com.iqiyi.selmeno;

/**
 * 登录方式到actionCode的映射
 */
public class ActionCodeMapper {

    /**
     * 映射actionCode
     */
    public static int mapLoginType(int type) {
        int actionCode;
        // Unlisted types, including 0 and negatives, fall to default and give 3, the same code as
        // type 2.
        switch (type) {
            case 1:
            case 4:
            case 5:
            case 10:
                actionCode = 22;
                break;
            case 2:
                actionCode = 3;
                break;
            case 3:
                actionCode = 18;
                break;
            case 6:
                String dbCookie = DeviceManagerState.getInstance().getCookie();
                // Example: a cookie of "1" yields 25, while any other value yields 24; a null
                // cookie also yields 24 because "1".equals(null) is false.
                actionCode = "1".equals(dbCookie) ? 25 : 24;
                break;
            case 7:
                actionCode = 4;
                break;
            case 8:
                actionCode = 2;
                break;
            case 9:
                // State 2 gives 28, state 3 gives 29 and state 4 gives 30. States 1 and 5 give 24,
                // and any other state gives 26. The state is read again for each comparison.
                if (DeviceManagerState.getInstance().getState() == 2) {
                    actionCode = 28;
                } else if (DeviceManagerState.getInstance().getState() == 3) {
                    actionCode = 29;
                } else if (DeviceManagerState.getInstance().getState() != 1 && DeviceManagerState.getInstance().getState() != 5) {
                    actionCode = DeviceManagerState.getInstance().getState() == 4 ? 30 : 26;
                } else {
                    actionCode = 24;
                }
                break;
            case 11:
                actionCode = 6;
                break;
            case 12:
                actionCode = 5;
                break;
            case 13:
                actionCode = 32;
                break;
            case 14:
                actionCode = 33;
                break;
            case 15:
                actionCode = 34;
                break;
            case 16:
                actionCode = 35;
                break;
            case 17:
                actionCode = 36;
                break;
            default:
                actionCode = 3;
                break;
        }
        return actionCode;
    }
}
