/* Stand-in for the ad SDK "cupid" (not served, not rebuilt): the signed-in member's status. */
package com.norvabex.cupid.model;

public class CupidMemberParam {
    private short vip;
    private String passportId;
    private String passportCookie;
    private String userProperty;

    public short getVip() {
        return vip;
    }

    public String getPassportId() {
        return passportId;
    }

    public String getPassportCookie() {
        return passportCookie;
    }

    public String getUserProperty() {
        return userProperty;
    }
}
