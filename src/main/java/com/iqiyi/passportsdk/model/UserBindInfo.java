package com.iqiyi.passportsdk.model;

/**
 * Answer of the bind-type request (UserBindInfoParser): the code and message, and on success the
 * guide texts and the bind type.
 */
public class UserBindInfo {
    public String mCode;
    public String mMsg;
    public String privilege_content;
    public String choose_content;
    public String accept_notice;
    public String bind_type;
}
