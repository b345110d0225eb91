package com.iqiyi.selmeno;

/**
 * Saves the profile fields through update_info. Every field is sent as given; an empty string
 * leaves that field as it is on the server. The callback gets "success", "P00181#message", or the
 * failure message.
 */
public class UserInfoRequests {

    /**
     * The nickname pages: a taken nickname answers "P00600".
     */
    public static void updatePersonalInfo(String nickname, String realName, String gender, String birthday,
            String province, String city, String work, String edu, String industry, String selfIntro,
            String email, ResponseCallback<String> callback) {
        send(nickname, realName, gender, birthday, province, city, work, edu, industry, selfIntro, email,
                new ResultMessageParser(), callback);
    }

    public static void updateUserInfo(String nickname, String realName, String gender, String birthday,
            String province, String city, String work, String edu, String industry, String selfIntro,
            String email, ResponseCallback<String> callback) {
        send(nickname, realName, gender, birthday, province, city, work, edu, industry, selfIntro, email,
                new NickResultMessageParser(), callback);
    }

    private static void send(String nickname, String realName, String gender, String birthday,
            String province, String city, String work, String edu, String industry, String selfIntro,
            String email, JsonParser parser, ResponseCallback<String> callback) {
        HttpRequest<String> request = PassportManager2.getLoginModule().updateInfo(LoginUserUtils.getAuthCookie(),
                nickname, realName, gender, birthday, province, city, work, edu, industry, selfIntro, email);
        request.setParser(parser).setListener(callback);
        PassportManager2.getProvider().sendRequest(request);
    }
}
