/*
 * Serializable bean holding one social-account binding: user name, access token, integer SNS type,
 * outside user id and expiry, each a plain field with a getter and setter and no checks.
 */
package com.iqiyi.passportsdkagent.client.model;

import java.io.Serializable;

public class SNSBindInfo implements Serializable {
	/**
	 * Fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	static final long serialVersionUID = -6632686273932716798L;
	
	String   oUname;
	String   mAtoken;
	int		mSnstype;
	String   mOuid;
	String   mExpire;

	public String getUname() {
		return oUname;
	}
	public void setUname(String uname) {
		oUname = uname;
	}
	public String getAtoken() {
		return mAtoken;
	}
	public void setAtoken(String atoken) {
		mAtoken = atoken;
	}
	public int getSnstype() {
		return mSnstype;
	}
	public void setSnstype(int snstype_wechat) {
		mSnstype = snstype_wechat;
	}
	public String getOuid() {
		return mOuid;
	}
	public void setOuid(String ouid) {
		mOuid = ouid;
	}
	public String getExpire() {
		return mExpire;
	}
	public void setExpire(String expire) {
		mExpire = expire;
	}
	
}
