package com.iqiyi.passportsdk.bean;

/**
 * The "verifyPhoneResult" object of a phone verification answer (LoginSessionStore stores it in
 * AccountManager): whether the number is a new user, whether it is to be bound, the bind type,
 * the account type and the account's name.
 */
public class VerifyPhoneResult {
    public int newUser;
    public int toBind;
    public int bindType;
    public String accountType;
    public String name;
}
