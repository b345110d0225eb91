package com.iqiyi.passportsdk.model;
public class UserBindInfo {
    public String mCode, mMsg, privilege_content, choose_content, accept_notice, bind_type;
}
