package com.iqiyi.passportsdk.mdevice;
public class ModifyPwdCall {
}
