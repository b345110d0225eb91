/*
 * Serializable record of a login configuration (config_name, login_type, bind_type as public
 * fields), grouped with two constant sets: the SNSBIND_TYPE enum and the integer LoginType codes.
 */
package com.iqiyi.passportsdkagent.client.model;

import java.io.Serializable;

public class SNSType implements Serializable{
	static final long serialVersionUID = 1559865917059201129L;
	public static enum SNSBIND_TYPE {
		QIYI, SINA, QZONE, QWEIBO, RENREN, KAIXIN, BAIDU
	};
	
	/**
	 * The codes are neither contiguous nor sorted (BAIDU is 1 though listed last), so compare
	 * against the named constant, never by position.
	 */
	public static class LoginType {
		public static final int QIYI = 0;		
		public static final int SINA = 2;
		public static final int RENREN = 3;
		public static final int QQ = 4;
		public static final int ZHIFUBAO = 5;
		public static final int HUAWEI = 22;
		
		public static final int WEIXIN = 29;
		public static final int XIAOMI = 30;		
		public static final int FACEBOOK = 28;
		public static final int GOOGLE= 32;
		public static final int BAIDU = 1;
	}
	
	public String config_name;
	public int login_type;
	public int bind_type;
}
