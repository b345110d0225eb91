package com.iqiyi.passportsdk.login;
public class AuthorizationCall {
}
