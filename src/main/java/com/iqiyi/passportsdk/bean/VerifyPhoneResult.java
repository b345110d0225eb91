package com.iqiyi.passportsdk.bean;
public class VerifyPhoneResult {
}
